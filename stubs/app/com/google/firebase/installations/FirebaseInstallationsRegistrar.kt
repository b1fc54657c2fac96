// Stand-in for Firebase's FirebaseInstallationsRegistrar (not served): its component factory gives nothing here.
package com.google.firebase.installations

import com.google.firebase.components.ComponentContainer

object FirebaseInstallationsRegistrar {
    @JvmStatic
    fun a(container: ComponentContainer): Any? = null
}

// Stand-in for Firebase's TransportRegistrar (not served): its component factory gives nothing here.
package com.google.firebase.datatransport

import com.google.firebase.components.ComponentContainer

object TransportRegistrar {
    @JvmStatic
    fun a(container: ComponentContainer): Any? = null
}

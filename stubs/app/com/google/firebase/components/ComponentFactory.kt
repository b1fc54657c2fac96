// Stand-in for Firebase's component runtime (com.google.firebase.components, not served): the factory
// and container types that the app's registrar lambdas implement and take.
package com.google.firebase.components

fun interface ComponentFactory<T> {
    fun create(container: ComponentContainer): T
}

interface ComponentContainer

/*
 * Supplies the host activity's view-model store when kind is 0, its default creation extras when
 * 1, and its default factory otherwise.
 */
package app.di

import app.automation.SessionController

internal class ActivityStoreSupplier(private val host: SessionController, private val kind: Int) :
    () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> host.requireActivity().viewModelStore
        1 -> host.requireActivity().defaultViewModelCreationExtras
        else -> host.requireActivity().defaultViewModelProviderFactory
    }
}

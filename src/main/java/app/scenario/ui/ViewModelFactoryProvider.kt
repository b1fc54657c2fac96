/*
 * Supplies a ViewModel factory by resolving a lazily held owner on each call. It uses that owner's
 * default factory when the owner provides one, and otherwise falls back to the fragment's default
 * factory. Both mode branches run the same steps.
 */
package app.scenario.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactoryProvider(
    private val fragment: ScenarioListFragment,
    private val lazyOwner: Lazy<*>,
    private val mode: Int
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        when (mode) {
            0 -> {
                // Reading the lazy value here can create the owner, and the cast throws if it is
                // not a ViewModelStoreOwner.
                val owner = lazyOwner.value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
            else -> {
                val owner = lazyOwner.value as ViewModelStoreOwner
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
            }
        }
    }
}

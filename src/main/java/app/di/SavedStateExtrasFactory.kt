package app.di

import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.VIEW_MODEL_STORE_OWNER_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Hands Hilt's view-model factory the saved-state extras that it reads and that activity 1.2 and
 * fragment 1.3 don't pass: [owner]'s saved state and store. The owner calls enableSavedStateHandles().
 */
class SavedStateExtrasFactory<T>(private val delegate: ViewModelProvider.Factory, private val owner: T) : ViewModelProvider.Factory
        where T : SavedStateRegistryOwner, T : ViewModelStoreOwner {

    // The one-argument create has no extras, so the owner is always added here.
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = create(modelClass, CreationExtras.Empty)

    override fun <VM : ViewModel> create(modelClass: Class<VM>, extras: CreationExtras): VM {
        val full = MutableCreationExtras(extras)
        // Extras that already carry a registry owner pass through unchanged. The two keys are set
        // together, so the delegate never sees one without the other.
        if (full[SAVED_STATE_REGISTRY_OWNER_KEY] == null) {
            full[SAVED_STATE_REGISTRY_OWNER_KEY] = owner
            full[VIEW_MODEL_STORE_OWNER_KEY] = owner
        }
        return delegate.create(modelClass, full)
    }
}

package app.autoclicker.ui

import androidx.lifecycle.Observer
import app.recorder.OverlayCallbacks
import app.recorder.OverlayPanel
import kotlinx.coroutines.flow.FlowCollector

/** Hands a live data's values on to [function] ([kind] 1: the record panel's). */
class FunctionObserver(val kind: Int, private val function: (Any?) -> Unit) : Observer<Any?> {
    /**
     * Every value is forwarded as it comes, null included.
     */
    override fun onChanged(value: Any?) = function(value)
}

/**
 * The name dialog's OK ([kind] 1, the record panel's): the edited scenario is saved with its
 * actions under the name, then [onConfirm] runs.
 */
class RenameDialogHandler(private val panel: OverlayPanel, private val onConfirm: OverlayCallbacks?, val kind: Int) : (String) -> Unit {
    override fun invoke(name: String) {
        // A null onConfirm means nothing runs after the save.
        panel.viewModel.runScenarioAction(name) { onConfirm?.invoke() }
    }
}

/** Kind 2: the record panel's play button shows whether the scenario runs. */
class ViewUpdateCollector(val kind: Int, private val target: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (target as OverlayPanel).primaryImage.isActivated = value as Boolean
    }
}

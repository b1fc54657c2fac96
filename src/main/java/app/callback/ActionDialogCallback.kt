package app.callback

import app.action.BaseAction

/** Told when the action popup of the record panel has stored an action. */
fun interface ActionDialogCallback {
    /**
     * A single abstract method, so a lambda can be passed where this callback is expected.
     */
    fun onActionSaved(action: BaseAction)
}

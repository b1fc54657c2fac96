package app.scenario.dialog

import app.action.BaseAction

/** What the action popup tells its opener. */
interface ScenarioDialogCallback {
    /** The popup's checked values are in [action]; store it. */
    fun onActionSaved(action: BaseAction)

    /**
     * ActionCallback leaves this and onTipsClick empty.
     */
    fun onIconClick()

    fun onTipsClick()
}

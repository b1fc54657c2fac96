/*
 * Handles clicks on ScenarioDialog views by the code fixed at construction. Code 0 dismisses the
 * dialog, 1 calls index on the action, and 3 runs the icon callback before dismissing. Any other
 * code runs the tips callback.
 */
package app.scenario.dialog

import android.view.View

internal class DialogClickListener(
    private val dialog: ScenarioDialog,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val dialog = this.dialog
        when (action) {
            0 -> dialog.dismiss(dialog.windowManager)
            1 -> dialog.action.index()
            // This button has no effect
            2 -> dialog.action.javaClass
            3 -> {
                dialog.callback.onIconClick()
                dialog.dismiss(dialog.windowManager)
            }
            else -> dialog.callback.onTipsClick()
        }
    }
}

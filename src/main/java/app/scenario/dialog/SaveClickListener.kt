/*
 * Applies the ScenarioDialog fields to its action when save is tapped. Delay, repeat count and,
 * for swipes, swipe duration are checked in that order. The first invalid field shows a toast and
 * returns, and any setter already called stays applied to the action. Clicks take their press
 * duration from the long-press switch. Only when every check passes does the note become the
 * action's name, the callback receive the action, and the dialog dismiss itself.
 */
package app.scenario.dialog

import android.view.View
import android.widget.EditText
import android.widget.Switch
import app.action.SimpleClick
import app.action.SimpleSwipe
import app.overlay.ToastOverlay
import app.settings.DelayConstants
import com.briberix.android.autoclicker.R

internal class SaveClickListener(
    private val durationInput: EditText,
    private val dialog: ScenarioDialog,
    private val countInput: EditText,
    private val longPressSwitch: Switch,
    private val longPressInput: EditText,
    private val noteInput: EditText,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val lp = longPressSwitch
        val perX = longPressInput
        val dLast = durationInput
        val clDirect = dialog
        val cT = countInput

        // An empty delay field leaves the action's delay unchanged, because only non-empty text is
        // parsed.
        val success = 0 < dLast.text.toString().length
        val localContext = clDirect.context
        val localAction = clDirect.action
        if (success) {
            try {
                // Text such as "abc" or "-" makes toLong throw and reaches the catch. A parsed "0"
                // or "-5" shows the time_below toast instead.
                val tmp = dLast.text.toString().toLong()
                if (tmp > 0L) {
                    localAction.setDelay(tmp)
                } else {
                    ToastOverlay.show(
                        localContext,
                        localContext.getString(R.string.time_below)
                    )
                    return
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                ToastOverlay.show(
                    localContext,
                    localContext.getString(R.string.valid_value_gap)
                )
                return
            }
        }
        // The count follows the same rule as the delay. Empty text is skipped and "0" shows
        // count_below. Text that does not fit an Int, such as "3000000000", lands in the catch.
        if (cT.text.toString().length > 0) {
            try {
                val repeatCount = cT.text.toString().toInt()
                if (repeatCount <= 0) {
                    ToastOverlay.show(
                        localContext,
                        localContext.getString(R.string.count_below)
                    )
                    return
                }
                localAction.setCount(repeatCount)
            } catch (localNumberFormatException: Exception) {
                localNumberFormatException.printStackTrace()
                ToastOverlay.show(localContext, localContext.getString(R.string.valid_count_gap))
                return
            }
        }
        // Actions that are neither SimpleClick nor SimpleSwipe get no press or swipe duration.
        if (localAction is SimpleClick) {
            try {
                // A checked switch writes 1000 ms, the exact value ScenarioDialog reads back as
                // long-press on. An unchecked switch writes DelayConstants.LONG_PRESS.
                if (lp.isChecked) {
                    (localAction as SimpleClick).pressDurationMs = 1000L
                } else {
                    (localAction as SimpleClick).pressDurationMs = DelayConstants.LONG_PRESS.toLong()
                }
            } catch (localNumberFormatException2: Exception) {
                localNumberFormatException2.printStackTrace()
            }
        } else if (localAction is SimpleSwipe) {
            try {
                // Unlike delay and count, an empty swipe field is not skipped. toLong on ""
                // throws, so the valid_count_gap toast shows and saving stops.
                val swipeDuration = perX.text.toString().toLong()
                if (swipeDuration > 0L) {
                    (localAction as SimpleSwipe).swipeDurationMs = swipeDuration
                } else {
                    ToastOverlay.show(
                        localContext,
                        localContext.getString(R.string.duration_below)
                    )
                    return
                }
            } catch (ex: Exception) {
                ToastOverlay.show(localContext, localContext.getString(R.string.valid_count_gap))
                ex.printStackTrace()
                return
            }
        }
        // This line runs only after every check has passed. The callback receives the same action
        // instance that the setters above changed.
        localAction.name = noteInput.text.toString()
        clDirect.callback.onActionSaved(localAction)
        clDirect.dismiss(clDirect.windowManager)
    }
}

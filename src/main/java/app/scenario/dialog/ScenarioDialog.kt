/*
 * Builds an overlay editor for one scenario action. The constructor inflates dialog_default, hides
 * the rows that do not fit the scenario type or action kind, fills the fields from the action, and
 * wires the listeners. SaveClickListener later reads the delay, count, switch, swipe-duration and
 * name views created here back into the action. The public windowManager, action and callback
 * fields are what DialogClickListener, SaveClickListener and LongPressCheckedListener reach
 * through this dialog.
 */
package app.scenario.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import app.action.BaseAction
import app.action.ScenarioType
import app.action.SimpleClick
import app.action.SimpleSwipe
import app.ui2.OverlayPanel
import com.briberix.android.autoclicker.R

/**
 * The action is edited in place on save. The callback receives saves, icon clicks and tips clicks.
 */
class ScenarioDialog(
    val windowManager: WindowManager,
    context: Context,
    scenarioType: ScenarioType,
    val action: BaseAction,
    isLongClick: Boolean,
    val callback: ScenarioDialogCallback
) : OverlayPanel(context) {

    init {
        val contentView = LayoutInflater.from(this.context)
            .inflate(R.layout.dialog_default, null)
        this.contentView = contentView
        // The code below runs only when inflation returned a view. It uses each findViewById
        // result directly, so it relies on every id existing in dialog_default.
        contentView?.let { v ->
            val scenarioNameTitle = v.findViewById<TextView>(R.id.scenario_name_title)
            val dialogText2 = v.findViewById<EditText>(R.id.dialogDelayInput)
            val dialogText3 = v.findViewById<EditText>(R.id.dialog_Count_text)
            val btnSave = v.findViewById<TextView>(R.id.btnSave)
            val textBtn = v.findViewById<TextView>(R.id.btnCancelDialog)
            val iconImage = v.findViewById<ImageView>(R.id.iconImg)
            val longPressSwitch = v.findViewById<Switch>(R.id.switch_set_long_click)
            val longPressStatusText = v.findViewById<TextView>(R.id.tv_set_long_click)
            val longPressDurationSettings =
                v.findViewById<EditText>(R.id.longPressDurationSettings)
            val seekbar1 = v.findViewById<Button>(R.id.btnJumpAction)
            val btnNote = v.findViewById<Button>(R.id.btnNote)
            val dialog_name_edit = v.findViewById<EditText>(R.id.dialog_name_edit)
            val tipsText = v.findViewById<TextView>(R.id.tipsText)
            val tipsLL = v.findViewById<LinearLayout>(R.id.tipsLL)
            // tipsLL keeps its layout visibility unless isLongClick is true, which forces it
            // visible.
            if (isLongClick) {
                tipsLL.visibility = View.VISIBLE
            }
            // Single scenarios hide the icon and its related rows, so the icon listener wired
            // below cannot be clicked in that mode.
            if (scenarioType == ScenarioType.SIGNLE) {
                iconImage.visibility = View.GONE
                v.findViewById<TextView>(R.id.juli_text).visibility = View.GONE
                v.findViewById<TextView>(R.id.set_text_icon).visibility = View.GONE
                v.findViewById<LinearLayout>(R.id.translation).visibility = View.GONE
            }
            // Swipes hide the long-press row. Every other action hides the three swipe-duration
            // views.
            val isSwipeEvent = action is SimpleSwipe
            if (isSwipeEvent) {
                v.findViewById<LinearLayout>(R.id.dialog_long_click).visibility = View.GONE
            } else {
                v.findViewById<TextView>(R.id.swipe_duration).visibility = View.GONE
                v.findViewById<TextView>(R.id.swipe_title).visibility = View.GONE
                v.findViewById<LinearLayout>(R.id.swipe_duration_layout).visibility = View.GONE
            }
            // The title shows a one-based position, so an index of 0 fills the title with "1".
            scenarioNameTitle.text = String.format(
                context.getString(R.string.scenario_name_title_target),
                (action.index() + 1).toString()
            )
            if (action is SimpleClick) {
                dialogText2.setText((action as SimpleClick).delay().toString())
                dialogText3.setText((action as SimpleClick).count().toString())
                // The switch starts on only when the press duration is exactly 1000, the value
                // SaveClickListener writes for a checked switch.
                longPressSwitch.isChecked =
                    ((action as SimpleClick).pressDurationMs == 1000L)
                // The initial status text is built the same way LongPressCheckedListener rebuilds
                // it on each toggle, so the text matches before any change.
                val status = context.getString(R.string.scenario_button_mode)
                val result = status.let {
                    String.format(
                        it,
                        context.getString(
                            if (longPressSwitch.isChecked) R.string.long_press_title
                            else R.string.simple_click
                        )
                    )
                }
                longPressStatusText.text = result
                // The listener is attached after isChecked is set, so the initial state fires no
                // analytics event or text update.
                longPressSwitch.setOnCheckedChangeListener(
                    LongPressCheckedListener(
                        longPressStatusText,
                        this@ScenarioDialog,
                        longPressSwitch
                    )
                )
            } else if (isSwipeEvent) {
                longPressDurationSettings.setText(
                    (action as SimpleSwipe).swipeDurationMs.toString()
                )
            }
            // Swipes fill delay and count here. Actions that are neither SimpleClick nor
            // SimpleSwipe keep the layout's default text in both fields.
            if (isSwipeEvent) {
                dialogText2.setText((action as SimpleSwipe).delay().toString())
                dialogText3.setText((action as SimpleSwipe).count().toString())
            }

            // Cancel uses code 0 to dismiss, the jump button uses 1, and the note button uses 2,
            // which has no effect. The icon and tips codes 3 and 4 follow below.
            textBtn.setOnClickListener(DialogClickListener(this, 0))
            seekbar1.setOnClickListener(DialogClickListener(this, 1))
            btnNote.setOnClickListener(DialogClickListener(this, 2))
            dialog_name_edit.setText(action.name())
            // The save listener receives the edit views rather than their text, so it reads what
            // the user typed at click time. longPressDurationSettings holds the swipe duration.
            btnSave.setOnClickListener(
                SaveClickListener(
                    dialogText2,
                    this,
                    dialogText3,
                    longPressSwitch,
                    longPressDurationSettings,
                    dialog_name_edit
                )
            )
            iconImage.setOnClickListener(DialogClickListener(this, 3))
            tipsLL.setOnClickListener(DialogClickListener(this, 4))
        }
    }
}

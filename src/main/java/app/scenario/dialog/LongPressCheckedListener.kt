/*
 * Reacts to the long-press switch in ScenarioDialog. It logs an analytics event only when the
 * switch turns on. On every change, in either direction, it rewrites the status text with the mode
 * string filled with the long-press or simple-click label.
 */
package app.scenario.dialog

import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import analytics.EventLogger
import analytics.LogKeys
import com.briberix.android.autoclicker.R

internal class LongPressCheckedListener(
    private val statusText: TextView,
    private val dialog: ScenarioDialog,
    private val modeSwitch: Switch
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        button: CompoundButton?,
        isChecked: Boolean
    ) {
        val localDialog = dialog
        if (isChecked) {
            EventLogger.log(LogKeys.logger, "key_log_check_long_press")
        }
        val context = localDialog.context
        val format = String.format(
            context.getString(R.string.scenario_button_mode),
            context.getString(if (modeSwitch.isChecked) R.string.long_press_title else R.string.simple_click)
        )
        statusText.text = format
    }
}

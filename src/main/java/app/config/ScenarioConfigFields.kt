package app.config

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import app.action.SimpleScenario
import com.briberix.android.autoclicker.R

/**
 * The scenario settings' fields (layout dialog_scenario_config), shown with [scenario]'s values:
 * name, repeat count or infinite, max duration in minutes or infinite (the stop condition), randomize.
 */
class ScenarioConfigFields(view: View, scenario: SimpleScenario) {
    /**
     * Each field is filled once, when this is built; later changes to scenario are not shown.
     */
    val name: EditText = view.findViewById<EditText>(R.id.config_name).apply { setText(scenario.name) }
    /**
     * Numbers are shown through toString, so a count of 0 shows as "0".
     */
    val repeatCount: EditText = view.findViewById<EditText>(R.id.config_repeat_count).apply { setText(scenario.repeatCount.toString()) }
    val repeatInfinite: CheckBox = view.findViewById<CheckBox>(R.id.config_repeat_infinite).apply { isChecked = scenario.repeatInfinite }
    val maxDuration: EditText = view.findViewById<EditText>(R.id.config_max_duration).apply { setText(scenario.maxDuration.toString()) }
    /**
     * Checked for every mode except 2, so mode 2 is the only one with a limited duration.
     */
    val durationInfinite: CheckBox = view.findViewById<CheckBox>(R.id.config_duration_infinite).apply { isChecked = scenario.mode != 2 }
    val randomize: CheckBox = view.findViewById<CheckBox>(R.id.config_randomize).apply { isChecked = scenario.randomize }
}

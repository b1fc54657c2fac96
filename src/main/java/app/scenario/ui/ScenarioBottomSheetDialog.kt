package app.scenario.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.LifecycleCoroutineScope
import app.action.SimpleScenario
import app.automation.AutomationController
import app.scenario.SimpleRepository
import com.briberix.android.autoclicker.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A saved scenario's settings from the list's configure entry: name, repeat count or infinite, max
 * duration in minutes or infinite (the stop condition), and randomize. Save stores them and closes.
 */
class ScenarioBottomSheetDialog(
    context: Context,
    val scenario: SimpleScenario,
    val viewModel: AutomationController,
    private val repository: SimpleRepository,
    private val scope: LifecycleCoroutineScope,
) : BottomSheetDialog(context) {

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_scenario_config, null)
        setContentView(view)
        val name = view.findViewById<EditText>(R.id.config_name).apply { setText(scenario.name) }
        val repeatCount = view.findViewById<EditText>(R.id.config_repeat_count).apply { setText(scenario.repeatCount.toString()) }
        val repeatInfinite = view.findViewById<CheckBox>(R.id.config_repeat_infinite).apply { isChecked = scenario.repeatInfinite }
        val maxDuration = view.findViewById<EditText>(R.id.config_max_duration).apply { setText(scenario.maxDuration.toString()) }
        val durationInfinite = view.findViewById<CheckBox>(R.id.config_duration_infinite).apply { isChecked = scenario.mode != 2 }
        val randomize = view.findViewById<CheckBox>(R.id.config_randomize).apply { isChecked = scenario.randomize }
        view.findViewById<View>(R.id.config_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.config_save).setOnClickListener {
            // A field that isn't a number leaves its value as it is.
            scenario.name = name.text.toString()
            repeatCount.text.toString().toIntOrNull()?.let { scenario.repeatCount = it }
            scenario.repeatInfinite = repeatInfinite.isChecked
            maxDuration.text.toString().toIntOrNull()?.let { scenario.maxDuration = it }
            scenario.durationInfinite = durationInfinite.isChecked
            scenario.stopCondition = if (durationInfinite.isChecked) 1 else 2
            scenario.randomize = randomize.isChecked
            scope.launch(Dispatchers.IO) {
                repository.dataSource.saveScenarioWithActions(scenario)
                withContext(Dispatchers.Main) { dismiss() }
            }
        }
    }
}

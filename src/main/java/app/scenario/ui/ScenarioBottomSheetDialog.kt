package app.scenario.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.config.ScenarioConfigFields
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
        val fields = ScenarioConfigFields(view, scenario)
        view.findViewById<View>(R.id.config_cancel).setOnClickListener { dismiss() }
        // The scenario object is changed in place on the main thread, before the write starts.
        view.findViewById<View>(R.id.config_save).setOnClickListener {
            // A field that isn't a number leaves its value as it is.
            scenario.name = fields.name.text.toString()
            fields.repeatCount.text.toString().toIntOrNull()?.let { scenario.repeatCount = it }
            scenario.repeatInfinite = fields.repeatInfinite.isChecked
            fields.maxDuration.text.toString().toIntOrNull()?.let { scenario.maxDuration = it }
            scenario.durationInfinite = fields.durationInfinite.isChecked
            // The stop condition follows the same checkbox as durationInfinite: 1 when the
            // duration is infinite, 2 otherwise.
            scenario.stopCondition = if (fields.durationInfinite.isChecked) 1 else 2
            scenario.randomize = fields.randomize.isChecked
            // The write runs off the main thread. If it throws, dismiss is never reached and the
            // sheet stays open.
            scope.launch(Dispatchers.IO) {
                repository.dataSource.saveScenarioWithActions(scenario)
                // dismiss touches views, so it is switched back to the main thread after the write
                // returns.
                withContext(Dispatchers.Main) { dismiss() }
            }
        }
    }
}

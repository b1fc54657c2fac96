/*
 * Inflates dialog_scenario_config as the panel's content, fills the fields from the scenario and
 * wires the Cancel and Save buttons. Save writes the infinite-duration flag onto the scenario at
 * once, then launches saveEdition in the given scope, and the panel closes only when that call
 * reports success. show stores the window manager that both buttons later pass to dismiss, so show
 * has to run before either button is tapped.
 */
package app.config

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.action.SimpleScenario
import app.autoclicker.ui.ScenarioModel
import app.autoclicker.ui.saveEdition
import app.di.AppComponent
import app.scenario.edit.SimpleScenarioEditor
import app.ui2.OverlayPanel
import com.briberix.android.autoclicker.App
import com.briberix.android.autoclicker.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The floating menu's scenario settings: name, repeat count or infinite, max duration in minutes
 * or infinite (the stop condition), and randomize; saved through the editor.
 */
class ScenarioConfigOverlay(
    context: Context,
    val scenario: SimpleScenario,
    private val scope: CoroutineScope
) : OverlayPanel(context), ScenarioModel {

    /**
     * Read from the application's component each time a panel is built. The application context
     * must be App, or the cast throws ClassCastException.
     */
    override val simpleEditionRepository =
        ((context.applicationContext as App).generatedComponent() as AppComponent).simpleScenarioEditorProvider.get() as SimpleScenarioEditor

    /**
     * Set only in show; a button tap before show throws UninitializedPropertyAccessException.
     */
    private lateinit var windowManager: WindowManager

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_scenario_config, null)
        contentView = view
        val fields = ScenarioConfigFields(view, scenario)
        // Cancel closes the panel without touching the scenario or the editor.
        view.findViewById<View>(R.id.config_cancel).setOnClickListener { dismiss(windowManager) }
        view.findViewById<View>(R.id.config_save).setOnClickListener {
            // This one value is set on the scenario straight away, whatever saveEdition later
            // reports.
            scenario.durationInfinite = fields.durationInfinite.isChecked
            // The mode passed is 1 when infinite is checked and 2 otherwise, matching the fields,
            // which show infinite for any mode other than 2. A repeat count typed as 12a gives
            // null from toIntOrNull.
            scope.launch {
                // A field that isn't a number leaves its value as it is.
                saveEdition(
                    fields.name.text.toString(), fields.repeatCount.text.toString().toIntOrNull(), fields.repeatInfinite.isChecked,
                    fields.maxDuration.text.toString().toIntOrNull(), fields.randomize.isChecked, if (fields.durationInfinite.isChecked) 1 else 2,
                    scenario.isDefault
                ) { saved -> if (saved) dismiss(windowManager) }
            }
        }
    }

    /**
     * Returns whatever the base show returns for this window manager with true.
     */
    fun show(windowManager: WindowManager): Boolean {
        this.windowManager = windowManager
        return show(windowManager, true)
    }
}

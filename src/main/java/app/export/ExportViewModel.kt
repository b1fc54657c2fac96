/*
 * Runs scenario exports and imports through a PointExporter on the IO dispatcher and republishes
 * each result the exporter's flow yields into one shared state. export picks the full or simple
 * path, and importFrom takes the import path. Both pass the current screen size and feed the same
 * mutableState, so a later call's results overwrite an earlier one's. Companion builders create
 * the system document intents that supply the uri these calls take.
 */
package app.export

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.overlay3.ScreenMetrics
import export.PointExporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

class ExportViewModel(
    private val repository: PointExporter,
    private val displayMetrics: ScreenMetrics,
) : ViewModel() {

    /**
     * Holds null until the first result arrives; as a StateFlow it keeps only the latest value and
     * skips one equal to the value it already holds.
     */
    private val mutableState = MutableStateFlow<ExportResult?>(null)
    val state: StateFlow<ExportResult?> = mutableState

    fun export(
        context: Context,
        uri: Uri,
        isFullTrip: Boolean,
        simpleScenarios: ArrayList<Long>,
    ) {
        // The flow is collected on IO, but each value is handed back to viewModelScope in its own
        // launch, so the emit runs on that scope's dispatcher rather than the IO thread.
        viewModelScope.launch(Dispatchers.IO) {
            // When isFullTrip is true, simpleScenarios is ignored and exportFull receives only the
            // uri and the screen size.
            if (isFullTrip) {
                displayMetrics.screenSize.let { screenSize ->
                    repository.exportFull(
                        uri = uri,
                        screenSize = screenSize,
                    )
                }.collect { value ->
                    viewModelScope.launch { mutableState.emit(value) }
                }
            } else {
                displayMetrics.screenSize.let { screenSize ->
                    repository.exportSimple(
                        uri = uri,
                        scenarios = simpleScenarios,
                        screenSize = screenSize,
                    )
                }.collect { value ->
                    viewModelScope.launch { mutableState.emit(value) }
                }
            }
        }
    }

    /** Adds the scenarios of the picked zip; its result goes to [state] as an export's does. */
    fun importFrom(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.importScenarios(uri, displayMetrics.screenSize).collect { value ->
                viewModelScope.launch { mutableState.emit(value) }
            }
        }
    }

    /** The name the home tab suggests for a scenario's zip, as [createExportIntent] does. */
    fun createBackupFileName(appName: String, scenarioName: String) = "${scenarioName.replace(" ", "_")}_$appName.zip"

    /** The home tab's export of [simpleScenarios] to [uri]. */
    fun exportScenarios(context: Context, uri: Uri, simpleScenarios: ArrayList<Long>) = export(context, uri, false, simpleScenarios)

    /**
     * Same as export; this overload only lets the caller pass the full-trip flag.
     */
    fun exportScenarios(context: Context, uri: Uri, isFullTrip: Boolean, simpleScenarios: ArrayList<Long>) =
        export(context, uri, isFullTrip, simpleScenarios)

    /** Each end of an export, saved or failed. */
    val exportFinished: Flow<ExportResult?> = state.filter { it is ExportSuccess || it is ExportFailure }

    companion object {
        /** The system's picker for a zip to import. */
        fun createImportIntent(): Intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("application/zip")

        fun createExportIntent(
            scenario: String,
            name: String,
        ): Intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            .apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/zip"
                // Spaces in name become underscores and scenario is appended: name "My Trip" with
                // scenario "App" gives "My_Trip_App.zip".
                putExtra(
                    Intent.EXTRA_TITLE,
                    "${name.replace(" ", "_")}_$scenario.zip",
                )
            }
    }
}

/*
 * Reacts to values from a flow on the scenario list fragment, with behaviour picked by the mode
 * fixed at construction. Mode 0 treats each value as a busy flag and turns adapter interaction on
 * or off. Mode 1 waits for a false value, then hands the fragment's stored pending item back to
 * it. Any other mode treats values as nullable export results and drives sharing, toasts and
 * logged events. The collector keeps no state of its own; it reads and clears fields on the
 * fragment, so those fields must be set before the matching value arrives.
 */
package app.scenario.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.action.SimpleScenario
import analytics.EventLogger
import analytics.LogKeys
import app.common.IconToast
import app.export.ExportCancelled
import app.export.ExportFailure
import app.export.ExportIdle
import app.export.ExportResult
import app.export.ExportSuccess
import com.briberix.android.autoclicker.R
import kotlinx.coroutines.flow.FlowCollector

internal class ConfigEventCollector(
    private val fragment: ScenarioListFragment,
    private val mode: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            // The cast throws on null or non-Boolean values; true disables the adapter and false
            // enables it again.
            0 -> {
                if (value as Boolean) {
                    fragment.scenariosAdapter.setInteractive(false)
                } else {
                    fragment.scenariosAdapter.setInteractive(true)
                }
            }
            1 -> {
                // Only a false value acts here; true is ignored and any pending item stays in
                // place.
                if (!(value as Boolean)) {
                    val scenarioItem = fragment.pendingItem
                    if (scenarioItem != null) {
                        val scenario = scenarioItem.scenario as? SimpleScenario
                        val packageName = scenario?.packageName
                        val item = fragment.pendingItem!!
                        fragment.handlePendingScenario(packageName, item.scenario as SimpleScenario)
                        // Cleared after the hand-off so a later false value does not process the
                        // same item twice.
                        fragment.pendingItem = null
                    }
                }
            }
            else -> {
                // A null result does nothing, and ExportCancelled or other results have no visible
                // effect.
                val result = value as ExportResult?
                if (result != null) {
                    if (result is ExportSuccess) {
                        // Sharing needs adLoaded true, while the toasts below need it false, so a
                        // success gives one or the other, never both.
                        if (fragment.adLoaded && fragment.context != null && fragment.isAdded) {
                            val uri: Uri? = fragment.pendingUri
                            if (uri != null) {
                                val context: Context = fragment.requireContext()
                                val intent = Intent(Intent.ACTION_SEND)
                                intent.type = "application/zip"
                                intent.putExtra(Intent.EXTRA_STREAM, uri)
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                context.startActivity(Intent.createChooser(intent, "分享文件"))
                            }
                        }
                        val importMode = fragment.importMode
                        // importMode picks the import or export wording and event key; for
                        // example, importMode true with adLoaded false logs
                        // config_list_import_success.
                        if (!importMode && !fragment.adLoaded) {
                            EventLogger.logEvent(LogKeys.instance, "config_list_export_success")
                            val context = fragment.requireContext()
                            IconToast.showToast(context, R.drawable.ic_toast_success, R.string.export_success)
                        } else if (importMode && !fragment.adLoaded) {
                            EventLogger.logEvent(LogKeys.instance, "config_list_import_success")
                            val context = fragment.requireContext()
                            IconToast.showToast(context, R.drawable.ic_toast_success, R.string.import_success)
                        }
                    } else if (result is ExportFailure) {
                        val importMode = fragment.importMode
                        if (!importMode && !fragment.adLoaded) {
                            EventLogger.logEvent(LogKeys.instance, "config_list_export_failed")
                            val context = fragment.requireContext()
                            IconToast.showToast(context, R.drawable.ic_toast_failed, R.string.export_failed)
                        } else if (importMode && !fragment.adLoaded) {
                            EventLogger.logEvent(LogKeys.instance, "config_list_import_failed")
                            val context = fragment.requireContext()
                            IconToast.showToast(context, R.drawable.ic_toast_failed, R.string.import_failed)
                        }
                    } else if (result !is ExportCancelled) {
                        result.equals(ExportIdle)
                    }
                }
            }
        }
    }
}

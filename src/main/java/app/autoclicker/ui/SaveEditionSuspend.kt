/*
 * Applies optional edits to the scenario being edited, writes it through the scenario DAO and
 * reports the result to a callback on the main thread. The initial scenario is touched only to
 * turn a RECORD type into MULTIPLE, and all field edits go to the edited scenario.
 */
package app.autoclicker.ui

import app.action.ScenarioType
import app.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ScenarioModel.saveEdition(
    name: String?,
    repeatCount: Int?,
    repeatInfinite: Boolean?,
    maxDuration: Int?,
    randomize: Boolean?,
    stopCondition: Int?,
    asDefault: Boolean,
    statusCallback: (Boolean) -> Unit,
) {
    val initial = simpleEditionRepository.initialScenario.value

    // Runs only when an initial scenario exists, and changes nothing but its type.
    initial?.run {
        if (scenarioType == ScenarioType.RECORD) {
            scenarioType = ScenarioType.MULTIPLE
        }
    }

    val scenario = simpleEditionRepository.editedScenario.value

    scenario?.let {
        // Each null argument leaves its field unchanged; for example, name "A" with repeatCount
        // null sets only the name.
        name?.let { v -> scenario.name = v }
        repeatCount?.let { v -> scenario.repeatCount = v }
        repeatInfinite?.let { v -> scenario.repeatInfinite = v }
        maxDuration?.let { v -> scenario.maxDuration = v }
        randomize?.let { v -> scenario.randomize = v }
        stopCondition?.let { v -> scenario.stopCondition = v }
    }

    // editedScenario is read again here, and when it is null, updated falls back to false and no
    // write happens.
    val updated = simpleEditionRepository.editedScenario.value?.let {
        LogUtils.log("gggl", "Save editions")
        // asDefault is applied on every save, unlike the nullable edits above.
        it.isDefault = asDefault
        val repository = simpleEditionRepository
        val repo = repository.dataSource.scenarioDao
        repo.updateScenario(it)
    } ?: false

    // Both outcomes switch to Dispatchers.Main, so the callback always runs on the main thread.
    if (updated) {
        withContext(Dispatchers.Main) {
            notifyTrue(statusCallback)
        }
    } else {
        withContext(Dispatchers.Main) {
            notifyFalse(statusCallback)
        }
    }
}

package export

import android.content.Context
import android.graphics.Point
import android.net.Uri
import app.action.BaseAction
import app.action.ScenarioType
import app.action.SimpleClick
import app.action.SimplePause
import app.action.SimpleScenario
import app.action.SimpleSwipe
import app.export.ExportFailure
import app.export.ExportResult
import app.export.ExportSuccess
import app.identity.Identity
import app.scenario.SimpleRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import org.json.JSONArray
import org.json.JSONObject
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * The export repository: writes scenarios with their actions into a zip (one JSON entry, with the
 * screen size it was made on) and reads such a zip back, its points scaled to this screen.
 */
class PointExporter(private val context: Context, private val simpleRepository: SimpleRepository) {

    /** Every stored scenario. */
    fun exportFull(uri: Uri, screenSize: Point): Flow<ExportResult> = flow {
        emit(write(uri, simpleRepository.scenarios.first(), screenSize))
    }

    /** The scenarios of the given ids. */
    fun exportSimple(uri: Uri, scenarios: List<Long>, screenSize: Point): Flow<ExportResult> = flow {
        emit(write(uri, scenarios.mapNotNull { simpleRepository.dao.getScenarioById(it) }, screenSize))
    }

    /** Adds the zip's scenarios, with their actions, as new scenarios. */
    fun importScenarios(uri: Uri, screenSize: Point): Flow<ExportResult> = flow {
        emit(
            try {
                val json = ZipInputStream(context.contentResolver.openInputStream(uri)).use { zip ->
                    while (zip.nextEntry?.name?.equals(ENTRY) == false) Unit
                    JSONObject(zip.readBytes().decodeToString())
                }
                val scaleX = screenSize.x.toFloat() / json.getInt("screenWidth")
                val scaleY = screenSize.y.toFloat() / json.getInt("screenHeight")
                val scenarios = json.getJSONArray("scenarios")
                for (i in 0 until scenarios.length()) {
                    simpleRepository.dao.saveScenario(scenarios.getJSONObject(i).toScenario(scaleX, scaleY))
                }
                ExportSuccess(scenarios.length())
            } catch (e: Exception) {
                ExportFailure(e)
            }
        )
    }

    private fun write(uri: Uri, scenarios: List<SimpleScenario>, screenSize: Point): ExportResult = try {
        val json = JSONObject()
            .put("screenWidth", screenSize.x)
            .put("screenHeight", screenSize.y)
            .put("scenarios", JSONArray(scenarios.map { it.toJson() }))
        ZipOutputStream(context.contentResolver.openOutputStream(uri)!!).use { zip ->
            zip.putNextEntry(ZipEntry(ENTRY))
            zip.write(json.toString().encodeToByteArray())
            zip.closeEntry()
        }
        ExportSuccess(scenarios.size)
    } catch (e: Exception) {
        ExportFailure(e)
    }

    private fun SimpleScenario.toJson() = JSONObject()
        .put("type", scenarioType.name).put("name", name).put("repeatCount", repeatCount)
        .put("repeatInfinite", repeatInfinite).put("maxDuration", maxDuration).put("durationInfinite", durationInfinite)
        .put("randomize", randomize).put("packageName", packageName ?: "").put("stopCondition", stopCondition)
        .put("delayExecuteMs", delayExecuteMs)
        .put("actions", JSONArray(simpleActions.map { it.toJson() }))

    private fun BaseAction.toJson(): JSONObject {
        val json = JSONObject().put("name", name).put("priority", priority).put("repeatCount", repeatCount)
            .put("repeatInfinite", isRepeatInfinite).put("repeatDelay", repeatDelay).put("index", actionIndex)
        return when (this) {
            is SimpleClick -> json.put("kind", "click").put("x", position.x).put("y", position.y).put("duration", pressDurationMs)
            is SimpleSwipe -> json.put("kind", "swipe").put("x", from.x).put("y", from.y).put("toX", to.x).put("toY", to.y)
                .put("duration", swipeDurationMs)
            is SimplePause -> json.put("kind", "pause").put("duration", pauseDurationMs)
        }
    }

    private fun JSONObject.toScenario(scaleX: Float, scaleY: Float): SimpleScenario {
        val scenario = SimpleScenario(
            Identity(0L), ScenarioType.valueOf(getString("type")), getString("name"), mutableListOf(),
            getInt("repeatCount"), getBoolean("repeatInfinite"), getInt("maxDuration"), getBoolean("durationInfinite"),
            getBoolean("randomize"), false, getString("packageName"), 0L, getInt("stopCondition"), getLong("delayExecuteMs"),
        )
        val actions = getJSONArray("actions")
        for (i in 0 until actions.length()) {
            val a = actions.getJSONObject(i)
            fun point(x: String, y: String) = Point((a.getInt(x) * scaleX).toInt(), (a.getInt(y) * scaleY).toInt())
            val id = Identity(0L)
            val name = a.getString("name")
            val priority = a.getInt("priority")
            val repeat = a.getInt("repeatCount")
            val infinite = a.getBoolean("repeatInfinite")
            val delay = a.getLong("repeatDelay")
            val index = a.getInt("index")
            scenario.simpleActions += when (a.getString("kind")) {
                "click" -> SimpleClick(id, scenario.actionId, name, priority, repeat, delay, infinite, index, point("x", "y"), a.getLong("duration"))
                "swipe" -> SimpleSwipe(id, scenario.actionId, name, priority, repeat, infinite, delay, index, point("x", "y"),
                    point("toX", "toY"), a.getLong("duration"))
                else -> SimplePause(id, scenario.actionId, name, priority, repeat, infinite, delay, index, a.getLong("duration"))
            }
        }
        return scenario
    }

    private companion object {
        const val ENTRY = "scenarios.json"
    }
}

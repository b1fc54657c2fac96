package export

import android.content.Context
import android.graphics.Point
import android.net.Uri
import app.action.SimpleScenario
import app.export.ExportFailure
import app.export.ExportResult
import app.export.ExportSuccess
import app.scenario.SimpleRepository
import app.simple.scenario.SimpleScenarioWithActions
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import mapping.toEntity
import mapping.toScenario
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
                val backup = ZipInputStream(context.contentResolver.openInputStream(uri)).use { zip ->
                    while (zip.nextEntry?.name?.equals(ENTRY) == false) Unit
                    Gson().fromJson(zip.readBytes().decodeToString(), Backup::class.java)
                }
                val scaleX = screenSize.x.toFloat() / backup.screenWidth
                val scaleY = screenSize.y.toFloat() / backup.screenHeight
                fun Int?.scaled(scale: Float) = this?.let { (it * scale).toInt() }
                for (stored in backup.scenarios) {
                    val actions = stored.simpleActions.map {
                        it.copy(id = 0, x = it.x.scaled(scaleX), y = it.y.scaled(scaleY), fromX = it.fromX.scaled(scaleX),
                            fromY = it.fromY.scaled(scaleY), toX = it.toX.scaled(scaleX), toY = it.toY.scaled(scaleY))
                    }
                    simpleRepository.dao.saveScenario(SimpleScenarioWithActions(stored.scenario.copy(id = 0), actions).toScenario())
                }
                ExportSuccess(backup.scenarios.size)
            } catch (e: Exception) {
                ExportFailure(e)
            }
        )
    }

    private fun write(uri: Uri, scenarios: List<SimpleScenario>, screenSize: Point): ExportResult = try {
        val backup = Backup(screenSize.x, screenSize.y,
            scenarios.map { SimpleScenarioWithActions(it.toEntity(), it.simpleActions.map { action -> action.toEntity() }) })
        ZipOutputStream(context.contentResolver.openOutputStream(uri)!!).use { zip ->
            zip.putNextEntry(ZipEntry(ENTRY))
            zip.write(Gson().toJson(backup).encodeToByteArray())
            zip.closeEntry()
        }
        ExportSuccess(scenarios.size)
    } catch (e: Exception) {
        ExportFailure(e)
    }

    /** The zip's one entry: the screen size its points were made on, and the stored scenarios with their actions. */
    private class Backup(val screenWidth: Int, val screenHeight: Int, val scenarios: List<SimpleScenarioWithActions>)

    private companion object {
        const val ENTRY = "scenarios.json"
    }
}

package app.export

/** Where a backup (an export or an import) stands. */
sealed class ExportResult

/**
 * No backup is running or being reported.
 */
object ExportIdle : ExportResult()

/** A new instance for each backup, so that two successes in a row both reach the state's collectors. */
class ExportSuccess(val scenarioCount: Int) : ExportResult()

/**
 * [error] is the exception that ended the backup.
 */
class ExportFailure(val error: Exception) : ExportResult()

object ExportCancelled : ExportResult()

/*
 * Calls statusCallback with false, and is marked suspend so it can run inside withContext blocks.
 */
package app.autoclicker.ui

suspend fun notifyFalse(statusCallback: (Boolean) -> Unit) {
    statusCallback(false)
}

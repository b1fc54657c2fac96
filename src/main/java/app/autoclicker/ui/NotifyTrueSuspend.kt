/*
 * Calls statusCallback with true, and is marked suspend so it can run inside withContext blocks.
 */
package app.autoclicker.ui

suspend fun notifyTrue(statusCallback: (Boolean) -> Unit) {
    statusCallback(true)
}

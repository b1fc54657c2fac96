/*
 * Wraps a collector so it can be called as a suspend function.
 */
package app.ui.touch

import app.automation.ResultDispatchLambda
import app.dispatch2.CoroutineScope

class ReceiverCollectLambda(private val collector: ResultDispatchLambda) {
    suspend operator fun invoke(value: CoroutineScope) {
        collector.invoke(value)
    }
}

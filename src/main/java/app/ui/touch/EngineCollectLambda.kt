/*
 * Wraps a collector so it can be called as a suspend function.
 */
package app.ui.touch

import ads.AdPrefetchCoroutine
import app.dispatch2.CoroutineScope

class EngineCollectLambda(private val collector: AdPrefetchCoroutine) {

    suspend operator fun invoke(value: CoroutineScope) {
        collector.invoke(value)
    }

}

/*
 * Builds a coroutine block that waits firstDelayMs, then loads a native ad for the slot.
 */
package ads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

fun loadAdAfterFirstDelay(slot: AdSlot, unitId: String): suspend CoroutineScope.() -> Unit = {
    delay(NativeAdLoader.firstDelayMs)
    NativeAdLoader.loadNativeAd(slot, unitId)
}

/*
 * Builds a coroutine block that emits the slot into NativeAdLoader.adEvents.
 */
package ads

import kotlinx.coroutines.CoroutineScope

fun prefetchAd(slot: AdSlot): suspend CoroutineScope.() -> Unit = {
    NativeAdLoader.adEvents.emit(slot)
}

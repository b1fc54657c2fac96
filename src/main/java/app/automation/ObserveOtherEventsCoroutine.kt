/*
 * Collects PointListEvent events from ConfigStore into the collector that opens the point list.
 */
package app.automation

import app.popup.ConfigStore
import app.popup.PointListEvent

class ObserveOtherEventsCoroutine(val owner: HomeFragment) {
    suspend operator fun invoke() {
        ConfigStore.flowFor(PointListEvent::class.java.simpleName).collect(HomeStateCollector(owner, 2))
    }
}

/*
 * Collects ModeKey events from ConfigStore into the collector that loads the reward ad.
 */
package app.automation

import app.popup.ConfigStore
import app.popup.ModeKey

class ObserveHomeEventsCoroutine(val owner: HomeFragment) {
    suspend operator fun invoke() {
        ConfigStore.flowFor(ModeKey::class.java.simpleName).collect(HomeStateCollector(owner, 1))
    }
}

/*
 * Feeds DataStore snapshots, skipping the first, to the collector's permission check.
 */
package app.automation

import kotlinx.coroutines.flow.drop

class ObserveDataStoreCoroutine(val owner: HomeFragment) {
    suspend operator fun invoke() {
        owner.dataStore.data.drop(1).collect(HomeStateCollector(owner, 3))
    }
}

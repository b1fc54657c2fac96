package app.automation

class ObserveDataStoreCoroutine(val owner: HomeFragment) {
    suspend operator fun invoke() {
        // Kind 3 re-checks the accessibility agreement on each preferences emission.
        owner.dataStore.data.collect(HomeStateCollector(owner, 3))
    }
}

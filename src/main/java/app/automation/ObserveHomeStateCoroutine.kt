/*
 * Forwards export ViewModel states to the collector's export-toast handling.
 */
package app.automation

class ObserveHomeStateCoroutine(val owner: HomeFragment) {
    suspend operator fun invoke() {
        owner.exportViewModel.state.collect(HomeStateCollector(owner, 0))
    }
}

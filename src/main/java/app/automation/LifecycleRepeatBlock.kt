package app.automation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * What the home tab follows while it is started: its event bus, the export results, and whether its
 * list is empty (told again when a scenario stops, which starts a start that waited for it).
 */
class LifecycleRepeatBlock(val owner: HomeFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each follower runs in its own child coroutine of scope, so invoke returns at once and
        // cancelling scope stops all four.
        scope.launch { ObserveHomeEventsCoroutine(owner)() }
        scope.launch { ObserveOtherEventsCoroutine(owner)() }
        scope.launch { ObserveHomeStateCoroutine(owner)() }
        scope.launch { owner.scenarioViewModel.listEmpty.collect(HomeStateCollector(owner, 5)) }
    }
}

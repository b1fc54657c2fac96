/*
 * Filters pending scenario rows by name and may insert a native ad row into the result.
 */
package app.scenario.ui

import ads.AdSlot
import ads.NativeAdLoader
import okhttp3.internal.toImmutableList

fun filterScenarios(
    scenarios: List<PendingScenarioHolder>,
    query: String?,
    source: String,
): List<*> {
    val filterScenarios = ArrayList<PendingScenarioHolder>()
    scenarios.forEach { scenario ->
        var add: PendingScenarioHolder? = scenario
        // A null or empty query keeps every row; otherwise the name must contain the query,
        // ignoring case.
        if (!query.isNullOrEmpty()) {
            add = if (scenario.name.contains(query, true)) scenario else null
        }
        if (add != null) {
            filterScenarios.add(add)
        }
    }
    // The ad row goes at index 1, after the first row. This happens only when rows remain, the
    // source is not "home" and the slot's ad is cached; for example, three rows become four.
    return if (filterScenarios.isNotEmpty() && source != "home" && NativeAdLoader.adCache[AdSlot.SCENARIO_LIST_NATIVE] != null) {
        val copy = filterScenarios.toMutableList()
        copy.add(1, ScenarioListAdItem(Any()))
        copy.toImmutableList()
    } else filterScenarios
}

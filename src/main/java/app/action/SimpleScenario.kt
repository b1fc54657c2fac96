package app.action

import app.identity.Identity

/**
 * A scenario as the screens edit it, with its actions in their list order.
 */
data class SimpleScenario(
    val id: Identity,
    var scenarioType: ScenarioType,
    var name: String,
    val simpleActions: MutableList<BaseAction>,
    var repeatCount: Int,
    var repeatInfinite: Boolean,
    var maxDuration: Int,
    var durationInfinite: Boolean,
    var randomize: Boolean,
    var isDefault: Boolean,
    var packageName: String?,
    var recentlyTime: Long,
    var stopCondition: Int,
    var delayExecuteMs: Long,
) {
    /** The stop condition: 2 stops the scenario after [maxDuration] minutes. */
    val mode get() = stopCondition
    val duration get() = maxDuration
    /** The list's names for the mode and the linked app. */
    val type get() = scenarioType
    val appPackage get() = packageName
}

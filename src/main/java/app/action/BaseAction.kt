package app.action

import android.graphics.Point
import app.identity.Identity

/**
 * One step of a scenario: a click, a swipe or a pause, repeated [repeatCount] times (or forever)
 * with [repeatDelay] ms between the repeats.
 */
sealed class BaseAction {
    abstract val id: Identity
    abstract val scenarioId: Identity
    abstract var name: String
    abstract var priority: Int
    abstract var repeatCount: Int
    abstract var isRepeatInfinite: Boolean
    abstract var repeatDelay: Long
    abstract var actionIndex: Int

    fun setRepeatDelayMs(delayMs: Long) {
        repeatDelay = delayMs
    }

    // The action popup's accessors.
    fun index() = actionIndex
    fun delay() = repeatDelay
    fun count() = repeatCount
    fun name() = name
    fun setDelay(delayMs: Long) = setRepeatDelayMs(delayMs)
    fun setCount(count: Int) {
        repeatCount = count
    }
}

data class SimpleClick(
    override val id: Identity,
    override val scenarioId: Identity,
    override var name: String,
    override var priority: Int,
    override var repeatCount: Int,
    override var repeatDelay: Long,
    override var isRepeatInfinite: Boolean,
    override var actionIndex: Int,
    val position: Point,
    var pressDurationMs: Long,
) : BaseAction()

data class SimpleSwipe(
    override val id: Identity,
    override val scenarioId: Identity,
    override var name: String,
    override var priority: Int,
    override var repeatCount: Int,
    override var isRepeatInfinite: Boolean,
    override var repeatDelay: Long,
    override var actionIndex: Int,
    val from: Point,
    val to: Point,
    var swipeDurationMs: Long,
) : BaseAction()

data class SimplePause(
    override val id: Identity,
    override val scenarioId: Identity,
    override var name: String,
    override var priority: Int,
    override var repeatCount: Int,
    override var isRepeatInfinite: Boolean,
    override var repeatDelay: Long,
    override var actionIndex: Int,
    var pauseDurationMs: Long,
) : BaseAction()

package app.recorder

import android.view.View
import app.action.SimpleScenario
import app.autoclick.scenario.AutoClickSession
import app.autoclicker.ui.ClickedViewVisibleState
import app.autoclicker.ui.PlayState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// The record panel's collectors, launched from OverlayPanel.onStart.

/** While the panel is started, the menu's button states reach it. */
fun MenuStartJob(panel: OverlayPanel): suspend CoroutineScope.() -> Unit = { observeStartedContinuation(panel) }

/**
 * The second argument is ignored.
 */
@Suppress("UNUSED_PARAMETER")
fun StartedCollectBlock(panel: OverlayPanel, unused: Any?): suspend CoroutineScope.() -> Unit = { pointsConfigContinuation(panel) }

/** The play button follows the running state. */
fun MenuUiJob(panel: OverlayPanel): suspend CoroutineScope.() -> Unit = { showOverlayContinuation(panel) }

/** The engine's states reach the panel. */
fun MenuTrackedJob(panel: OverlayPanel): suspend CoroutineScope.() -> Unit = { flowCollectContinuation(panel) }

/**
 * A null cause means normal completion and logs nothing. A cancelled job passes its
 * CancellationException, which is logged.
 */
val MenuJobCompletionHandler: (Throwable?) -> Unit = { cause -> if (cause != null) LogThrowableAction.ZERO_INSTANCE(cause) }

/** The edited scenario's changes reach the panel. */
fun MenuRefreshJob(panel: OverlayPanel): suspend CoroutineScope.() -> Unit = { configSaveContinuation(panel) }

/**
 * Kind 0: a button state (the points shown or hidden, the play button's state); kind 1: the
 * engine's state (its end unlocks the marks that play locked); kind 2: the edited scenario (the
 * marks are drawn again).
 */
class OverlayStateCollector(private val panel: OverlayPanel, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any kind other than 0 and 1 acts as kind 2. A null scenario passes its check as well, so
        // the marks are drawn again for it too.
        when (kind) {
            // Values of any other type are ignored.
            0 -> when (value) {
                is ClickedViewVisibleState -> {
                    // Hidden marks use GONE, so they also take no space in their windows.
                    panel.overlayViews.forEach { it.setActionViewVisibility(if (value.visible) View.VISIBLE else View.GONE) }
                    panel.secondaryImage.isActivated = value.visible
                }
                is PlayState -> panel.primaryImage.isActivated = value.isChecked
            }
            // Only STOPPED unlocks the marks; other engine states leave them as they are.
            1 -> if (value == AutoClickSession.EngineState.STOPPED) panel.overlayViews.forEach { it.setTouchAble(true) }
            else -> if (value is SimpleScenario?) panel.overlayViews.forEach { it.invalidate() }
        }
    }
}

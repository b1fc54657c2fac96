/*
 * Gives the record panel's and floating overlay's members the extra names that recorder code calls
 * them by. Each one only forwards to the member it wraps, so they hold no state and need no
 * particular call order.
 */
package app.recorder

import app.action.SimpleClick
import app.action.SimpleSwipe
import app.identity.Identity
import app.ui.FloatingOverlay

// The names that the recorder's code (FloatingRecordButtonView, the callbacks, ActionAdapter) uses
// for the record panel's members.

fun OverlayPanel.getViewModel() = viewModel
fun OverlayPanel.viewModel() = viewModel
fun OverlayPanel.getScenarioId() = simpleScenarioId
fun FloatingOverlay.getContext() = context
fun FloatingOverlay.getWindowManager() = windowManager
fun OverlayPanel.context() = context
fun OverlayPanel.windowManager() = windowManager
/**
 * touchable is passed unchanged to onCreateOverlayViewLayoutParams.
 */
fun OverlayPanel.layoutParams(touchable: Boolean) = onCreateOverlayViewLayoutParams(touchable)

/** The recorder's window. */
val OverlayPanel.overlayView get() = recordView
val OverlayPanel.handler get() = mainHandler
val OverlayPanel.onOverlayStopCallback get() = onStopClicked
val Identity.value get() = id

/** Undoes [OverlayPanel.setOverlaysTouchable]`(false)` once the recording ends. */
fun OverlayPanel.setOverlaysVisible(visible: Boolean) = setOverlaysTouchable(visible)

/**
 * Both recorded-action names forward to the companion's add functions, passing the panel
 * explicitly.
 */
fun OverlayPanel.Companion.onSwipeRecorded(panel: OverlayPanel, simpleSwipe: SimpleSwipe) = addOverlayView(panel, simpleSwipe)
fun OverlayPanel.Companion.onClickRecorded(panel: OverlayPanel, simpleClick: SimpleClick) = addClickedActionView(panel, simpleClick)

/**
 * NO_OP is the companion's ACTION_FIRST under another name.
 */
val OverlayNoopAction.Companion.NO_OP get() = ACTION_FIRST

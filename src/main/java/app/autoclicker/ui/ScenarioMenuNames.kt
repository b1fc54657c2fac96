package app.autoclicker.ui

import app.overlay2.OverlayItem

// The names that the scenario menu's helpers (SwipeActionHandler, ResumeEngineLambda,
// DismissListenerAdapter) use for the menu's and its points' members.

val OverlayScenario.viewModel get() = getViewModel()
/**
 * Read on every access, so it always gives the current onStopCallback.
 */
val OverlayScenario.onOverlayStopCallback get() = onStopCallback

val OverlayItem.identifier get() = getIdentifier()
/**
 * Only another name for removeViews.
 */
fun OverlayItem.dispose() = removeViews()

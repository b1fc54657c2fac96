package app.navigation

/** The navigation request that closes the overlay on top of the stack. */
object CloseOverlay

package app.click

import app.display.DisplayUtils

/**
 * The size of the point windows that mark a click or a swipe's ends: [viewSize] square, placed
 * [viewOffset] up and left of the point so that they are centred on it.
 */
object SwipeConstants {
    val viewSize: Float = DisplayUtils.dpToPx(30)
    /**
     * Example: a viewSize of 90 px gives an offset of 45 px.
     */
    val viewOffset: Float = viewSize / 2
    /**
     * Both sizes are fixed when the object is first used; a later density change is not seen.
     */
    val POINT_SIZE: Float get() = viewSize
    val HALF_SIZE: Float get() = viewOffset
}

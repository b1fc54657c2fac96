package app.overlay2

import app.identity.Identity

/** The windows that mark one action of a scenario on the screen (a click's point, a swipe's ends). */
interface OverlayItem {
    /** The id of the action they mark. */
    fun getIdentifier(): Identity
    fun removeViews()
    fun invalidate()
    fun setAlpha(alpha: Int)
    fun setTouchAble(touchAble: Boolean)
    fun setActionViewVisibility(visibility: Int)
    fun pauseViews()
    fun resumeViews()

    /**
     * Both remove and release just take the views away, so overriding removeViews changes both.
     */
    fun remove() = removeViews()
    fun release() = removeViews()
}

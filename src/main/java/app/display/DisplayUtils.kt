package app.display

import util.dpToPx

/** Display units. */
object DisplayUtils {
    /** [dp] in pixels of this display, e.g. 6 dp is 12 px at density 2. */
    fun dpToPx(dp: Int): Float = dp.dpToPx()
}

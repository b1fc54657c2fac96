package prefs

import util.dpToPx

/** Display units for the views. */
object PreferenceReader {
    /** [dp] in pixels of this display. */
    fun toPx(dp: Int): Float = dp.dpToPx()
}

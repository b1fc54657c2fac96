package app.state

import android.view.View

object ViewUtils {
    /** Shows [view], or takes it out of the layout. */
    fun setShown(view: View, shown: Boolean) {
        // GONE, not INVISIBLE, so a hidden view takes no room in the layout.
        view.visibility = if (shown) View.VISIBLE else View.GONE
    }
}

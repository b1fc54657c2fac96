package app.common

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

/**
 * Builds the toast's view itself so that an icon can sit beside the text.
 */
object IconToast {
    /** A short toast of the text [textRes] with the icon [iconRes] before it. */
    fun showToast(context: Context, iconRes: Int, textRes: Int) {
        val text = TextView(context)
        text.setText(textRes)
        text.gravity = Gravity.CENTER_VERTICAL
        // The icon goes in the start slot; the zeros leave the other three sides empty.
        text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        val toast = Toast(context)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = text
        toast.show()
    }
}

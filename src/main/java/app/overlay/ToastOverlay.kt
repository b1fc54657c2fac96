package app.overlay

import android.content.Context
import android.widget.Toast

/** Short messages of the floating windows; [overlayView] is the last one shown. */
object ToastOverlay {
    var overlayView: Toast? = null

    fun show(context: Context, text: String) {
        // Only the latest toast is kept. An earlier one is replaced here, not cancelled.
        overlayView = Toast.makeText(context, text, Toast.LENGTH_SHORT).also { it.show() }
    }
}

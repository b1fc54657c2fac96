package app.ui2

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.autoclicker.ui.DismissListenerAdapter

/**
 * A window over other apps that asks for a name: the title [titleRes], a field starting with
 * [text], and OK and cancel buttons. OK hands the field's text on; cancel tells the dismiss
 * listener. Either closes the window.
 */
class TextInputOverlay(val windowManager: WindowManager, val context: Context, text: String, titleRes: Int) {

    var isShowing = false
    val input = EditText(context).apply { setText(text) }
    val okButton = Button(context).apply { setText(android.R.string.ok) }
    val cancelButton = Button(context).apply { setText(android.R.string.cancel) }
    val contentView = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        addView(TextView(context).apply { setText(titleRes) })
        addView(input)
        addView(LinearLayout(context).apply {
            addView(cancelButton)
            addView(okButton)
        })
    }

    fun showInput(onConfirm: (String) -> Unit, onDismiss: DismissListenerAdapter?) {
        okButton.setOnClickListener {
            dismiss()
            onConfirm(input.text.toString())
        }
        cancelButton.setOnClickListener {
            dismiss()
            onDismiss?.onDismiss(null)
        }
        // Focusable, so that the field takes input.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
            WindowManager.LayoutParams.FLAG_DIM_BEHIND,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.CENTER }
        windowManager.addView(contentView, params)
        isShowing = true
    }

    fun dismiss() {
        if (!isShowing) return
        windowManager.removeView(contentView)
        isShowing = false
    }
}

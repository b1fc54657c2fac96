/*
 * Widens a view's touch area by the given margins and installs it as its parent's touch delegate.
 */
package app.ui.touch

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

class TouchAreaExpander(val view: View, val extraTop: Int, val extraBottom: Int, val extraLeft: Int, val extraRight: Int) : Runnable {
	override fun run() {
		val rect = Rect()
		view.isEnabled = true
		// The hit rectangle is in the parent's coordinates, which TouchDelegate expects.
		view.getHitRect(rect)
		rect.top -= extraTop
		rect.bottom += extraBottom
		rect.left -= extraLeft
		rect.right += extraRight
		val delegate = TouchDelegate(rect, view)
		if (View::class.java.isInstance(view.parent)) {
			(view.parent as View).touchDelegate = delegate
		}
	}
}

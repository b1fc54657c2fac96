/*
 * Runs the action once, on the first pre-draw pass where the view has non-zero width and height,
 * then removes itself. Every pass still returns true, so drawing proceeds.
 */
package app.layout

import android.view.View
import android.view.ViewTreeObserver
import kotlin.jvm.internal.Lambda

class LayoutReadyListener(
  val view: View,
  action: () -> Any?,
) : ViewTreeObserver.OnPreDrawListener {
  val action: Lambda<*> = action as Lambda<*>

  override fun onPreDraw(): Boolean {
    if (view.width != 0 && view.height != 0) {
      view.viewTreeObserver.removeOnPreDrawListener((this as ViewTreeObserver.OnPreDrawListener?)!!)
      (action as () -> Any?).invoke()
    }
    return true
  }
}

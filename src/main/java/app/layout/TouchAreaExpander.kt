/*
 * Widens the target's tap area by left pixels on its left side and right pixels on its right side,
 * starting from its current hit rect. It then installs that area as the parent's touch delegate.
 */
package app.layout

import android.graphics.Rect
import android.view.TouchDelegate
import android.widget.ImageView
import android.view.ViewGroup

class TouchAreaExpander(
  val target: ImageView,
  val left: Int,
  val right: Int,
  val parent: ViewGroup,
) : Runnable {
  override fun run() {
    val rect = Rect()
    target.getHitRect(rect)
    rect.left -= left
    rect.right += right
    parent.setTouchDelegate(TouchDelegate(rect, target))
  }
}

package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

/** Kind 3: once the tutorial's floating "+1" [view] has risen, it leaves its layout. */
class MultiAnimatorListener(private val target: Any, private val view: View, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}

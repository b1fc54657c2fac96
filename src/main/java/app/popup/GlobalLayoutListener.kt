/*
 * Records a tutorial view's on-screen position once layout has happened, then stops listening.
 */
package app.popup

import android.view.ViewTreeObserver
import com.briberix.android.autoclicker.tutorial.TutorialActivity

// kind selects which owner this listener was registered for
class GlobalLayoutListener(
    private val kind: Int,
    private val target: Any
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (kind) {
            else -> {
                // target must be a TutorialActivity, or this cast throws.
                val activity = target as TutorialActivity
                // Removing itself first makes this run only once per registration.
                activity.mViewBinding.target.viewTreeObserver.removeOnGlobalLayoutListener(this)
                activity.mViewBinding.target.getLocationOnScreen(activity.location)
            }
        }
    }
}

package app.ui.listeners

import android.animation.ValueAnimator
import app.overlay2.PulseLineView

class PulseUpdateListener(private val target: Any) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (target) {
            /* No code creates a ClickOverlay; its branch stays out until one does:
            is ClickOverlay -> {
                // The animator must produce Float values, or this cast throws.
                val alpha = animation.animatedValue as Float
                target.overlayView.setAlpha(alpha)
            }
            */

            is PulseLineView -> {
                val progress = animation.animatedValue as Float
                // Linear interpolation: with startX 0, endX 100 and progress 0.25, circleX becomes
                // 25.
                target.circleX = target.startX + (target.endX - target.startX) * progress
                target.circleY = target.startY + (target.endY - target.startY) * progress
                target.postInvalidateOnAnimation() // 화면 다시 그리기
            }
        }
    }

}

package app.popup

import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import app.widget.AnchoredPopup
import app.widget.ObserverCompat
import app.widget.PopupMeasure
import app.widget.PopupView
import com.briberix.android.autoclicker.tutorial.TutorialActivity

// kind selects which owner this listener was registered for
class GlobalLayoutListener(
    private val kind: Int,
    private val target: Any
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Each kind casts target to a fixed type. A mismatched kind and target throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val popup = target as FullscreenPopup
                // Nothing happens when the list is empty or the first item's content is locked.
                if (popup.isShowing && !popup.items.isEmpty() && !popup.items[0].content.isLocked) {
                    val anchor = popup.anchorView
                    // A missing or hidden anchor dismisses the popup instead of refreshing it.
                    if (anchor != null && anchor.isShown) {
                        for (item in popup.items) {
                            item.content.refresh()
                        }
                    } else {
                        popup.dismiss()
                    }
                }
            }

            1 -> {
                val popup = target as CompactPopup
                if (popup.isShowing && !popup.content.isLocked) {
                    val anchor = popup.anchorView
                    if (anchor != null && anchor.isShown) {
                        popup.content.refresh()
                    } else {
                        popup.dismiss()
                    }
                }
            }

            2 -> {
                val popupView = target as PopupView
                // The position is updated only while the internal popup is not yet showing.
                if (!popupView.internalPopup.isShowing) {
                    val left = PopupMeasure.offsetX(popupView)
                    val top = PopupMeasure.offsetY(popupView)
                    popupView.positioner.update(left, top)
                }
                // The listener is removed after the first pass either way, so this branch runs
                // once.
                popupView.viewTreeObserver?.let {
                    ObserverCompat.remove(it, this)
                }
            }

            3 -> {
                val popup = target as AnchoredPopup
                val anchor = popup.anchorView
                // getGlobalVisibleRect fills popup.visibleRect and returns false when the anchor
                // is fully clipped, which leads to dismissal.
                if (anchor.isAttachedToWindow && anchor.getGlobalVisibleRect(popup.visibleRect)) {
                    popup.updateLayout()
                    popup.show()
                } else {
                    popup.dismiss()
                }
            }

            else -> {
                // Any kind other than 0 to 3 lands here. The listener unregisters before reading
                // the location, so it is captured once.
                val activity = target as TutorialActivity
                (activity.mViewBinding.third as AppCompatImageView).viewTreeObserver.removeOnGlobalLayoutListener(this)
                (activity.mViewBinding.third as AppCompatImageView).getLocationOnScreen(activity.location)
            }
        }
    }
}

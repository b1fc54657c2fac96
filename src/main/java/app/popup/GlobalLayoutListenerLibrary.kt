/*
 * Reacts to a global layout pass for one of four popup kinds, chosen by kind, with target cast to
 * match. The two list popups refresh their content while their anchor is shown and dismiss
 * otherwise. The popup view pushes its offsets to its positioner, and the anchored popup is laid
 * out again or dismissed depending on whether its anchor is visible.
 */
package app.popup

// GlobalLayoutListener's kinds 0 to 3, copies of AppCompat's popup internals: no app code
// constructs them, so they stay out of the build (build/excluded.txt).

import android.view.ViewTreeObserver
import app.widget.AnchoredPopup
import app.widget.ObserverCompat
import app.widget.PopupMeasure
import app.widget.PopupView

private fun globalLayoutListenerLibrary(kind: Int, target: Any, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        when (kind) {
            0 -> {
                val popup = target as FullscreenPopup
                // Nothing happens while the popup is hidden, has no items, or its first item's
                // content is locked; only the first item's lock is checked, though every item is
                // refreshed.
                if (popup.isShowing && !popup.items.isEmpty() && !popup.items[0].content.isLocked) {
                    val anchor = popup.anchorView
                    if (anchor != null && anchor.isShown) {
                        for (item in popup.items) {
                            item.content.refresh()
                        }
                    } else {
                        // An anchor that is missing or no longer shown closes the popup instead of
                        // refreshing it.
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
                // The offsets reach the positioner only while the internal popup is not showing.
                if (!popupView.internalPopup.isShowing) {
                    val left = PopupMeasure.offsetX(popupView)
                    val top = PopupMeasure.offsetY(popupView)
                    popupView.positioner.update(left, top)
                }
                popupView.viewTreeObserver?.let {
                    ObserverCompat.remove(it, this)
                }
            }

            3 -> {
                val popup = target as AnchoredPopup
                val anchor = popup.anchorView
                // getGlobalVisibleRect fills visibleRect and returns false when no part of the
                // anchor is visible, so a detached or fully clipped anchor dismisses the popup.
                if (anchor.isAttachedToWindow && anchor.getGlobalVisibleRect(popup.visibleRect)) {
                    popup.updateLayout()
                    popup.show()
                } else {
                    popup.dismiss()
                }
            }

        }
}

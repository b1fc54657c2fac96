/*
 * Builds one menu popup on first use and shows it at a chosen point. getPopup picks one of two
 * popup types by comparing the display's shorter real side with a dimension resource. It then
 * copies the menu, anchor, callback, focus and gravity into that popup once, so later changes to
 * those fields do not reach a popup that already exists. showAtPosition fetches the popup, may set
 * offsets and an epicenter, and shows it. dismiss drops the cached popup, so the next getPopup
 * call builds a new one.
 */
package app.popup;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FloatingMenuHelper {
    public int gravity = Gravity.START;
    public boolean focusable;
    public MenuPopup popup;

    public MenuCallback callback;

    public PopupDismissListener dismissListener;

    /**
     * Built with this helper and given to each popup that getPopup creates, in place of the public
     * dismissListener field.
     */
    public final PopupDismissListener internalDismissListener = new PopupDismissListener(this);

    public final Context context;
    public final MenuBuilder menu;
    public final boolean overflowOnly;
    public final int maxWidth;
    public View anchorView;

    public FloatingMenuHelper(int maxWidth, Context context, View anchorView, MenuBuilder menu, boolean overflowOnly) {
        this.context = context;
        this.menu = menu;
        this.anchorView = anchorView;
        this.overflowOnly = overflowOnly;
        this.maxWidth = maxWidth;
    }

    public final MenuPopup getPopup() {
        MenuPopup popupVal = popup;
        if (popupVal == null) {
            Context activityContext = context;
            WindowManager windowManager = (WindowManager) activityContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            DisplayHelper.getRealSize(display, point);
            // The shorter side is used so that rotation cannot change the choice: a 1080x2340
            // screen gives 1080 in either orientation.
            int dimen = Math.min(point.x, point.y);
            int threshold = activityContext.getResources().getDimensionPixelSize(2131099670);
            if (dimen >= threshold) {
                popupVal = new FullscreenPopup(context, anchorView, maxWidth, overflowOnly);
            } else {
                popupVal = new CompactPopup(maxWidth, context, anchorView, menu, overflowOnly);
            }
            popupVal.setMenu(menu);
            popupVal.setDismissListener(internalDismissListener);
            popupVal.setAnchorView(anchorView);
            popupVal.setCallback(callback);
            popupVal.setFocusable(focusable);
            popupVal.setGravity(gravity);

            popup = popupVal;
        }
        return popupVal;
    }

    public final boolean isShowing() {
        MenuPopup popup = this.popup;
        // Returns false before the first getPopup call and after dismiss, because both leave popup
        // null.
        return (popup != null) && popup.isShowing();
    }

    public void dismiss() {
        popup = null;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public final void showAtPosition(int x, int y, boolean clampToScreen, boolean overflowOnly) {
        MenuPopup currentPopup = getPopup();
        currentPopup.setOverflowOnly(overflowOnly);
        if (clampToScreen) {
            int xVal = x;
            // Resolves START and END against the anchor's layout direction. With the default START
            // gravity and a right-to-left anchor this yields RIGHT, so x=300 with a 100px-wide
            // anchor becomes 200.
            int absoluteGravity = Gravity.getAbsoluteGravity(this.gravity, anchorView.getLayoutDirection());
            if ((absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
                xVal -= anchorView.getWidth();
            }
            currentPopup.setHorizontalOffset(xVal);
            currentPopup.setVerticalOffset(y);
            // Half of 48dp in pixels, truncated to an int. At density 2.75 this is 132/2 = 66, so
            // the epicenter is a 132px square centred on (xVal, y).
            int halfSize = (int) ((48.0f * context.getResources().getDisplayMetrics().density) / 2);
            Rect epiCenter = new Rect(xVal - halfSize, y - halfSize, xVal + halfSize, y + halfSize);
            currentPopup.epicenterBounds = epiCenter;
        }
        currentPopup.show();
    }
}

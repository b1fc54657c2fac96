/*
 * Supplies two zero-argument callbacks for a FloatingOverlay. Kind 0 places the menu against the
 * screen's right edge and shows it, and any other kind finishes a show animation by running a
 * resume that was put off until then.
 */
package app.ui

import android.graphics.Point
import kotlin.jvm.internal.Lambda
import app.util.LogUtils
import app.display.DisplayUtils

class ShowMenuAction(
    val overlay: FloatingOverlay,
    val kind: Int,
) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val overlayRef = overlay
                // The menu's right edge sits 15 dp from the screen edge and the menu is centred
                // vertically. For example, a 1080×2400 screen, a 200×600 menu and 15 dp = 30 px
                // give the point (850, 900).
                val x = overlayRef.displayConfig.screenSize.x - overlayRef.menuLayout.width - DisplayUtils.dpToPx(15).toInt()
                val y = overlayRef.displayConfig.screenSize.y / 2 - overlayRef.menuLayout.height / 2
                overlayRef.updateMenuPosition(Point(x, y))
                overlayRef.btnToggle.setVisibility(0)
                overlayRef.menuLayout.setVisibility(0)
                Unit
            }

            else -> {
                val overlayRef = overlay
                LogUtils.debug("OverlayMenu", "Show overlay " + overlayRef.hashCode() + " animation ended")
                // The flag is cleared before resume, so one pending request triggers exactly one
                // resume.
                if (overlayRef.resumePending) {
                    overlayRef.resumePending = false
                    overlayRef.resume()
                }
                Unit
            }
        }
    }
}

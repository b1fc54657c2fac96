/*
 * Tracks the default display's size and a coarse rotation class, and exposes listeners plus a
 * type-0 EventReceiver. That receiver calls updateOrientation and then invokes the listeners only
 * when the class changed. The init block runs one update after all fields exist, so screenSize is
 * filled unless the rotation value falls outside the four known ones.
 */
package app.overlay3

import android.content.Context
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Build
import android.util.Log
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import com.briberix.android.autoclicker.App
import java.util.LinkedHashSet

class ScreenMetrics(context: App) {

    val windowManager = context.getSystemService(WindowManager::class.java)
    val display = context.getSystemService(DisplayManager::class.java).getDisplay(Display.DEFAULT_DISPLAY)
    var screenSize = Point()
    var orientation = 0

    val listeners = LinkedHashSet<(Context) -> Unit>()
    fun updateOrientation(): Boolean {
        // 1 for 0/180 degree rotation, 2 for 90/270 degree rotation, 0 otherwise
        val rotationClass = when (display.rotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> 1
            Surface.ROTATION_90, Surface.ROTATION_270 -> 2
            else -> 0
        }
        // An unchanged class returns false and leaves screenSize as it was.
        if (rotationClass == orientation)
            return false

        orientation = rotationClass
        // Android R and later read the current window bounds; older versions read the display's
        // real size.
        screenSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = windowManager.getCurrentWindowMetrics().bounds
            Point(bounds.width(), bounds.height())
        } else {
            Point().also { display.getRealSize(it) }
        }.run {
            // If the reported size equals the stored one, the axes are swapped. For example, a
            // stored 1080x2400 read again as 1080x2400 after a rotation is stored as 2400x1080.
            if (this == screenSize)
                Point(y, x)
            else
                this
        }
        Log.i("DisplayMetrics", "Screen config updated: ScreenSize=$screenSize Orientation=$orientation")
        return true
    }

    val receiver = EventReceiver(0, this)

    init {
        // orientation starts at 0, so this first call always updates when the rotation is one of
        // the four known values.
        updateOrientation()
    }
}

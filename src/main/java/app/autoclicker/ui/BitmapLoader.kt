package app.autoclicker.ui

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.click.SwipeConstants

/** The point markers' image. */
object BitmapLoader {
    /** Drawable [id] as a square of a point's size at [ratio] of its normal size. */
    fun load(id: Int, ratio: Float, resources: Resources): Bitmap {
        // Truncates toward zero: a viewSize of 90 at ratio 0.5 gives 45. A size of 0 makes
        // createScaledBitmap throw.
        val size = (SwipeConstants.viewSize * ratio).toInt()
        // Filtering is on, so the scaled image is smoothed, not pixelated.
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, id), size, size, true)
    }
}

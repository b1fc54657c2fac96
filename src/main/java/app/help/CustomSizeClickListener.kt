/*
 * Click listener for CustomSizeActivity whose action is fixed by mode at construction: mode 0
 * closes the activity, and any other mode resets both size seek bars.
 */
package app.help

import android.view.View
import android.widget.SeekBar
import com.briberix.android.autoclicker.help.CustomSizeActivity

class CustomSizeClickListener(
    private val activity: CustomSizeActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (mode == 0) {
            activity.finish()
            return
        }
        // Both bars get toProgress(1.0f), so a reset returns the controller button and point view
        // to the same ratio of 1.0.
        val progress = activity.toProgress(1.0f)
        val buttonSeekBar: SeekBar = activity.mViewBinding.controllerButtonSeekBar as SeekBar
        buttonSeekBar.setProgress(progress)
        val overlaySeekBar: SeekBar = activity.mViewBinding.pointViewSeekBar as SeekBar
        overlaySeekBar.setProgress(activity.toProgress(1.0f))
    }
}

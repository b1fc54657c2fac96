package app.autoclicker.ui

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.briberix.android.autoclicker.core.common.overlays.views.ProportionalImageView

/** The views of a SIGNLE ([kind] 3) or MULTIPLE ([kind] 1) floating menu that its code reads. */
class SimpleScenarioBinding(
    private val rootView: LinearLayout,
    val closeButton: ProportionalImageView,
    val touchView: ProportionalImageView,
    val floatingIcon: ProportionalImageView,
    val overlayContainer: LinearLayout,
    val kind: Int
) : ViewBinding {
    /**
     * Returning LinearLayout instead of View lets callers use the root without a cast.
     */
    override fun getRoot(): LinearLayout = rootView
}

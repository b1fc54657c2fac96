package app.databinding

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.briberix.android.autoclicker.core.common.overlays.views.ProportionalImageView

/** The views of the record menu (mode [kind] 0 or 1) that its code reads. */
class MenuBinding(
    private val rootView: LinearLayout,
    val playButton: ProportionalImageView,
    val pointsButton: ProportionalImageView,
    val layout: LinearLayout,
    val kind: Int
) : ViewBinding {
    /**
     * Returning LinearLayout instead of View lets callers use the root without a cast.
     */
    override fun getRoot(): LinearLayout = rootView
}

package databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A row of the button visibility screen for the full floating menu: a view for each of its eight
 * buttons that can be hidden (switches in one row, the menu's icons in the other).
 */
class ButtonRowBinding(
    private val rootView: View,
    @JvmField val btnActionList: View,
    @JvmField val btnAddClick: View,
    @JvmField val btnIcon: View,
    @JvmField val btnViewsVisible: View,
    @JvmField val btnStop: View,
    @JvmField val btnAddSwipe: View,
    @JvmField val btnSave: View,
    @JvmField val btnRemove: View,
) : ViewBinding {
    override fun getRoot(): View = rootView
}

package switches

import android.widget.CompoundButton
import com.briberix.android.autoclicker.views.AdvanceSettingItem

/**
 * A switch's change: kind 2 is a settings row's switch, which changes only as its condition allows
 * and then hands the new state to the row's toggle.
 */
class CheckedChangeListener(val owner: Any, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            2 -> (owner as AdvanceSettingItem).onSwitchChanged(isChecked)
        }
    }
}

package switches

import android.widget.CompoundButton
import com.briberix.android.autoclicker.views.CustomSwitch

/** [kind] 3: the inner switch of [target], a CustomSwitch, hands its changes to it. */
class CheckedChangeListener(private val target: Any, private val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        (target as CustomSwitch).onSwitchChanged(button, isChecked)
    }
}

package toggle

import com.briberix.android.autoclicker.views.CustomSwitch

/** Asked before a user's change of a CustomSwitch goes through: the new state and the switch; false refuses it. */
typealias ToggleCondition = (Boolean, CustomSwitch) -> Boolean

package com.briberix.android.autoclicker.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Switch
import com.briberix.android.autoclicker.R
import switches.CheckedChangeListener
import toggle.ToggleCondition

/**
 * FrameLayout that wraps an inflated Switch. switchView is null when the layout lacks
 * cv_customSwitch.
 */
class CustomSwitch(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    private var listenerActive = true
    private var toggleCondition: ToggleCondition? = null

    private val switchView: Switch?
    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    init {
        val onSwitch: CompoundButton.OnCheckedChangeListener =
            CheckedChangeListener(this, 3)

        this.switchView = View.inflate(context, R.layout.view_custom_switch, this)
            .findViewById<Switch>(R.id.cv_customSwitch)

        val aSwitch = this.switchView
        if (aSwitch != null) {
            aSwitch.setOnCheckedChangeListener(onSwitch)
        }
    }


    /**
     * Reports true when there is no inner switch.
     */
    var isChecked: Boolean
        get() = this.switchView?.isChecked ?: true
        set(value) {
            // Cleared before the programmatic setChecked, which fires the listener attached in
            // init. Nothing shown here sets it back to true.
            this.listenerActive = false
            val aSwitch = this.switchView
            if (aSwitch != null) {
                aSwitch.setChecked(value)
            }
        }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        this.checkedChangeListener = listener
    }

    fun setToggleCondition(condition: ToggleCondition) {
        this.toggleCondition = condition
    }

    /**
     * A change of the inner switch. A user's change that the toggle condition refuses is turned
     * back; a change set through [isChecked] (or turned back) skips the condition. What goes
     * through reaches the checked-change listener.
     */
    fun onSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        if (listenerActive && toggleCondition?.invoke(isChecked, this) == false) {
            this.isChecked = !isChecked
            // Android calls no listener from inside its own call, so the flag is set back here.
            listenerActive = true
            return
        }
        listenerActive = true
        checkedChangeListener?.onCheckedChanged(button, isChecked)
    }
}

/*
 * A settings row that inflates its own layout and fills the title, subtitle, description, icon and
 * switch from XML attributes. It shows either the switch or, when the switch is hidden, a
 * substitute icon together with a row click handler. Owners plug in behaviour through setters: a
 * condition that can veto a switch change, a toggle callback for accepted changes and an
 * open-setting listener. onSwitchChanged is where the condition and the toggle meet, and
 * setEnabled passes the enabled state on to each child view.
 */
package com.briberix.android.autoclicker.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.briberix.android.autoclicker.R
import app.state.ViewBindings
import switches.CheckedChangeListener
import app.ui.ClickHandler

class AdvanceSettingItem(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    fun setSwitchChecked(checked: Boolean) {
        switchView.isChecked = checked
    }

    /**
     * Receives each accepted switch state; its return value is ignored.
     */
    private var onSwitchToggle: ((Boolean) -> Any?)? = null
    private var switchEnabledCondition: ((Boolean) -> Any?)? = null

    private var switchShown: Boolean = false
    private var openSettingListener: (() -> Unit)? = null

    fun setOnSwitchToggle(toggle: ((Boolean) -> Any?)?) {
        onSwitchToggle = toggle
    }

    fun setOpenSettingListener(listener: (() -> Unit)?) {
        openSettingListener = listener
    }

    /** The row's click: opens its screen. */
    fun openSetting() {
        openSettingListener?.invoke()
    }

    /**
     * True only while onSwitchChanged is turning the switch back, so the change this causes is
     * ignored instead of being checked again.
     */
    private var reverting = false

    /** The switch moved: kept only where the condition allows it, and then handed to the toggle. */
    fun onSwitchChanged(isChecked: Boolean) {
        // Setting isChecked fires the switch's change listener synchronously when the state
        // changes; if that listener leads back here, this return stops the loop.
        if (reverting) return
        // Only a result of exactly false vetoes a change. No condition, or one returning null,
        // true or anything else, lets the change through. For example, a condition that returns
        // false for true turns a new on state back to off, and the toggle is not called.
        if (switchEnabledCondition?.invoke(isChecked) == false) {
            reverting = true
            switchView.isChecked = !isChecked
            reverting = false
        } else {
            onSwitchToggle?.invoke(isChecked)
        }
    }

    private val titleView: TextView
    private val subtitleView: TextView
    private val descriptionView: TextView
    private val choiceView: ImageView
    private val switchView: Switch

    private val iconView: ImageView

    private val switchHiddenIconView: ImageView

    private var switchEnabledConditionPure: ((Boolean) -> Any?)? = null


    /**
     * Subtitle and choice icon always share one visibility; GONE also frees their space in the
     * layout.
     */
    fun setChoiceViewVisible(isVisible: Boolean) {
        if (isVisible) {
            subtitleView.visibility = View.VISIBLE
            choiceView.visibility = View.VISIBLE
        } else {
            subtitleView.visibility = View.GONE
            choiceView.visibility = View.GONE
        }
    }

    /**
     * Clickability of the row and the switch follows the enabled flag, so a disabled row ignores
     * taps.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        isClickable = enabled
        switchView.isClickable = enabled
        ViewBindings.applyEnabledState(titleView, enabled)
        ViewBindings.applyEnabledState(subtitleView, enabled)
        ViewBindings.applyEnabledState(descriptionView, enabled)
        ViewBindings.applyEnabledState(switchHiddenIconView, enabled)
        ViewBindings.applyEnabledState(switchView, enabled)
        ViewBindings.applyEnabledState(iconView, enabled)
    }

    fun setSwitchEnabledCondition(condition: ((Boolean) -> Any?)?) {
        switchEnabledCondition = condition
    }

    fun setSwitchEnabledConditionPure(condition: ((Boolean) -> Any?)?) {
        switchEnabledConditionPure = condition
    }

    init {

        // Passing this as root attaches the layout's children to this view, so the lookups below
        // search them.
        val view = View.inflate(context, R.layout.view_advance_setting_item, this)
        titleView = view.findViewById(R.id.tv_advanceSettingItemTitle)
        subtitleView = view.findViewById(R.id.tv_advanceSettingItemSubTitle)
        choiceView = view.findViewById(R.id.iv_advanceSettingItemChoice)
        descriptionView = view.findViewById(R.id.tv_advanceSettingItemDescription)
        switchView = view.findViewById(R.id.sw_advanceSettingItem)
        switchHiddenIconView =
            view.findViewById(R.id.iv_advanceSettingItemSwitchHidden)
        iconView = view.findViewById(R.id.iv_advanceSettingItemIcon)

        // Without attributes nothing below runs: the views keep their layout defaults and
        // switchShown stays false, so the row click handler is attached.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdvanceSettingItem)
            val title = typedArray.getString(R.styleable.AdvanceSettingItem_asiTitle)
            val subTitle = typedArray.getString(R.styleable.AdvanceSettingItem_asiSubTitle)
            val description = typedArray.getString(R.styleable.AdvanceSettingItem_asiDescription)
            val dra = typedArray.getDrawable(R.styleable.AdvanceSettingItem_asiIcon)
            // When an attribute is missing, the switch starts off, the switch is shown and the
            // choice icon is hidden.
            val on = typedArray.getBoolean(R.styleable.AdvanceSettingItem_asiSwitchOn, false)
            switchShown = typedArray.getBoolean(R.styleable.AdvanceSettingItem_asiSwitchShown, true)
            val showChoice = typedArray.getBoolean(R.styleable.AdvanceSettingItem_asiShowChoice, false)


            titleView.text = title
            // A missing icon removes the icon view; a given icon is set as the view's background,
            // not its image.
            if (dra != null) {
                iconView.background = dra
            } else {
                iconView.visibility = View.GONE
            }
            subtitleView.text = subTitle
            descriptionView.text = description
            switchView.isChecked = on
            if (showChoice) {
                subtitleView.visibility = View.VISIBLE
                choiceView.visibility = View.VISIBLE
            } else {
                subtitleView.visibility = View.GONE
                choiceView.visibility = View.GONE
            }
            // Only one of the two views is made visible here; the other keeps the visibility the
            // layout gives it.
            if (switchShown) {
                switchView.visibility = View.VISIBLE
            } else {
                switchHiddenIconView.visibility = View.VISIBLE
            }
            // Returns the typed array once all values are read; nothing may read it after this.
            typedArray.recycle()
        }



        switchView.setOnCheckedChangeListener(CheckedChangeListener(this, 2))

        // The row-level click handler is attached only when the switch is hidden.
        if (!switchShown) {
            setOnClickListener(ClickHandler(17, this))
        }
    }

}

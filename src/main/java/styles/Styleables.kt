package styles

import com.briberix.android.autoclicker.R

/** The views' styled attributes, in the order of the indexes that the views read. */
object Styleables {
    /** 0 subtitle, 1 show choice, 2 description, 3 switch on, 4 switch shown, 5 icon, 6 title. */
    val advanceSettingItem: IntArray get() = R.styleable.AdvanceSettingItem
}

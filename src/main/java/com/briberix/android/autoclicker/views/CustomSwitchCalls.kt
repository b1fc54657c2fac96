package com.briberix.android.autoclicker.views

/** The switch's state as its Java-style callers read and set it. */
fun CustomSwitch.isChecked(): Boolean = isChecked

fun CustomSwitch.setChecked(checked: Boolean) {
    isChecked = checked
}

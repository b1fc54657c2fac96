package app.automation

import com.briberix.android.autoclicker.views.AdvanceSettingItem

/**
 * Coroutine body that turns the advance setting switch on.
 */
suspend fun HomeFragment.switchCheck() {
    (binding.advanceSetting as AdvanceSettingItem).setSwitchChecked(true)
}

// Until the settings screens issue brings these screens: the classes that the home tab opens.
package com.briberix.android.autoclicker.settings.ui
class SettingActivity : android.app.Activity()

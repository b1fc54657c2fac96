// Until the settings screens issue brings these screens: the classes that the home tab opens.
package com.briberix.android.autoclicker.help
class CustomSizeActivity : android.app.Activity()
class CustomButtonVisibilityActivity : android.app.Activity()

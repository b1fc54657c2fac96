// Until the settings screens issue brings these screens: the classes that the home tab opens.
package app.navigation
object WindowUtil { fun openPointList(activity: android.app.Activity, id: Long, fromEvent: Boolean) {} }

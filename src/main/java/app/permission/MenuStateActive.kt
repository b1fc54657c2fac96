package app.permission

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import permission.model.PermissionRequest

/**
 * The accessibility service request: granted once isServiceRunning answers true; the user turns the
 * service (named by componentName) on in the system's accessibility settings.
 */
class MenuStateActive(val componentName: ComponentName, val isServiceRunning: () -> Any) : PermissionRequest() {

    /**
     * isServiceRunning returns Any, so only a Boolean true grants; any other value, including a
     * non-Boolean one, counts as not granted.
     */
    override fun isGranted(context: Context) = isServiceRunning() == true

    override fun start(activity: Activity) {
        // The extra holds the component as package/class, the form flattenToString gives.
        activity.startActivity(
            Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                .putExtra(":settings:fragment_args_key", componentName.flattenToString())
        )
    }
}

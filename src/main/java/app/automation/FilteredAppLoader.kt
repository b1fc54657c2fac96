package app.automation

import app.util.AppContextHolder
import app.util.LogUtils
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.briberix.android.autoclicker.data.beans.AppInfo

suspend fun loadFilteredApps(manager: PackageManager, controller: AutomationController) {
    try {
        val packages = manager.getInstalledPackages(PackageManager.GET_ACTIVITIES)
        val pendingApps = controller.pending
        // The whole scan runs under the list's lock, so readers that lock on it never see a partly
        // filled list.
        synchronized(pendingApps) {
            packages.forEach { pkg ->
                try {
                    // A missing applicationInfo counts as flags 0, so that package is treated as
                    // non-system.
                    val flags = pkg.applicationInfo?.flags ?: 0
                    if ((flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                        val packageName = pkg.packageName
                        if (packageName != AppContextHolder.context?.packageName) {
                            val appName = pkg.applicationInfo?.let { manager.getApplicationLabel(it) }
                            val icon = manager.getApplicationIcon(packageName)
                            // Packages without a label are skipped. The last argument is the
                            // inverse of mutableStateFlag at scan time.
                            val item = appName?.let {
                                AppInfo(
                                    packageName,
                                    appName,
                                    icon,
                                    !controller.mutableStateFlag.value
                                )
                            }
                            if (item != null) controller.pending.add(item)
                        }
                    }
                } catch (e: Exception) {
                    // A failure on one package is logged and the scan goes on.
                    LogUtils.log("gggl", e.message ?: "cccccc")
                }
            }
        }
        // The null event marks the end of a scan. It is not sent if listing packages throws.
        controller.mutableSignals.emit(null)
    } catch (e: Exception) {
        LogUtils.log("gggl", e.message ?: "ddddd")
    }
}

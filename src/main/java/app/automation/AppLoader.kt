package app.automation

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.util.AppContextHolder
import app.util.LogUtils
import com.briberix.android.autoclicker.data.beans.AppInfo

internal suspend fun loadApps(manager: PackageManager, repo: AppRepository) {
    try {
        val packages = manager.getInstalledPackages(PackageManager.GET_ACTIVITIES)
        val pendingApps = repo.apps
        // Entries are appended under the list's lock. The list is not cleared here.
        synchronized(pendingApps) {
            packages.forEach { pkg ->
                try {
                    val flags = pkg.applicationInfo?.flags ?: 0
                    // System apps and this app itself are excluded. A null applicationInfo counts
                    // as non-system.
                    if ((flags and ApplicationInfo.FLAG_SYSTEM) == 0) {
                        val packageName = pkg.packageName
                        if (packageName != AppContextHolder.context?.packageName) {
                            val appName = pkg.applicationInfo?.let { manager.getApplicationLabel(it) }
                            val icon = manager.getApplicationIcon(packageName)
                            // Every item is created with the flag true, whatever the controller
                            // state.
                            val item = appName?.let {
                                AppInfo(
                                    packageName,
                                    appName,
                                    icon, true
                                )
                            }
                            if (item != null) repo.apps.add(item)
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.log("gggl", e.message ?: "cccccc")
                }
            }
        }
        // The null event marks the end of a scan. It is not sent if listing packages throws.
        repo.events.emit(null)
    } catch (e: Exception) {
        LogUtils.log("gggl", e.message ?: "ddddd")
    }
}

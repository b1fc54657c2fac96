package helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri

/**
 * The app's own package information, and its page in the Play Store.
 */
object AppPackage {
    @JvmStatic
    fun getAppInfo(context: Context): PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

    /** The app's version code, -1 when it can't be read (SavedTargetLoader). */
    @JvmStatic
    fun versionCode(context: Context): Lazy<Int> = lazyOf(try { getAppInfo(context).versionCode } catch (e: Exception) { -1 })

    /** The store app when there is one, else the store's web page. */
    @JvmStatic
    fun openStorePage(activity: Activity) {
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}

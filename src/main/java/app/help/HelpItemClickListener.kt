/*
 * Handles taps on the help screen's entries. MainFragment builds one listener per entry with a
 * fixed position, and onClick maps that position to an action. Most positions start an activity,
 * and two open a web page inside BrowserActivity. Position 2 hands the accessibility-service
 * request to the fragment's permissionController and reads the autoClickerRunning flag that the
 * fragment's onResume keeps current.
 */
package app.help

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import com.briberix.android.autoclicker.browser.BrowserActivity
import com.briberix.android.autoclicker.feedback.FeedbackActivity
import com.briberix.android.autoclicker.guide.GuideActivity
import com.briberix.android.autoclicker.service.AutoClickerService
import com.briberix.android.autoclicker.tutorial.TutorialActivity
import app.permission.MenuStateActive
import analytics.EventLogger
import analytics.LogKeys
import helpers.AppPackage

class HelpItemClickListener(
  val fragment: MainFragment,
  val position: Int,
) : View.OnClickListener {
  override fun onClick(view: View) {
    // Positions 0 to 4 use requireActivity or requireContext, which throw if the fragment is
    // detached. Positions 5 onward read fragment.activity and do nothing when it is null. Position
    // 7 and any value other than 0 to 6 fall to the tutorial branch.
    when (position) {
      0 -> {
        EventLogger.logEvent(LogKeys.instance, "key_log_start_gp_from_help")
        val activity = fragment.requireActivity()
        AppPackage.openStorePage(activity)
      }
      1 -> {
        val intent = Intent(fragment.requireActivity(), GuideActivity::class.java)
        intent.putExtra("refer", "help")
        fragment.startActivity(intent)
      }
      2 -> {
        EventLogger.logEvent(LogKeys.instance, "key_log_help_accessibility_click")
        // This branch is skipped while the service is already running, so a tap then only logs the
        // event. When the request is granted, fragment.onAllGranted runs as the callback.
        if (!fragment.autoClickerRunning) {
          val permissionController = fragment.permissionController
          val activity = fragment.requireActivity()
          val state = MenuStateActive(ComponentName(fragment.requireActivity(), AutoClickerService::class.java), DialogCancelOrServiceCheck.SERVICE_CHECK)
          val requests = listOf(state)
          permissionController.requestPermissions(activity, requests, fragment::onAllGranted)
        }
      }
      3 -> {
        val context = fragment.requireContext()
        val intent = Intent(context, BrowserActivity::class.java)
        intent.putExtra("url", "https://www.clickerapp.example/privacy/privacy.html")
        context.startActivity(intent)
      }
      4 -> {
        val context = fragment.requireContext()
        val intent = Intent(context, BrowserActivity::class.java)
        intent.putExtra("url", "https://www.clickerapp.example/privacy/recentyly_qa.html")
        context.startActivity(intent)
      }
      5 -> {
        val activity = fragment.activity
        if (activity != null) {
          // The app deep link is tried first. When no app can handle it, startActivity throws
          // ActivityNotFoundException, and the catch opens the same group as a web page instead.
          val intent2 = Intent("android.intent.action.VIEW", Uri.parse("fb://group/" + "100000000000000"))
          try {
            activity.startActivity(intent2)
          } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/groups/" + "100000000000000")))
          }
        }
      }
      6 -> {
        val activity = fragment.activity
        if (activity != null) {
          fragment.startActivity(Intent(activity, FeedbackActivity::class.java))
        }
      }
      else -> {
        val activity = fragment.activity
        if (activity != null) {
          fragment.startActivity(Intent(activity, TutorialActivity::class.java))
        }
      }
    }
  }
}

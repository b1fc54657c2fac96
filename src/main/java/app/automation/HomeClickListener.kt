/*
 * Handles clicks on the home screen; action picks the behaviour. 0 and any unlisted value open the
 * favourites tab, 1 offers a rewarded ad for VIP days, 2 shares the store link, 3 opens the guide,
 * and 4 releases the clicker controller. Each branch works through the owning HomeFragment and,
 * where it logs, sends an analytics event before acting.
 */
package app.automation

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.TextView
import analytics.EventLogger
import androidx.core.text.HtmlCompat
import com.briberix.android.autoclicker.MainActivity
import com.briberix.android.autoclicker.R
import com.briberix.android.autoclicker.guide.GuideActivity
import app.ui2.OnClickDispatcher
import dialog.VipDialog
import app.ui.ClickHandler

class HomeClickListener(
    val owner: HomeFragment,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            2 -> run {
                val fragment = owner
                EventLogger.logEvent("share")
                val context = fragment.requireContext()
                val text = fragment.getString(R.string.app_name)
                // The link is built from the running package name, so it points at whatever id the
                // app is installed under.
                val string = "https://play.google.com/store/apps/details?id=" + context.packageName
                val intent = Intent()
                intent.action = "android.intent.action.SEND"
                intent.putExtra("android.intent.extra.TEXT", "$text $string")
                intent.type = "text/plain"
                // Without a matching activity, startActivity would throw
                // ActivityNotFoundException. Here the click then does nothing beyond logging.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(Intent.createChooser(intent, "Share via"))
                }
            }
            4 -> {
                val fragment = owner
                EventLogger.logEvent("click_home_close")
                // With no connected service, serviceController is null and the click only logs.
                fragment.homeViewModel.serviceController?.release()
            }
            1 -> run {
                val fragment = owner
                // Users with VIP already active get no dialog from this button.
                if (!fragment.homeViewModel.userService.isVipActive()) {
                    val context = fragment.requireContext()
                    // The offered day count comes from the remote config key vip_reward_days. A
                    // missing entry gives "3", and a non-numeric value is printed and also gives
                    // 3. So "5" shows 5 days, while "five" shows 3.
                    val entry = fragment.homeViewModel.configurationRepository.configCache["vip_reward_days"]
                    val value = entry?.configurationValue ?: "3"
                    
                    val prob = try {
                        value.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        3
                    }
                    
                    val success = RewardAdAction(fragment, 1)
                    val vipDialog = VipDialog(context)
                    vipDialog.setContentView(R.layout.bb_dialog_ad)
                    val window = vipDialog.window
                    val layoutParams = window?.attributes
                    if (layoutParams != null) {
                        // The dialog is 85% of the screen width, for example 918 px on a 1080 px
                        // display. The height keeps the layout's value.
                        layoutParams.width = (context.resources.displayMetrics.widthPixels * 0.85).toInt()
                    }
                    window?.setAttributes(layoutParams)
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    val buttonOK = vipDialog.findViewById<Button>(R.id.btnOK)
                    val buttonCancel = vipDialog.findViewById<Button>(R.id.btn_cancel)
                    // The description string is formatted with the day count and then parsed as
                    // HTML. Any failure is only printed, so the dialog still shows with the
                    // layout's own text.
                    try {
                        val textView = vipDialog.findViewById<TextView>(R.id.ad_title)
                        val str = vipDialog.context.getString(R.string.ad_dialog_desc)
                        textView.text = HtmlCompat.fromHtml(str.format(prob), 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    buttonOK.setOnClickListener(OnClickDispatcher(1, success, vipDialog))
                    buttonCancel.setOnClickListener(ClickHandler(4, vipDialog))
                    vipDialog.show()
                    EventLogger.logEvent("key_log_show_vip_ad_dlg")
                }
            }
            0 -> run {
                val activity = owner
                // as? yields null when the host is not MainActivity; then the event is logged and
                // nothing else happens.
                val currentActivity = activity.activity as? MainActivity
                EventLogger.logEvent("click_home_recently_more")
                currentActivity?.selectNavigationItem(R.id.navigation_favourite, true)
            }
            3 -> run {
                val fragment = owner
                fragment.startActivity(Intent(fragment.requireActivity(), GuideActivity::class.java))
            }
            else -> run {
                val activity = owner
                val currentActivity = activity.activity as? MainActivity
                EventLogger.logEvent("click_home_recently_more")
                currentActivity?.selectNavigationItem(R.id.navigation_favourite, true)
            }
        }
    }
}

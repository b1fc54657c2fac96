/*
 * Routes values from several home-screen flows to reactions on the owning HomeFragment, where the
 * kind fixed at construction decides how emit reads each value: 0 export results, 1 mode-key
 * events, 2 point-list events, 3 preference snapshots, 4 app info, and any other number a Boolean
 * empty-list flag. Each Observe coroutine class builds one instance with a fixed kind and collects
 * its flow into it. emit casts the value on the assumption that the kind and the flow match, so a
 * mismatched pairing throws ClassCastException. Branches call requireContext or requireActivity,
 * so the fragment must be attached while collection runs.
 */
package app.automation

import android.content.ComponentName
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.datastore.preferences.core.Preferences
import androidx.viewpager2.widget.ViewPager2
import app.export.ExportCancelled
import app.export.ExportFailure
import app.export.ExportIdle
import app.export.ExportResult
import app.export.ExportSuccess
import app.ui2.LoadingDialog
import app.navigation.WindowUtil
import app.permission.MenuStateActive
import app.popup.EventLogger
import app.popup.HomeEvent
import app.popup.LogKeys
import app.popup.ModeKey
import app.popup.PointListEvent
import app.settings.SettingKeys
import app.state.ViewUtils
import app.toast.showToast
import app.util.LogUtils
import com.briberix.android.autoclicker.R
import app.action.SimpleScenario
import com.briberix.android.autoclicker.data.beans.AppInfo
import com.briberix.android.autoclicker.service.AutoClickerService
import com.briberix.android.autoclicker.views.AdvanceSettingItem
import com.briberix.android.autoclicker.views.IndicatorView
import kotlinx.coroutines.flow.FlowCollector

/** Shared collector for the home screen flows; [kind] selects which flow's values are handled. */
class HomeStateCollector(
    val owner: HomeFragment,
    val kind: Int) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 ->{
        // A null result returns early, and Idle and Cancelled fall through with no effect, so only
        // success and failure log an event and show a toast.
        val result = value as ExportResult? ?: return
        when {
            result is ExportIdle -> { }
            result is ExportSuccess -> {
                EventLogger.logEvent(LogKeys.DEFAULT, "home_export_success")
                showToast(owner.requireContext(), R.drawable.ic_success_24dp, R.string.dummy_success_export_message)
            }
            result is ExportFailure -> {
                EventLogger.logEvent(LogKeys.DEFAULT, "home_export_failed")
                showToast(owner.requireContext(), R.drawable.ic_error_24dp, R.string.failed_to_export_message)
            }
            result is ExportCancelled -> {  }
        }
    }

            1 ->{
        // Only ModeKey events start loading the reward ad and show the loading dialog. Other
        // HomeEvent values are ignored, while a value that is not a HomeEvent throws on the cast.
        if ((value as HomeEvent) is ModeKey) {
            owner.loadRewardAd()
            LoadingDialog.showLoadingDialog(owner.requireActivity())
        }
    }
            2 ->{
        val event = value as HomeEvent
        if (event is PointListEvent) {
            // Any exception from opening the point list is printed and swallowed, so collection of
            // the flow keeps running.
            try {
                WindowUtil.openPointList(owner.requireActivity(), event.scenarioId, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
            3 ->{
        val prefs = value as Preferences
        // A missing key reads as null and is treated like false, so permission is requested again
        // on every preference emission until the key holds true.
        val agreed = prefs[SettingKeys.agreeAccessibilityPermissionKey]
        if (agreed != true) {
            owner.permissionController.requestPermissions(owner.requireActivity(), LogUtils.listOf(
                MenuStateActive(ComponentName(owner.requireActivity(), AutoClickerService::class.java), DialogCancelAction.serviceRunningCheck)), DialogCancelAction.noOpAction)
        }
    }
            4 ->{
        val appInfo = value as AppInfo
        LogUtils.logDebug("gggl", "Home Fragment scenarioViewModel.appInfoFlow.collect")
        // The emitted AppInfo itself is unused and only triggers a refresh. The refresh is skipped
        // while the adapter is null or the view model holds no app infos.
        if (owner.appAdapter != null && !owner.homeViewModel.appInfos.isEmpty()) {
            owner.appAdapter?.refresh()
        }
    }
            else ->{
        // True hides the pager and indicator, scales in the empty icon and text, and turns off
        // selection mode, the play and stop buttons and all four settings items. False turns those
        // controls back on.
        val isEmpty = value as Boolean
        val b = owner.binding
        if (isEmpty) {
            (b.viewPager as ViewPager2).visibility = View.INVISIBLE
            owner.showWithScale(b.emptyIcon as ImageView)
            owner.showWithScale(b.emptyText as TextView)
            (b.indicator as IndicatorView).visibility = View.INVISIBLE
            owner.scenarioListAdapter.setSelectionMode(false)
            ViewUtils.setShown(b.playButton as ImageView, false)
            ViewUtils.setShown(b.stopButton as ImageView, false)
            ViewUtils.setShown(b.stopButton as ImageView, false)
            (b.settingsA as AdvanceSettingItem).isEnabled = false
            (b.settingsB as AdvanceSettingItem).isEnabled = false
            (b.settingsC as AdvanceSettingItem).isEnabled = false
            (b.settingsD as AdvanceSettingItem).isEnabled = false
        } else {
            // A pending selectedItem is consumed once. If it holds a SimpleScenario,
            // createInflater gets its package name. The field is then cleared, so the next
            // non-empty emission takes the branch that shows the pager.
            val selected = owner.selectedItem
            if (selected != null) {
                val s = selected.scenario as? SimpleScenario
                val pkg = s?.packageName
                if (s != null) owner.createInflater(pkg, s)
                owner.selectedItem = null
            } else {
                (b.viewPager as ViewPager2).visibility = View.VISIBLE
                (b.indicator as IndicatorView).visibility = View.VISIBLE
                owner.hideWithScale(b.emptyIcon as ImageView)
                owner.hideWithScale(b.emptyText as TextView)
            }
            owner.scenarioListAdapter.setSelectionMode(true)
            ViewUtils.setShown(b.playButton as ImageView, true)
            ViewUtils.setShown(b.stopButton as ImageView, true)
            ViewUtils.setShown(b.stopButton as ImageView, true)
            (b.settingsA as AdvanceSettingItem).isEnabled = true
            (b.settingsB as AdvanceSettingItem).isEnabled = true
            (b.settingsC as AdvanceSettingItem).isEnabled = true
            (b.settingsD as AdvanceSettingItem).isEnabled = true
        }
    }
        }
    }
}

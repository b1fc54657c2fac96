/*
 * Routes one-argument callbacks from the app list screen, the home screen and the scenario list
 * screen to a handler chosen by the numeric kind given at construction. Each branch casts the
 * bound receiver and the incoming value to the types that kind expects, so a mismatched receiver
 * or value fails with a ClassCastException. Kinds 5 and 8 return a Boolean that answers whether a
 * game mode change may go ahead. The other kinds launch work, open dialogs or activities and log
 * analytics events, then return Unit. Every kind not matched explicitly falls through to the
 * scenario list's export handler.
 */
package app.ui

import android.app.Dialog
import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import analytics.LogKeys
import app.action.ScenarioType
import app.action.SimpleScenario
import app.automation.CancelClickListener
import app.automation.HomeFragment
import app.automation.ScenarioDialogListener
import app.automation.ScenarioMenuAction
import app.autoclicker.ui.FloatingMenu
import app.autoclicker.ui.OverlayScenario
import app.recorder.OverlayPanel
import app.scenario.ui.ItemPickerDialog
import app.scenario.ui.PendingScenarioHolder
import app.scenario.ui.ScenarioDialogClickListener
import app.scenario.ui.showRunningDialog
import app.scenario.ui.ScenarioListFragment
import applist.actions.RelatedAppClickFlow
import android.content.ContextWrapper
import app.automation.GameModeApplier
import app.automation.RewardAdAction
import app.ui2.OnClickDispatcher
import dialog.BaseDialog
import com.briberix.android.autoclicker.R
import com.briberix.android.autoclicker.applist.AppListActivity
import com.briberix.android.autoclicker.data.beans.AppInfo
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The constructor values are passed unchanged to FunctionReferenceImpl, and only kind decides
 * behaviour; invoke reads the receiver that the superclass holds, not a field of its own.
 */
class ReceiverAction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * Every branch except kinds 5 and 8 returns this Unit value.
     */
    override fun invoke(value: Any?): Any? {
        val result = Unit
        when (kind) {
            /* Kinds 0 to 3 are the floating menus' callbacks, which those menus join without a ReceiverAction:
            0 -> (receiver as FloatingOverlay).updateMenuPosition(value as Point)
            1 -> return (receiver as OverlayScenario).onToggle(value as Boolean)
            2 -> FloatingMenu.updatePosition(receiver as FloatingMenu, value as Point)
            3 -> return (receiver as OverlayPanel).onToggle(value as Boolean)
            */
            4 -> {
                val appInfo = value as AppInfo
                val activity = receiver as AppListActivity
                // Kind 4 runs RelatedAppClickFlow for the picked app on the IO dispatcher inside
                // the activity's lifecycle scope, so the work is cancelled if the activity is
                // destroyed first.
                activity.lifecycleScope.launch(Dispatchers.IO) { RelatedAppClickFlow(activity, appInfo)() }
                return result
            }
            5 -> {
                val isGameMode = value as Boolean
                val fragment = receiver as HomeFragment
                // Kind 5 honours a pending adShown flag once: the flag is cleared and true is
                // returned. For example, with adShown true, isGameMode true and game mode locked,
                // this call returns true, but the next identical call returns false.
                return if (fragment.adShown) {
                    fragment.adShown = false
                    true
                } else if (isGameMode) {
                    fragment.viewModel.gameModeAccess.isUnlocked()
                } else {
                    true
                }
            }
            6 -> {
                val appInfo = value as AppInfo
                val fragment = receiver as HomeFragment
                // Kind 6 does nothing while the fragment is detached and has no context. Otherwise
                // it sets the dialog controller to MULTIPLE before starting with the app's
                // package.
                if (fragment.context != null) {
                    fragment.dialogController = ScenarioType.MULTIPLE
                    fragment.startWithApp(appInfo.packageName)
                    LogKeys.logEvent("click_home_app", appInfo.packageName)
                }
                return result
            }
            7 -> {
                val enable = value as Boolean
                val fragment = receiver as HomeFragment
                val vm = fragment.viewModel
                // Kind 7 applies the game mode switch in the view model's scope, so the work is
                // tied to the view model and not to the fragment's view.
                vm.viewModelScope.launch(block = GameModeApplier(vm, enable, null))
                return result
            }
            8 -> {
                val enable = value as Boolean
                val fragment = receiver as HomeFragment
                // Kind 8 gates turning game mode on. Turning it off, or turning it on when access
                // is already unlocked, returns true at once. Otherwise a reward-ad offer dialog is
                // shown and false is returned immediately, without waiting for the user's answer.
                return if (!enable) {
                    true
                } else if (fragment.viewModel.gameModeAccess.isUnlocked()) {
                    true
                } else {
                    val context = fragment.requireContext()
                    val callback = RewardAdAction(fragment, 0)
                    val dialog = BaseDialog(context)
                    dialog.setContentView(2131427395)
                    val window = dialog.window
                    val params = window?.attributes
                    // The dialog is 85 percent of the screen width; for example, a 1080 px screen
                    // gives 918 px after truncation.
                    params?.width = (context.resources.displayMetrics.widthPixels * 0.85).toInt()
                    if (window != null) {
                        window.setAttributes(params)
                    }
                    if (window != null) {
                        // A ColorDrawable of 0 is fully transparent, so only the layout's own
                        // background shows around the content.
                        window.setBackgroundDrawable(ColorDrawable(0))
                    }
                    val btnConfirm: Button = dialog.findViewById(R.id.btnConfirm)
                    val btnCancel: Button = dialog.findViewById(R.id.btnCancel)
                    // Confirm hands the RewardAdAction and the dialog to OnClickDispatcher kind 3,
                    // while cancel gives the dialog to ClickListener kind 6.
                    btnConfirm.setOnClickListener(OnClickDispatcher(3, callback, dialog))
                    btnCancel.setOnClickListener(ClickListener(6, dialog))
                    dialog.show()
                    LogKeys.logEvent("key_log_show_game_mode_ad_dlg")
                    false
                }
            }
            9 -> {
                val holder = value as PendingScenarioHolder
                val fragment = receiver as HomeFragment
                val scenario = holder.scenario
                // Kind 9 acts only on a SimpleScenario whose package name is null or empty. It
                // opens the app list with the scenario's database id under "scenario_dbid". The
                // event is logged even when the fragment has no activity.
                if (scenario is SimpleScenario && scenario.packageName.isNullOrEmpty()) {
                    // No app linked yet: let the user pick one
                    val activity = fragment.activity
                    if (activity != null) {
                        val intent = Intent(activity, AppListActivity::class.java)
                        intent.putExtra("scenario_dbid", scenario.id.id)
                        activity.startActivity(intent)
                    }
                    LogKeys.logEvent("click_home_relate_app")
                }
                return result
            }
            10 -> {
                val holder = value as PendingScenarioHolder
                val fragment = receiver as HomeFragment
                LogKeys.logEvent("home_start_scenario", holder.name)
                // The running flag is cast straight to Boolean, so a null value throws here. While
                // a scenario runs, nothing starts directly; the dialog's positive button passes
                // the holder to ScenarioDialogListener kind 1.
                if (fragment.viewModel.isScenarioRunning.value as Boolean) {
                    LogKeys.logEvent("home_start_protected_because_running")
                    val context = fragment.requireContext()
                    val builder = AlertDialog.Builder(context)
                    builder.setTitle(2131821007)
                    builder.setMessage(2131820961)
                    builder.setPositiveButton(2131820649, ScenarioDialogListener(fragment, holder, 1))
                    builder.setNegativeButton(2131820625, CancelClickListener(0))
                    builder.create().show()
                } else {
                    // The hard cast throws for any non-SimpleScenario, so once it passes, related
                    // is the same object and is never null here.
                    val scenario = holder.scenario as SimpleScenario
                    fragment.dialogController = scenario.type
                    val related = holder.scenario as? SimpleScenario
                    fragment.startScenario(related?.appPackage, scenario)
                }
                return result
            }
            11 -> {
                val holder = value as PendingScenarioHolder
                val fragment = receiver as HomeFragment
                val firstItem = fragment.getString(2131820628)
                val secondItem = fragment.getString(2131820678)
                val thirdItem = fragment.getString(2131820945)
                val fourthItem = fragment.getString(2131820704)
                val items = arrayOf(firstItem, secondItem, thirdItem, fourthItem)
                val context = fragment.context
                if (context != null) {
                    // The listener is created before the dialog exists, so the dialog reaches it
                    // through this shared reference. The reference is filled before show, so it is
                    // set before any item can be clicked.
                    val dialogRef = Ref.ObjectRef<Dialog>()
                    // Kind 11 offers four entries. The same label strings go to
                    // ScenarioMenuAction, with the second label first. Listener kind 0 is the home
                    // screen variant, while kind 16 below uses 1.
                    val listener = ScenarioMenuAction(secondItem, fragment, holder, firstItem, thirdItem, fourthItem, dialogRef, 0)
                    val dialog = ItemPickerDialog(context as ContextWrapper, items, listener)
                    dialogRef.element = dialog
                    dialog.show()
                }
                return result
            }
            12 -> {
                val holder = value as PendingScenarioHolder
                val fragment = receiver as HomeFragment
                HomeFragment.showConfirmDialog(fragment, holder)
                return result
            }
            13 -> {
                val holder = value as PendingScenarioHolder
                val fragment = receiver as HomeFragment
                HomeFragment.exportScenario(fragment, holder)
                return result
            }
            14 -> {
                val holder = value as PendingScenarioHolder
                val fragment = receiver as ScenarioListFragment
                val scenario = holder.scenario
                // Kind 14 repeats kind 9 for the scenario list screen, without the analytics
                // event.
                if (scenario is SimpleScenario && scenario.packageName.isNullOrEmpty()) {
                    // No app linked yet: let the user pick one
                    val activity = fragment.activity
                    if (activity != null) {
                        val intent = Intent(activity, AppListActivity::class.java)
                        intent.putExtra("scenario_dbid", scenario.id.id)
                        activity.startActivity(intent)
                    }
                }
                return result
            }
            15 -> {
                val holder = value as PendingScenarioHolder
                val fragment = receiver as ScenarioListFragment
                LogKeys.logEvent("list_start_scenario", holder.name)
                // Kind 15 mirrors kind 10 for the list screen. A running scenario leads to the
                // shared running dialog, with ScenarioDialogClickListener kind 0 and a trailing
                // argument of 1.
                if (fragment.viewModel.isScenarioRunning.value as Boolean) {
                    showRunningDialog(fragment, ScenarioDialogClickListener(fragment, holder, 0), 1)
                } else {
                    val scenario = holder.scenario as SimpleScenario
                    fragment.dialogController = scenario.type
                    val related = holder.scenario as? SimpleScenario
                    fragment.startScenario(related?.appPackage, scenario)
                }
                return result
            }
            16 -> {
                val holder = value as PendingScenarioHolder
                val fragment = receiver as ScenarioListFragment
                val firstItem = fragment.getString(2131820628)
                val secondItem = fragment.getString(2131820678)
                val thirdItem = fragment.getString(2131820945)
                val fourthItem = fragment.getString(2131820704)
                // "Share" is the entry ScenarioMenuAction kind 1 shares the export for.
                val items = arrayOf(firstItem, secondItem, thirdItem, fourthItem, "Share")
                val context = fragment.context
                if (context != null) {
                    val dialogRef = Ref.ObjectRef<Dialog>()
                    // The labels and the shared dialog reference work as in kind 11, with listener
                    // kind 1 for the five-entry list menu.
                    val listener = ScenarioMenuAction(secondItem, fragment, holder, firstItem, thirdItem, fourthItem, dialogRef, 1)
                    val dialog = ItemPickerDialog(context as ContextWrapper, items, listener)
                    dialogRef.element = dialog
                    dialog.show()
                }
                return result
            }
            17 -> {
                val holder = value as PendingScenarioHolder
                val fragment = receiver as ScenarioListFragment
                // Kind 17 leaves deletion, including any confirmation, to the fragment.
                fragment.onDeleteClicked(holder)
                return result
            }
            else -> {
                // Every kind not matched above lands here, including 18 and any value below 4, so
                // an unexpected kind triggers an export instead of doing nothing.
                val holder = value as PendingScenarioHolder
                val fragment = receiver as ScenarioListFragment
                fragment.onExportClicked(holder)
                return result
            }
        }
        return result
    }
}

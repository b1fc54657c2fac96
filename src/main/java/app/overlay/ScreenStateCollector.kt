package app.overlay

import app.handler.DialogAction
import app.ui2.PopupDialog
import com.briberix.android.autoclicker.MainActivity
import app.action.SimpleScenario
import adapters.PointListAdapter
import databinding.ButtonRowBinding
import viewbinding.PanelBinding
import app.pointlist.PointListListener
import app.settings.PanelButtonsVisibility
import app.settings.ScenarioSettingData
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.briberix.android.autoclicker.help.CustomButtonVisibilityActivity
import com.briberix.android.autoclicker.points_list.PointListActivity
import com.briberix.android.autoclicker.settings.ui.SettingActivity
import com.briberix.android.autoclicker.views.CustomSwitch
import com.briberix.android.autoclicker.views.isChecked
import com.briberix.android.autoclicker.views.setChecked
import app.util.LogUtils
import kotlinx.coroutines.flow.FlowCollector
import app.autoclicker.ui.BitmapLoader
import app.overlay2.PointView
import app.overlay2.SwipeHintView
import com.briberix.android.autoclicker.R
/* Imports used only by the kinds kept unbuilt (see the note in emit):
import G6.g_2
import H6.a_2
import Z.L_2
import Z.W_2
import state.StateHolder
import state.StateSnapshot
import app.automation.AutomationController
import app.automation.SaveState
import app.automation.SessionController
import app.scenario.ui.ScenarioBottomSheetDialog
import utils.AppContextHolder
import com.briberix.android.autoclicker.applist.AppListActivity
import com.briberix.android.autoclicker.core.common.overlays.views.ProportionalImageView
import com.briberix.android.autoclicker.data.beans.AppInfo
import com.briberix.android.autoclicker.help.view.SimplePointView
import com.briberix.android.autoclicker.tutorial.TutorialActivity
import kotlin.jvm.internal.Ref
import utils.LogUtils
*/

class ScreenStateCollector(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : FlowCollector<Any?> {
    /**
     * Each branch casts value and target without checking, so a value or target of another type
     * fails with ClassCastException rather than being skipped. Any kind outside 0 to 14 falls to
     * the last branch and treats target as TutorialActivity.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            /* Kinds 0 to 3, 5, 8, 10, 11, 13 and the last (the tutorial's) belong to other screens; they are kept
               here, unbuilt, so a kind other than 4, 6, 7, 9, 12 and 14 does nothing. (Kind 0 is not needed for
               the floating menu: ProportionalImageView follows the button size setting itself.)
            // requestLayout makes the view measure again, so the new scale changes its size and
            // not only its drawing.
            0 -> { val data = value as ScenarioSettingData; (target as ProportionalImageView).let { view -> view.scale = data.controllerButtonRatio; view.requestLayout() } }
            1 -> (target as StateHolder).state.set(value as StateSnapshot)
            // Keeps the collected value and aborts the flow
            2 -> { (target as Ref.ObjectRef<Any?>).element = value; throw a_2(this) }
            // L_2.f runs only when store.h.a() is not a W_2.
            3 -> { val store = target as L_2; if (store.h.a() !is W_2) L_2.f(store, true) }
            */
            // An exception from show() is printed and swallowed so that collection keeps running.
            4 -> (target as MainActivity).let { activity -> PopupDialog(activity).also { dlg -> dlg.action = DialogAction(7, activity, dlg) }.let { d -> try { d.show() } catch (e: Exception) { e.printStackTrace() } } }
            /*
            // Only SAVED launches the target app. Every other state is ignored.
            5 -> { if (value as SaveState == SaveState.SAVED) (target as SessionController).launchTargetApp(true) }
            */
            // The text size is baseTextSize times ratio, e.g. 24 × 1.5 = 36. updateTextMetrics
            // follows setTextSize so the metrics match the new size. postInvalidateOnAnimation may
            // be called from any thread and redraws on the next frame.
            6 -> { val ratio = (value as Number).toFloat(); LogUtils.log("gggl", "PointView pointViewRatio.colllect ${ratio} ${Thread.currentThread().name}"); (target as PointView).let { view -> view.textScale = ratio; view.loadBitmap(); view.textPaint.setTextSize(view.baseTextSize * view.textScale); view.updateTextMetrics(); view.postInvalidateOnAnimation() } }
            7 -> { val ratio = (value as Number).toFloat(); (target as SwipeHintView).let { view -> view.textScale = ratio; view.bitmap = BitmapLoader.load(R.drawable.point_mark, ratio, view.resources); view.textPaint.setTextSize(view.baseTextSize * view.textScale); view.updateTextMetrics(); view.postInvalidateOnAnimation() } }
            /*
            // The refresh is skipped while the adapter is missing or the app list is empty. The
            // emitted AppInfo itself is not read.
            8 -> { val info = value as AppInfo; (target as AppListActivity).let { activity -> if (activity.adapter != null && activity.viewModel.value.apps.isNotEmpty()) activity.adapter?.d() } }
            // A null value changes nothing. Each switch and icon is written only when it differs
            // from the setting, so repeated equal emissions cause no extra setChecked or
            // visibility calls.
            */
            9 -> { val v = value as PanelButtonsVisibility?; if (v != null) (target as CustomButtonVisibilityActivity).let { act ->
                if (((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnActionList as CustomSwitch).isChecked() != v.addBtnVisibility) ((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnActionList as CustomSwitch).setChecked(v.addBtnVisibility)
                if (((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnAddClick as AppCompatImageView).visibility == View.VISIBLE != v.addBtnVisibility) LogUtils.setVisible((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnAddClick as AppCompatImageView, v.addBtnVisibility)
                if (((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnAddClick as CustomSwitch).isChecked() != v.swipeBtnVisibility) ((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnAddClick as CustomSwitch).setChecked(v.swipeBtnVisibility)
                if (((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnAddSwipe as AppCompatImageView).visibility == View.VISIBLE != v.swipeBtnVisibility) LogUtils.setVisible((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnAddSwipe as AppCompatImageView, v.swipeBtnVisibility)
                if (((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnIcon as CustomSwitch).isChecked() != v.removeBtnVisibility) ((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnIcon as CustomSwitch).setChecked(v.removeBtnVisibility)
                if (((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnRemove as AppCompatImageView).visibility == View.VISIBLE != v.removeBtnVisibility) LogUtils.setVisible((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnRemove as AppCompatImageView, v.removeBtnVisibility)
                if (((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnViewsVisible as CustomSwitch).isChecked() != v.visibilityBtnVisibility) ((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnViewsVisible as CustomSwitch).setChecked(v.visibilityBtnVisibility)
                if (((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnViewsVisible as AppCompatImageView).visibility == View.VISIBLE != v.visibilityBtnVisibility) LogUtils.setVisible((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnViewsVisible as AppCompatImageView, v.visibilityBtnVisibility)
                if (((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnStop as CustomSwitch).isChecked() != v.stopBtnVisibility) ((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnStop as CustomSwitch).setChecked(v.stopBtnVisibility)
                if (((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnStop as AppCompatImageView).visibility == View.VISIBLE != v.stopBtnVisibility) LogUtils.setVisible((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnStop as AppCompatImageView, v.stopBtnVisibility)
                if (((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnAddSwipe as CustomSwitch).isChecked() != v.iconBtnVisibility) ((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnAddSwipe as CustomSwitch).setChecked(v.iconBtnVisibility)
                if (((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnIcon as AppCompatImageView).visibility == View.VISIBLE != v.iconBtnVisibility) LogUtils.setVisible((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnIcon as AppCompatImageView, v.iconBtnVisibility)
                if (((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnSave as CustomSwitch).isChecked() != v.settingBtnVisibility) ((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnSave as CustomSwitch).setChecked(v.settingBtnVisibility)
                if (((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnActionList as AppCompatImageView).visibility == View.VISIBLE != v.settingBtnVisibility) LogUtils.setVisible((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnActionList as AppCompatImageView, v.settingBtnVisibility)
                if (((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnRemove as CustomSwitch).isChecked() != v.saveBtnVisibility) ((act.mViewBinding.simpleBtnSave as ButtonRowBinding).btnRemove as CustomSwitch).setChecked(v.saveBtnVisibility)
                if (((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnSave as AppCompatImageView).visibility == View.VISIBLE != v.saveBtnVisibility) LogUtils.setVisible((act.mViewBinding.simpleBtnSetting as ButtonRowBinding).btnSave as AppCompatImageView, v.saveBtnVisibility)
                if (((act.mViewBinding.simpleBtnStop as PanelBinding).simpleBtnViewsVisible as CustomSwitch).isChecked() != v.simpleVisibilityBtnVisibility) ((act.mViewBinding.simpleBtnStop as PanelBinding).simpleBtnViewsVisible as CustomSwitch).setChecked(v.simpleVisibilityBtnVisibility)
                if (((act.mViewBinding.simpleBtnViewsVisible as PanelBinding).simpleBtnViewsVisible as AppCompatImageView).visibility == View.VISIBLE != v.simpleVisibilityBtnVisibility) LogUtils.setVisible((act.mViewBinding.simpleBtnViewsVisible as PanelBinding).simpleBtnViewsVisible as AppCompatImageView, v.simpleVisibilityBtnVisibility)
                if (((act.mViewBinding.simpleBtnStop as PanelBinding).simpleBtnStop as CustomSwitch).isChecked() != v.simpleStopBtnVisibility) ((act.mViewBinding.simpleBtnStop as PanelBinding).simpleBtnStop as CustomSwitch).setChecked(v.simpleStopBtnVisibility)
                if (((act.mViewBinding.simpleBtnViewsVisible as PanelBinding).simpleBtnStop as AppCompatImageView).visibility == View.VISIBLE != v.simpleStopBtnVisibility) LogUtils.setVisible((act.mViewBinding.simpleBtnViewsVisible as PanelBinding).simpleBtnStop as AppCompatImageView, v.simpleStopBtnVisibility)
                if (((act.mViewBinding.simpleBtnStop as PanelBinding).simpleBtnSetting as CustomSwitch).isChecked() != v.simpleSettingBtnVisibility) ((act.mViewBinding.simpleBtnStop as PanelBinding).simpleBtnSetting as CustomSwitch).setChecked(v.simpleSettingBtnVisibility)
                if (((act.mViewBinding.simpleBtnViewsVisible as PanelBinding).simpleBtnSetting as AppCompatImageView).visibility == View.VISIBLE != v.simpleSettingBtnVisibility) LogUtils.setVisible((act.mViewBinding.simpleBtnViewsVisible as PanelBinding).simpleBtnSetting as AppCompatImageView, v.simpleSettingBtnVisibility)
                if (((act.mViewBinding.simpleBtnStop as PanelBinding).simpleBtnSave as CustomSwitch).isChecked() != v.simpleSaveBtnVisibility) ((act.mViewBinding.simpleBtnStop as PanelBinding).simpleBtnSave as CustomSwitch).setChecked(v.simpleSaveBtnVisibility)
                if (((act.mViewBinding.simpleBtnViewsVisible as PanelBinding).simpleBtnSave as AppCompatImageView).visibility == View.VISIBLE != v.simpleSaveBtnVisibility) LogUtils.setVisible((act.mViewBinding.simpleBtnViewsVisible as PanelBinding).simpleBtnSave as AppCompatImageView, v.simpleSaveBtnVisibility)
                if (((act.mViewBinding.simpleBtnStop as PanelBinding).simpleBtnIcon as CustomSwitch).isChecked() != v.simpleIconBtnVisibility) ((act.mViewBinding.simpleBtnStop as PanelBinding).simpleBtnIcon as CustomSwitch).setChecked(v.simpleIconBtnVisibility)
                if (((act.mViewBinding.simpleBtnViewsVisible as PanelBinding).simpleBtnIcon as AppCompatImageView).visibility == View.VISIBLE != v.simpleIconBtnVisibility) LogUtils.setVisible((act.mViewBinding.simpleBtnViewsVisible as PanelBinding).simpleBtnIcon as AppCompatImageView, v.simpleIconBtnVisibility)
            } }
            /*
            10 -> { val data = value as ScenarioSettingData; (target as SimplePointView).let { view -> view.scale = data.pointViewRatio; view.bitmap = AppContextHolder.scaledBitmap(2131165517, data.pointViewRatio, view.resources); view.textPaint.setTextSize(view.defaultSize * view.scale); view.updateTextMetrics(); view.invalidate() } }
            // When stopped, the status becomes CONFIGURING before the flag is cleared, and lastId
            // is reset to -1.
            11 -> { val running = value as Boolean; (target as AutomationController).let { ctrl -> if (running) ctrl.mutableStateFlag.i(null, true) else { ctrl.mutableStatus.i(null, SaveState.CONFIGURING); ctrl.mutableStateFlag.i(null, false); ctrl.lastId.e(-1L) } } }
            */
            // A null scenario or null action list leaves the current list and adapter untouched.
            // Otherwise a new adapter is built for every emission.
            12 -> { val scenario = value as SimpleScenario?; val actions = scenario?.simpleActions; if (actions != null) (target as PointListActivity).let { a ->
                val recycler = a.mViewBinding.list
                a.listAdapter = PointListAdapter(actions, PointListListener(a, recycler))
                recycler.setLayoutManager(LinearLayoutManager(recycler.context))
                recycler.setAdapter(a.listAdapter)
                // Moves the item touch helper from its previous list (if any) to this one
                // (ItemTouchHelper.attachToRecyclerView, whose copy is in ScreenStateCollectorLibrary.kt)
                a.itemTouchHelper.attachToRecyclerView(recycler)
            } }
            /*
            // On SAVED the view model is told first and the dialog is dismissed after. All other
            // states are ignored.
            13 -> { if (value as SaveState == SaveState.SAVED) (target as ScenarioBottomSheetDialog).let { dlg -> dlg.viewModel.onSaved(dlg.context, true); dlg.dismiss() } }
            */
            14 -> { val s = value as ScenarioSettingData; (target as SettingActivity).let { act ->
                act.mViewBinding.apply { actionDelay.setText(s.defaultActionDelayMs.toString()); swipeDuration.setText(s.swipeMs.toString()) }
            } }
            /*
            else -> { if (value as SaveState == SaveState.SAVED) (target as TutorialActivity).let { act -> act.viewModelDelegate.value.onSaved(act, true) } }
            */
            else -> {}
        }
    }
}

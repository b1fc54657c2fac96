package com.briberix.android.autoclicker.points_list

import android.content.DialogInterface
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import adapters.PointListAdapter
import app.di.ActivityInjector
import app.pointlist.PointDialogClickListener
import app.pointlist.PointListBackClickListener
import app.pointlist.PointListViewModel
import app.pointlist.PointMoveCallback
import app.pointlist.loadPoints
import app.ui2.OverlayPanel
import app.ui3.BaseActivity
import com.briberix.android.autoclicker.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The point list (WindowUtil.openPointList): the actions of a scenario in their order. A tap opens
 * an action's popup, whose save stores it; a drag moves an action; save and back ask whether to
 * store the new order before leaving.
 */
class PointListActivity : BaseActivity() {

    lateinit var mViewBinding: ActivityPointListBinding

    val viewModel: PointListViewModel by lazy { switchingViewModel(3, PointListViewModel::class.java) }

    var listAdapter: PointListAdapter? = null

    /** The action popup shown last. */
    var actionPopup: OverlayPanel? = null

    val itemTouchHelper = ItemTouchHelper(PointMoveCallback(this))

    init {
        addOnContextAvailableListener(ActivityInjector(this, 9))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_point_list, null, false) as LinearLayout
        mViewBinding = ActivityPointListBinding(
            root,
            root.findViewById(R.id.point_list_back),
            root.findViewById(R.id.point_list_save),
            root.findViewById(R.id.point_list),
        )
        setContentView(root)
        mViewBinding.back.setOnClickListener(PointListBackClickListener(this, 1))
        mViewBinding.save.setOnClickListener(PointListBackClickListener(this, 0))

        viewModel.fromEvent = intent.getBooleanExtra(EXTRA_FROM_EVENT, false)
        val scenarioId = intent.getLongExtra(EXTRA_SCENARIO_ID, -1L)
        lifecycleScope.launch {
            // The editor may still hold the scenario of a menu that ran before; the list edits its own.
            if (viewModel.repository.editSession.scenarioId?.id != scenarioId) viewModel.repository.stopEdition()
            viewModel.repository.startEdition(scenarioId)
            loadPoints(this@PointListActivity)
        }
    }

    /** Asks whether to save: yes stores the actions in their order and leaves, no only leaves. */
    override fun onBackPressed() {
        val dialogRef = Ref.ObjectRef<AlertDialog>()
        dialogRef.element = AlertDialog.Builder(this)
            .setMessage(R.string.point_list_exit_message)
            .setPositiveButton(R.string.point_list_exit_save, PointDialogClickListener(this, dialogRef))
            .setNegativeButton(R.string.point_list_exit_discard, PointDialogClickListener(dialogRef, this))
            .show()
    }

    override fun onDestroy() {
        actionPopup?.dismiss(windowManager)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_SCENARIO_ID = "scenario_id"
        const val EXTRA_FROM_EVENT = "from_event"

        /** Closes the exit dialog held in [scope] and leaves the list. */
        @JvmStatic
        fun onExitConfirmed(activity: PointListActivity, scope: Ref.ObjectRef<*>) {
            (scope.element as DialogInterface?)?.dismiss()
            activity.finish()
        }
    }
}

/** The point list's views (layout activity_point_list): back, save, and the list of actions. */
class ActivityPointListBinding(
    @JvmField val root: LinearLayout,
    @JvmField val back: ImageView,
    @JvmField val save: TextView,
    @JvmField val list: RecyclerView,
)

/*
 * Handles a dialog button press for the point list screen in one of two ways, chosen by the
 * constructor used. Mode 0 passes the activity and scope reference to
 * PointListActivity.onExitConfirmed, while any other mode launches exitBlock on the view model's
 * scope with a DialogAction.
 */
package app.pointlist

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.handler.DialogAction
import com.briberix.android.autoclicker.points_list.PointListActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PointDialogClickListener : DialogInterface.OnClickListener {

    val mode: Int
    val activity: PointListActivity
    val scope: Ref.ObjectRef<*>

    constructor(activity: PointListActivity, scope: Ref.ObjectRef<*>) {
        mode = 1
        this.activity = activity
        this.scope = scope
    }

    /**
     * Only the argument order separates this constructor (mode 0) from the one above (mode 1).
     */
    constructor(scope: Ref.ObjectRef<*>, activity: PointListActivity) {
        mode = 0
        this.scope = scope
        this.activity = activity
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                PointListActivity.onExitConfirmed(activity, scope)
                return
            }
            else -> {
                val viewModel = activity.viewModel
                val action = DialogAction(10, activity, scope)
                // The IO dispatcher keeps exitBlock off the main thread.
                viewModel.viewModelScope.launch(Dispatchers.IO) { exitBlock(viewModel, action) }
                return
            }
        }
    }
}

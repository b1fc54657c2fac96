package app.handler

import android.app.Activity
import app.ui2.PopupDialog
import com.briberix.android.autoclicker.points_list.PointListActivity
import helpers.AppPackage
import kotlin.jvm.internal.Ref

/**
 * What runs once a dialog's choice is done; [kind] 7: the main screen's rating prompt (held in [arg])
 * opens the store page and closes; 10: the point list's exit dialog (held in [arg]) closes and the
 * point list leaves.
 */
class DialogAction(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val arg: Any?) : Function0<Unit> {
    /**
     * Any other kind throws AssertionError, so an unknown kind fails at once.
     */
    override fun invoke() {
        when (kind) {
            7 -> {
                // The store page opens before the prompt is dismissed, and [target] must be an
                // Activity.
                AppPackage.openStorePage(target as Activity)
                (arg as PopupDialog).dismiss()
            }
            10 -> PointListActivity.onExitConfirmed(target as PointListActivity, arg as Ref.ObjectRef<*>)
            else -> throw AssertionError(kind)
        }
    }
}

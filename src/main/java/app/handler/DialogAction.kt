package app.handler

import com.briberix.android.autoclicker.points_list.PointListActivity
import kotlin.jvm.internal.Ref

/**
 * What runs once a dialog's choice is done; [kind] 10: the point list's exit dialog (held in
 * [arg]) closes and the point list leaves.
 */
class DialogAction(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val arg: Any?) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            else -> PointListActivity.onExitConfirmed(target as PointListActivity, arg as Ref.ObjectRef<*>)
        }
    }
}

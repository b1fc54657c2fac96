package app.handler

import com.briberix.android.autoclicker.points_list.PointListActivity
import kotlin.jvm.internal.Ref

/**
 * What runs once a dialog's choice is done; [kind] 10: the point list's exit dialog (held in
 * [arg]) closes and the point list leaves. (Kind 7, the main screen's popup, comes with its issue.)
 */
class DialogAction(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val arg: Any?) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            10 -> PointListActivity.onExitConfirmed(target as PointListActivity, arg as Ref.ObjectRef<*>)
            else -> throw AssertionError(kind)
        }
    }
}

/*
 * Moves a list's item-touch helper onto the binding's current list. It first unhooks the helper
 * from the list it had: it removes its touch listener and attach registration, cancels its running
 * animations and drops its tracker and gesture state. It then points the helper at the new list,
 * reads its dimensions and touch slop from that list, and registers it again.
 */
package app.overlay

// ScreenStateCollector's kind 12 moved the list's ItemTouchHelper from its old list to the new one
// with a copy of RecyclerView's ItemTouchHelper.attachToRecyclerView; the app calls that method
// instead, so the copy stays out of the build (build/excluded.txt).

import C4.d_2
import app.diff.x_2
import app.diff.y_2
import app.diff.z_2
import android.view.ViewConfiguration

fun attachToRecyclerView(a: Any) {
                val helper = a.itemTouchHelper
                val current = helper.r
                val newList = a.mViewBinding.list
                // The identity check turns a repeat call with the same list into a no-op, so the
                // helper is never registered twice on one list.
                if (current !== newList) {
                    val touchListener = helper.z
                    // A helper that has no list yet skips the teardown and only attaches.
                    if (current != null) {
                        current.c0(helper)
                        val old = helper.r
                        old.y.remove(touchListener)
                        // The old list's field is cleared only while it still holds this helper's
                        // listener, so a listener set by other code stays.
                        if (old.z === touchListener) old.z = null
                        val attachListeners = helper.r.K_3
                        attachListeners?.remove(helper)
                        val animations = helper.p
                        for (index in animations.size - 1 downTo 0) {
                            val animation = animations[0] as x_2
                            animation.g.cancel()
                            y_2.a(animation.e)
                        }
                        animations.clear()
                        helper.w = null
                        val tracker = helper.t
                        if (tracker != null) { tracker.recycle(); helper.t = null }
                        val gestureListener = helper.y
                        if (gestureListener != null) { gestureListener.a = false; helper.y = null }
                        if (helper.x != null) helper.x = null
                    }
                    // The helper must point at the new list first, because the slop and the
                    // registrations below read the list through it.
                    helper.r = newList
                    val resources = newList.resources
                    helper.f = resources.getDimension(2131099820)
                    helper.g = resources.getDimension(2131099819)
                    helper.q = ViewConfiguration.get(helper.r.context).scaledTouchSlop
                    helper.r.i(helper)
                    helper.r.y.add(touchListener)
                    val attached = helper.r
                    // The attach-listener collection is created on demand, so the first helper on
                    // a list makes it.
                    if (attached.K_3 == null) attached.K_3 = ArrayList()
                    attached.K_3.add(helper)
                    // The gesture listener and detector were dropped in the teardown and are
                    // rebuilt for the new list's context.
                    helper.y = z_2(helper)
                    helper.x = d_2(helper.r.context, helper.y)
                }
}

package app.pointlist

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.briberix.android.autoclicker.points_list.PointListActivity
import java.util.Collections

/**
 * The point list's drag: a row dragged up or down moves its action in the scenario's list, whose
 * actions are numbered again in their new order (the order they are stored and played in).
 */
class PointMoveCallback(private val activity: PointListActivity) :
    ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // With no scenario loaded, the move is refused and the row stays put.
        val actions = activity.viewModel.scenario.value?.simpleActions ?: return false
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        // A drag over several rows comes in as one call for each adjacent step. Dragging row 0 to
        // row 2 swaps 0 and 1, then 1 and 2.
        Collections.swap(actions, from, to)
        // All actions are numbered again. After swapping the first two of three, they get 0, 1, 2
        // in the new order.
        actions.forEachIndexed { index, action -> action.actionIndex = index }
        // Only the move is announced here; the full rebind waits for the drop.
        activity.listAdapter?.notifyItemMoved(from, to)
        return true
    }

    /**
     * The swipe directions are 0, so this is never reached.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    /** Once dropped, the rows are bound again, so that each tap reaches its row's new position. */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        fillPointList(activity)
    }
}

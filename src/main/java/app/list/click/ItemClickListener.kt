/*
 * Forwards a click on a list row to the adapter's listener as an item click, passing the clicked
 * view, the captured position and the holder's item id, with null as the first argument.
 */
package app.list.click

import adapters.PointListAdapter
import android.view.View
import app.pointlist.PointListListener

class ItemClickListener(
    @JvmField val `this$0`: PointListAdapter,
    @JvmField val `$position`: Int,
    @JvmField val `$itemHolder`: ItemHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        val adapter = `this$0`
        (adapter.listener as PointListListener)
            .onItemClick(null, view, `$position`, `$itemHolder`.itemId)
    }
}

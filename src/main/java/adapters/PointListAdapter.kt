package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.recyclerview.widget.RecyclerView
import app.action.BaseAction
import app.action.SimpleSwipe
import app.list.click.ItemClickListener
import app.list.click.ItemHolder
import com.briberix.android.autoclicker.R

/**
 * The point list's rows: one an action of the scenario, in the scenario's order, with its name and
 * its delay; a tap hands the row's position to [listener].
 */
class PointListAdapter(
    val actions: List<BaseAction>,
    @JvmField val listener: AdapterView.OnItemClickListener,
) : RecyclerView.Adapter<ItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_point, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val action = actions[position]
        holder.name.text = action.name
        holder.detail.text = holder.itemView.context.getString(
            if (action is SimpleSwipe) R.string.point_list_swipe else R.string.point_list_click, action.repeatDelay
        )
        holder.itemView.setOnClickListener(ItemClickListener(this, position, holder))
    }

    override fun getItemCount(): Int = actions.size
}

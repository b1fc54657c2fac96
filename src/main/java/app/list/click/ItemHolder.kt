package app.list.click

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briberix.android.autoclicker.R

/** A row of the point list: the action's name and its kind and delay. */
class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Both views are looked up once when the row is made, so binding doesn't search the row again.
     */
    val name: TextView = view.findViewById(R.id.point_name)
    val detail: TextView = view.findViewById(R.id.point_detail)
}

package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.overlay3.ScreenMetrics
import com.briberix.android.autoclicker.R
import com.briberix.android.autoclicker.data.beans.AppInfo

/** A grid of installed apps, four to a row of the screen's width: icon and name; a tap hands the app on. */
class AppListAdapter(
    private val screenMetrics: ScreenMetrics,
    private val apps: List<AppInfo>,
    private val onItemClick: (AppInfo) -> Unit,
) : RecyclerView.Adapter<AppListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.app_icon)
        val name: TextView = view.findViewById(R.id.app_name)
    }

    override fun getItemCount() = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false)
        view.layoutParams.width = screenMetrics.screenSize.x / 4
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val app = apps[position]
        holder.icon.setImageDrawable(app.appIcon)
        holder.name.text = app.appName
        holder.itemView.setOnClickListener { onItemClick(app) }
    }

    /** Shows the list again after it changed. */
    fun refresh() = notifyDataSetChanged()
}

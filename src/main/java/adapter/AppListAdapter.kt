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

/** The installed apps, one cell each (a quarter of the screen's width); a tap hands the app to [listener]. */
class AppListAdapter(
    private val screenMetrics: ScreenMetrics,
    private val apps: List<AppInfo>,
    private val listener: (AppInfo) -> Unit,
) : RecyclerView.Adapter<AppListAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.app_icon)
        val name: TextView = view.findViewById(R.id.app_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false)
        view.layoutParams.width = screenMetrics.screenSize.x / 4
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = apps[position]
        holder.icon.setImageDrawable(app.appIcon)
        holder.name.text = app.appName
        holder.itemView.setOnClickListener { listener(app) }
    }

    override fun getItemCount(): Int = apps.size
}

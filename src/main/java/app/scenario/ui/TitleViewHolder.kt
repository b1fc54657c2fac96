/*
 * Holds a row view and finds its title TextView once, when the holder is built.
 */
package app.scenario.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briberix.android.autoclicker.R

internal class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.title)
}

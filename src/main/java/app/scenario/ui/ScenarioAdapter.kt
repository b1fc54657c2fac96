/*
 * Shows the scenario list as rows through a ListAdapter, which compares each newly submitted list
 * with the old one through DiffCallback and updates only the rows that changed. Items of type
 * ScenarioListAdItem get view type 1 and an ad holder. Every other item gets type 0 and a
 * ScenarioViewHolder that carries the five click callbacks. The interactive flag is kept here and
 * handed to each scenario row when it is bound, so changing it means rebinding rows.
 */
package app.scenario.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The scenario list's rows: a scenario row for each scenario, and the native ad row. */
class ScenarioAdapter(
    private val onItemClick: (PendingScenarioHolder) -> Unit,
    private val onStartClick: (PendingScenarioHolder) -> Unit,
    private val onMoreClick: (PendingScenarioHolder) -> Unit,
    private val onExportClick: (PendingScenarioHolder) -> Unit,
    private val onDeleteClick: (PendingScenarioHolder) -> Unit,
) : ListAdapter<PendingScenarioHolder, RecyclerView.ViewHolder>(DiffCallback) {

    /** False while the rows' buttons must not react. */
    private var interactive = true

    fun setInteractive(interactive: Boolean) {
        // notifyDataSetChanged rebinds every visible row so each one picks up the new flag;
        // diffing alone would not, because the items themselves have not changed.
        this.interactive = interactive
        notifyDataSetChanged()
    }

    /** The home tab's name for [setInteractive]. */
    fun setSelectionMode(enabled: Boolean) = setInteractive(enabled)

    /**
     * Type 1 is for ad rows and 0 for everything else; onCreateViewHolder relies on these same two
     * numbers.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position) is ScenarioListAdItem) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) ScenarioAdViewHolder.create(inflater, parent)
        else ScenarioViewHolder(ItemScenarioBinding.inflate(inflater, parent), onItemClick, onStartClick, onMoreClick, onExportClick, onDeleteClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // A type-0 holder whose item is not a ScenarioListSimpleItem is not bound, so it keeps
        // whatever it showed before.
        if (holder is ScenarioViewHolder && item is ScenarioListSimpleItem) holder.bind(item, interactive)
        else if (holder is ScenarioAdViewHolder) holder.bind()
    }

    /**
     * Rows with the same stableId count as the same row, which may have moved or been edited; full
     * equality then decides whether that row is rebound.
     */
    object DiffCallback : DiffUtil.ItemCallback<PendingScenarioHolder>() {
        override fun areItemsTheSame(oldItem: PendingScenarioHolder, newItem: PendingScenarioHolder) =
            oldItem.stableId == newItem.stableId

        override fun areContentsTheSame(oldItem: PendingScenarioHolder, newItem: PendingScenarioHolder) = oldItem == newItem
    }
}

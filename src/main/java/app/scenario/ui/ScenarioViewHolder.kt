/*
 * Binds one simple scenario row: its name, its click, swipe and pause counts, and its repeat and
 * duration texts. It also sets an export check that shows only in export rows, the linked app's
 * icon, and five click targets. Each target passes the row to its own listener, but only when bind
 * received interactive as true. A non-interactive row stays visible but ignores taps.
 */
package app.scenario.ui

import android.content.pm.PackageManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.action.SimpleScenario
import com.briberix.android.autoclicker.R

/**
 * The binding's root becomes the item view; each callback receives the row's PendingScenarioHolder.
 */
internal class ScenarioViewHolder(
    val binding: ItemScenarioBinding,
    private val appIconListener: (PendingScenarioHolder) -> Unit,
    private val startScenarioListener: (PendingScenarioHolder) -> Unit,
    private val moreScenarioListener: (PendingScenarioHolder) -> Unit,
    private val exportClickListener: (PendingScenarioHolder) -> Unit,
    private val deleteScenarioListener: (PendingScenarioHolder) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ScenarioListSimpleItem, interactive: Boolean) {
        val scenario: SimpleScenario = item.scenario
        binding.name.text = scenario.name
        binding.clickCount.text = item.clickCount.toString()
        binding.swipeCount.text = item.swipeCount.toString()
        binding.pauseCount.text = item.pauseCount.toString()
        binding.repeatText.text = item.repeatText
        binding.durationText.text = item.maxDurationText
        // Outside export the check is GONE, so it takes no space. isChecked is still set each
        // time, so a recycled view never keeps a stale check.
        binding.exportRadio.visibility = if (item.showExportCheckbox) View.VISIBLE else View.GONE
        binding.exportRadio.isChecked = item.checkedForExport
        // The linked app's icon, else the "add an app" icon.
        val icon = scenario.packageName?.takeIf { it.isNotEmpty() }?.let {
            try {
                itemView.context.packageManager.getApplicationIcon(it)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }
        // Both branches set an image, so a recycled holder never shows the previous row's icon.
        if (icon != null) binding.appIcon.setImageDrawable(icon) else binding.appIcon.setImageResource(R.drawable.ic_add_app)
        // Listeners are replaced on every bind and capture this item, so taps always report the
        // row currently shown.
        binding.appIcon.setOnClickListener { if (interactive) appIconListener(item) }
        binding.start.setOnClickListener { if (interactive) startScenarioListener(item) }
        binding.more.setOnClickListener { if (interactive) moreScenarioListener(item) }
        binding.export.setOnClickListener { if (interactive) exportClickListener(item) }
        binding.delete.setOnClickListener { if (interactive) deleteScenarioListener(item) }
    }
}

package app.scenario.ui

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import app.ads.nativead.NativeAdBinder

/**
 * The binding's root becomes the item view; each callback receives the row's ScenarioInfo.
 */
internal class ScenarioViewHolder(
    val binding: NativeAdBinder,
    private val appIconListener: (Triple<ScenarioInfo, String, Drawable?>?) -> Unit,
    private val startScenarioListener: (ScenarioInfo) -> Unit,
    private val moreScenarioListener: (ScenarioInfo) -> Unit,
    exportClickListener: (ScenarioInfo) -> Unit,
    deleteScenarioListener: (ScenarioInfo) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
}

/*
 * Shows the scenario list's native ad in a row built in code. create makes a NativeAdView holding
 * one headline TextView, and bind fills it from the ad cache for the list's slot.
 */
package app.scenario.ui

import ads.AdSlot
import ads.NativeAdLoader
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAdView

/** The native ad row: the scenario list slot's loaded ad. */
internal class ScenarioAdViewHolder(private val adView: NativeAdView, private val headline: TextView) : RecyclerView.ViewHolder(adView) {

    fun bind() {
        // With no ad cached for the slot, bind returns early and the row keeps whatever it showed
        // before.
        val ad = NativeAdLoader.adCache[AdSlot.SCENARIO_LIST_NATIVE] ?: return
        headline.text = ad.getHeadline()
        adView.setNativeAd(ad)
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): ScenarioAdViewHolder {
            val adView = NativeAdView(parent.context)
            // The params are RecyclerView.LayoutParams because the view becomes a RecyclerView
            // row: full width, and as tall as its content.
            adView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val headline = TextView(parent.context)
            adView.addView(headline)
            return ScenarioAdViewHolder(adView, headline)
        }
    }
}

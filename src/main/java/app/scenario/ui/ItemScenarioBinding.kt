/*
 * Holds a scenario row's views, each found once by id when the row is inflated, so an adapter can
 * bind rows without searching the layout again.
 */
package app.scenario.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.briberix.android.autoclicker.R

/** The views of a scenario row (layout item_scenario). */
class ItemScenarioBinding(
    val root: View,
    val name: TextView,
    val clickCount: TextView,
    val swipeCount: TextView,
    val pauseCount: TextView,
    val repeatText: TextView,
    val durationText: TextView,
    val appIcon: ImageView,
    val start: View,
    val more: View,
    val export: View,
    val delete: View,
    val exportRadio: RadioButton,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ItemScenarioBinding {
            // attachToRoot is false, so parent only supplies layout params and the row is left for
            // the adapter to add, as RecyclerView requires.
            val view = inflater.inflate(R.layout.item_scenario, parent, false)
            // Arguments follow the constructor's order. A view missing from item_scenario comes
            // back null from findViewById and fails at its non-null parameter with
            // NullPointerException.
            return ItemScenarioBinding(
                view, view.findViewById(R.id.scenario_name), view.findViewById(R.id.click_count),
                view.findViewById(R.id.swipe_count), view.findViewById(R.id.pause_count),
                view.findViewById(R.id.repeat_text), view.findViewById(R.id.duration_text),
                view.findViewById(R.id.app_icon), view.findViewById(R.id.btn_start), view.findViewById(R.id.btn_more),
                view.findViewById(R.id.btn_export), view.findViewById(R.id.btn_delete), view.findViewById(R.id.export_radio),
            )
        }
    }
}

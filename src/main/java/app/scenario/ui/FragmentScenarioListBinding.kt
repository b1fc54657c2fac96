package app.scenario.ui

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.briberix.android.autoclicker.R

/** The views of the scenario list screen (layout fragment_scenario_list), under the names its code uses. */
class FragmentScenarioListBinding(
    val root: View,
    val fourth: RecyclerView,
    val third: View,
    val content: View,
    val second: View,
    val adContainer: FrameLayout,
) {
    companion object {
        /**
         * Arguments follow the constructor's order: fourth is the list (R.id.scenario_list), and
         * the others use their own ids.
         */
        fun bind(view: View) = FragmentScenarioListBinding(
            view, view.findViewById(R.id.scenario_list), view.findViewById(R.id.third), view.findViewById(R.id.content),
            view.findViewById(R.id.second), view.findViewById(R.id.ad_container),
        )
    }
}

/*
 * Finds every view of the home tab once, when the binding is built, and keeps each in a field so
 * later code reads it without searching the tree again. A second group of getters returns those
 * same view objects under other names, so a change made through either name shows on the one
 * shared view. The companion's bind only wraps the constructor, so binding the tab costs one
 * lookup per field.
 */
package app.autoclicker.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.briberix.android.autoclicker.R
import com.briberix.android.autoclicker.views.AdvanceSettingItem
import com.briberix.android.autoclicker.views.IndicatorView

/** The home tab's views (layout fragment_home), under the names its code and its helpers use. */
class HomeBinding(val root: View) {
    /**
     * All lookups run in the constructor in declaration order, so the root must already hold the
     * full layout. An id that is missing makes Kotlin's null check on the non-null field type
     * throw NullPointerException while the binding is built.
     */
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    val share: ImageView = root.findViewById(R.id.home_share)
    val guide: ImageView = root.findViewById(R.id.home_guide)
    val vip: ImageView = root.findViewById(R.id.home_vip)
    val vipDays: TextView = root.findViewById(R.id.home_vip_days)
    val vp: ViewPager2 = root.findViewById(R.id.home_intro)
    val indicatorView: IndicatorView = root.findViewById(R.id.home_intro_dots)
    val noticeVersion: TextView = root.findViewById(R.id.home_notice)
    val recentMore: TextView = root.findViewById(R.id.home_recent_more)
    val scenarioList: RecyclerView = root.findViewById(R.id.home_scenarios)
    val emptyIcon: ImageView = root.findViewById(R.id.home_empty_icon)
    val emptyHint: TextView = root.findViewById(R.id.home_empty_hint)
    val appList: RecyclerView = root.findViewById(R.id.home_apps)
    val settingA: AdvanceSettingItem = root.findViewById(R.id.home_setting_game)
    val settingB: AdvanceSettingItem = root.findViewById(R.id.home_setting_buttons)
    val settingC: AdvanceSettingItem = root.findViewById(R.id.home_setting_size)
    val settingD: AdvanceSettingItem = root.findViewById(R.id.home_setting_general)
    val menuButton: ImageView = root.findViewById(R.id.home_menu)
    val playButton: ImageView = root.findViewById(R.id.home_single)
    val playAllButton: ImageView = root.findViewById(R.id.home_multiple)
    val recordButton: ImageView = root.findViewById(R.id.home_record)
    val stopButton: ImageView = root.findViewById(R.id.home_stop)

    // The same views under the names the home tab's helpers use.
    val viewPager get() = vp
    /**
     * These getters hold no state of their own; each call returns the field it names, so two names
     * never point at different view instances.
     */
    val indicator get() = indicatorView
    val emptyText get() = emptyHint
    val settingsA get() = settingA
    val settingsB get() = settingB
    val settingsC get() = settingC
    val settingsD get() = settingD
    /**
     * advanceSetting returns the same item as settingA and settingsA, so three names reach the
     * home_setting_game view.
     */
    val advanceSetting get() = settingA

    companion object {
        /**
         * Takes the tab's already inflated root; it creates nothing new besides the binding.
         */
        fun bind(view: View) = HomeBinding(view)
    }
}

package app.scenario.ui

import android.view.View
import com.briberix.android.autoclicker.MainActivity
import com.briberix.android.autoclicker.R

/**
 * The list's header buttons: [kind] 0 imports scenarios from a zip, 1 goes to the home tab where new
 * scenarios are made, 2 shows or hides the search by name.
 */
class ScenarioClickListener(val fragment: ScenarioListFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Both flags are set before the picker opens, so they are in place when its result
                // comes back.
                fragment.importMode = true
                fragment.adLoaded = false
                fragment.launchBackupPicker(null)
            }
            // If the fragment is not attached to a MainActivity, the tap does nothing.
            1 -> (fragment.activity as? MainActivity)?.selectNavigationItem(R.id.navigation_home, true)
            else -> fragment.toggleSearch()
        }
    }
}

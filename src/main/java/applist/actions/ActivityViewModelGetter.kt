/*
 * Returns one of the activity's ViewModel parts, chosen by index: 0 gives the provider factory, 1
 * the store, and any other value the creation extras.
 */
package applist.actions

import com.briberix.android.autoclicker.applist.AppListActivity

class ActivityViewModelGetter(
    private val activity: AppListActivity,
    private val index: Int
) : (()->Any) {
    override fun invoke(): Any {
        return when(index) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}

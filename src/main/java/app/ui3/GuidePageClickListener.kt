/*
 * Click listener that switches a guide screen's view pager to a fixed page.
 */
package app.ui3

import android.view.View
import com.briberix.android.autoclicker.guide.GuideActivity

class GuidePageClickListener(
    val activity: GuideActivity,
    val page: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Selects the page index given at construction.
        activity.binding.viewPager.currentItem = page
    }
}

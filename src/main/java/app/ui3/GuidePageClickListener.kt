package app.ui3

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.briberix.android.autoclicker.guide.GuideActivity

class GuidePageClickListener(
    val activity: GuideActivity,
    val page: Int
) : View.OnClickListener {

    /**
     * Moves the pager to this listener's fixed page. The clicked view is ignored.
     */
    override fun onClick(v: View?) {
        (activity.binding.viewPager as ViewPager2).currentItem = page
    }
}

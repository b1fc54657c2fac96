/*
 * Draws a centred horizontal row of page dots and rebuilds all of them whenever the count or the
 * active position changes. The active dot is 20 dp wide and the others 10 dp, all 6 dp tall with 2
 * dp on each side.
 */
package com.briberix.android.autoclicker.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.briberix.android.autoclicker.R
import androidx.core.content.ContextCompat
import app.display.DisplayUtils

class IndicatorView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var dotCount = 0
    private var activePosition = 0
    private val dotMargin: Int = DisplayUtils.dpToPx(2).toInt()

    fun setActivePosition(position: Int) {
        // Positions outside 0 until dotCount are ignored, and the old position is kept.
        if (position in 0..<this.dotCount) {
            this.activePosition = position
            refreshDots()
        }
    }

    /**
     * activePosition is not adjusted here; if the new count is not above it, no dot is drawn as
     * active.
     */
    fun setDotCount(dotCount: Int) {
        this.dotCount = dotCount
        refreshDots()
    }

    init {
        this.orientation = HORIZONTAL
        this.gravity = Gravity.CENTER
    }

    fun refreshDots() {
        removeAllViews()

        for (i in 0 until this.dotCount) {
            val dot = View(context)
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                DisplayUtils.dpToPx(6).toInt()
            )
            params.setMargins(this.dotMargin, 0, this.dotMargin, 0)

            // For example, with dotCount 3 and active 1, the widths are 10, 20 and 10 dp, plus 4
            // dp of margin each, 52 dp in all.
            if (i == this.activePosition) {
                dot.background = ContextCompat.getDrawable(context, R.drawable.indicator_dot_active)
                params.width = DisplayUtils.dpToPx(20).toInt()
            } else {
                dot.background = ContextCompat.getDrawable(context, R.drawable.indicator_dot_inactive)
                params.width = DisplayUtils.dpToPx(10).toInt()
            }
            dot.layoutParams = params
            addView(dot)
        }
    }
}

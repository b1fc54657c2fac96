// Stand-in for MagicIndicator's CommonNavigatorAdapter (JitPack only): gives the navigator its titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.content.Context
import android.view.View

abstract class CommonNavigatorAdapter {
    abstract fun getCount(): Int

    abstract fun getTitleView(context: Context, index: Int): View
}

package com.briberix.android.autoclicker.guide

import androidx.core.view.ViewCompat
import app.util.AppContextHolder
import helper.ActivityHelper
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import app.ui3.IndicatorPageListener
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.briberix.android.autoclicker.MainActivity
import com.briberix.android.autoclicker.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import androidx.viewbinding.ViewBindings
import app.ui3.GuideBinding
import analytics.EventLogger
import analytics.LogKeys
import feedback.InsetsApplier
import app.ui3.BannerAdListener
import androidx.appcompat.app.AppCompatActivity
import app.ui3.GuidePagerAdapter
import app.ui3.GuideTabAdapter
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * A content layout ID of 0 means none is set here; onCreate calls setContentView itself.
 */
class GuideActivity : AppCompatActivity(0) {

    lateinit var binding: GuideBinding
    var referrer: String? = null
    var pageIndex: Int = 0

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * When opened with refer "splash", going back starts MainActivity before finishing. Any other
     * referrer, including null, just finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (referrer == "splash") {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get intent extras
        referrer = intent.getStringExtra("refer")
        // Defaults to the first page when the extra is absent.
        pageIndex = intent.getIntExtra("page_index", 0)

        // Inflate layout
        val inflatedView = layoutInflater.inflate(R.layout.activity_guide, null, false)
        val adContainer = ViewBindings.findChildViewById<FrameLayout>(inflatedView, R.id.ad_container) ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.ad_container)
        )
        val backButton = ViewBindings.findChildViewById<ImageView>(inflatedView, R.id.ivBack) ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.ivBack)
        )
        val indicator = ViewBindings.findChildViewById<MagicIndicator>(inflatedView, R.id.indicator) ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.indicator)
        )
        val tabLayout = ViewBindings.findChildViewById<FrameLayout>(inflatedView, R.id.tab_layout) ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.tab_layout)
        )
        val pager = ViewBindings.findChildViewById<ViewPager2>(inflatedView, R.id.pager) ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.pager)
        )

        binding = GuideBinding(
            inflatedView as ConstraintLayout,
            adContainer,
            backButton,
            indicator,
            tabLayout,
            pager,
            5
        )

        setContentView(binding.root)

        // Setup AdMob banner
        try {
            val displayMetrics = resources.displayMetrics
            // API 30+ uses the current window bounds, which follow multi-window size; older
            // versions use the display width. Both values are in pixels.
            val adWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = windowManager.currentWindowMetrics
                windowMetrics.bounds.width()
            } else {
                displayMetrics.widthPixels
            }
            // Converts pixels to dp and truncates the result, e.g. 1080 px / 2.75 density = 392.7,
            // giving 392 dp.
            val screenWidthDp = (adWidth / displayMetrics.density).toInt()
            val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, screenWidthDp)
            val adView = AdView(this).apply {
                adListener = BannerAdListener(0)
            }

            // Clears the container so it only ever holds this one banner.
            binding.adContainer.removeAllViews()
            binding.adContainer.addView(adView)

            // The ad unit and size must both be set before loadAd is called.
            val adUnit = if (AppContextHolder.useTestAds) {
                "ca-app-pub-3940256099942544/9214589741"
            } else {
                "ca-app-pub-0000000000000000/0000000000"
            }
            adView.setAdUnitId(adUnit)
            adView.setAdSize(adSize)

            val adRequest = AdRequest.Builder().build()
            adView.loadAd(adRequest)
            // Logged when the request is sent, not when the ad loads.
            EventLogger.logEvent(LogKeys.ads,"key_log_custom_banner_load")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Window insets and system bars
        ActivityHelper.setupWindow(this)
        ActivityHelper.applyStatusBarStyle(this)
        ActivityHelper.setLightStatusBars(this, true)

        val insetsListener = InsetsApplier(1)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, insetsListener)

        // Setup ViewPager2 adapter
        val fragmentAdapter = GuidePagerAdapter(this)
        binding.viewPager.setAdapter(fragmentAdapter)

        // The back arrow goes through onBackPressed, so the splash rule applies here too.
        val backClickListener = View.OnClickListener { onBackPressed() }
        binding.backButton.setOnClickListener(backClickListener)

        // Setup MagicIndicator
        val magicIndicator = binding.indicator
        // Tab titles in display order.
        val tabTitles = arrayOf(
            getString(R.string.how_application_works),
            getString(R.string.instructions_anylayoutadditionalSettings),
            getString(R.string.basic_application_settings)
        )
        val tabList = arrayListOf(*tabTitles)

        val commonNavigator = CommonNavigator(this)
        commonNavigator.setAdapter(GuideTabAdapter(tabList, this))
        // Adjust mode spreads the tabs across the full navigator width.
        commonNavigator.setAdjustMode(true)
        magicIndicator.setNavigator(commonNavigator)

        // Once laid out, the pager opens on the page asked for (page_index)
        Handler(Looper.getMainLooper()).post { binding.viewPager.setCurrentItem(pageIndex, false) }

        // Attach ViewPager change listener
        val indicatorViewPagerCallback = binding.indicator
        val pagerViewPagerCallback = binding.viewPager
        // Registered after the page change was posted, but the post runs only after onCreate
        // returns. This callback therefore also sees the jump to page_index.
        val pageChangeListener = IndicatorPageListener(3, indicatorViewPagerCallback)
        pagerViewPagerCallback.registerOnPageChangeCallback(pageChangeListener)
    }
}

package com.briberix.android.autoclicker.feedback

import O.F_2
import W4.b_2
import a.ActivityHelper
import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.briberix.android.autoclicker.R
import app.di.ActivityInjector
import app.state.l0_2
import f7.V_2
import h.f_2
import app.config.DataStoreHolder
import app.ads.nativead.NativeAdBinder
import feedback.InsetsApplier
import feedback.FeedbackClickListener
import feedback.FeedbackTextWatcher

class FeedbackActivity : f_2(), b_2 {

    @JvmField
    var delegate: X0.f_2? = null
    // Component manager instance
    @JvmField
    @Volatile
    var componentManager: U4.b_2? = null
    @JvmField
    val lock = Any()
    @JvmField
    var initialized = false

    // ViewBinding for this activity
    lateinit var mViewBinding: NativeAdBinder
    lateinit var viewModel: V_2
    // Server config repository
    lateinit var serverConfigurationRepository: DataStoreHolder

    companion object {
        const val INITIAL_STATE = 0

        // Switches the text color of the action view by state
        @JvmStatic
        fun setTextColorForState(activity: FeedbackActivity, enabled: Boolean) {
            if (enabled) {
                val color = activity.getColor(2131034871)
                activity.mViewBinding.llCategory.setTextColor(color)
            } else {
                val color = activity.getColor(2131034229)
                activity.mViewBinding.llCategory.setTextColor(color)
            }
        }
    }

    init {
        e(ActivityInjector(this, 5))
    }

    // Generated component of the component manager
    override fun a(): Any = getComponentManager().a()

    // Provides custom ViewModel factory
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return l0_2.A(this, super.getDefaultViewModelProviderFactory())
    }

    // Lazy initialization of component manager
    fun getComponentManager(): U4.b_2 {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = U4.b_2(this)
                }
            }
        }
        return componentManager!!
    }

    // Base onCreate, then hands the creation extras to the holder when needed
    fun setupBase(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is b_2) {
            val value = getComponentManager().c()
            delegate = value
            if (value.F()) {
                value.j_2 = defaultViewModelCreationExtras
            }
        }
    }

    // Called on activity creation
    override fun onCreate(savedInstanceState: Bundle?) {
        setupBase(savedInstanceState)

        // Inflate layout and bind views
        val layoutInflater = layoutInflater
        val inflatedView = layoutInflater.inflate(R.layout.activity_feedback, null, false)
        val ivBack = l0_2.x(inflatedView, R.id.ivBack) as ImageView? ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.ivBack)
        )
        val llGooglePlay = l0_2.x(inflatedView, R.id.llGooglePlay) as LinearLayout? ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.llGooglePlay)
        )
        val tvGpLabel = l0_2.x(inflatedView, R.id.tvGpLabel) as TextView? ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.tvGpLabel)
        )
        val etEmail = l0_2.x(inflatedView, R.id.etEmail) as EditText? ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.etEmail)
        )
        val etFeedback = l0_2.x(inflatedView, R.id.etFeedback) as EditText? ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.etFeedback)
        )
        val llCategory = l0_2.x(inflatedView, R.id.fl_ai_module) as TextView? ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.fl_ai_module)
        )
        l0_2.x(inflatedView, R.id.flAction) as TextView? ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.flAction)
        )

        mViewBinding = NativeAdBinder(
            inflatedView as ScrollView,
            ivBack,           // ImageView
            llGooglePlay,     // LinearLayout
            tvGpLabel,        // TextView
            etEmail,          // EditText
            etFeedback,       // EditText
            llCategory        // TextView
        )

        setContentView(mViewBinding.root)
        ActivityHelper.setupWindow(this)
        ActivityHelper.applyStatusBarStyle(this)
        ActivityHelper.setLightStatusBars(this, true)

        // Setup window insets listener
        val insetsListener = InsetsApplier(0)
        F_2.u(mViewBinding.root, insetsListener)

        // Add text change listeners
        val emailTextListener = FeedbackTextWatcher(this, 0)
        mViewBinding.etFeedback.addTextChangedListener(emailTextListener)

        val feedbackTextListener = FeedbackTextWatcher(this, 1)
        mViewBinding.etEmail.addTextChangedListener(feedbackTextListener)

        // Set click listeners
        val backClickListener = FeedbackClickListener(this, 0)
        mViewBinding.ivBack.setOnClickListener(backClickListener)

        val emailSendListener = FeedbackClickListener(this, 1)
        mViewBinding.llCategory.setOnClickListener(emailSendListener)

        // Setup Google Play link span
        val gpText = getString(R.string.google_play_click)
        val spannable = SpannableStringBuilder(gpText)
        spannable.setSpan(UnderlineSpan(), 0, gpText.length, 33)
        mViewBinding.tvGpLabel.setText(spannable)

        val gpClickListener = FeedbackClickListener(this, 2)
        mViewBinding.llGooglePlay.setOnClickListener(gpClickListener)

        // Determine visibility of Google Play option
        val showGp = serverConfigurationRepository.configCache["fb_gp_show"]
        if (showGp?.configurationValue != "1") {
            mViewBinding.llGooglePlay.visibility = 8
        }
    }

    // Clear the holder's extras on destroy
    override fun onDestroy() {
        super.onDestroy()
        delegate?.j_2 = null
    }
}

package com.briberix.android.autoclicker.feedback

import androidx.core.view.ViewCompat
import dagger.hilt.internal.GeneratedComponentManager
import helper.ActivityHelper
import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.briberix.android.autoclicker.R
import app.di.ActivityInjector
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBindings
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import retrofit2.Retrofit
import app.config.DataStoreHolder
import bindings.ActivityFeedbackBinding
import feedback.InsetsApplier
import feedback.FeedbackClickListener
import feedback.FeedbackTextWatcher

/**
 * Acts as its own component holder: getComponentManager builds the component manager lazily and
 * generatedComponent reads from it.
 */
class FeedbackActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    @JvmField
    var savedStateHandleHolder: SavedStateHandleHolder? = null
    // Component manager instance
    @JvmField
    @Volatile
    var componentManager: ActivityComponentManager? = null
    @JvmField
    val lock = Any()
    @JvmField
    var initialized = false

    // ViewBinding for this activity
    lateinit var mViewBinding: ActivityFeedbackBinding
    /**
     * retrofit and serverConfigurationRepository are lateinit. They must be assigned before
     * onCreate reads configCache, or that read throws UninitializedPropertyAccessException.
     */
    lateinit var retrofit: Retrofit
    // Server config repository
    lateinit var serverConfigurationRepository: DataStoreHolder

    companion object {
        const val INITIAL_STATE = 0

        // Switches the text color of the action view by state
        @JvmStatic
        fun setTextColorForState(activity: FeedbackActivity, enabled: Boolean) {
            if (enabled) {
                val color = activity.getColor(R.color.feedback_send_enabled)
                activity.mViewBinding.sendButton.setTextColor(color)
            } else {
                val color = activity.getColor(R.color.feedback_send_disabled)
                activity.mViewBinding.sendButton.setTextColor(color)
            }
        }
    }

    init {
        // Registered in init so the listener is in place before onCreate. Context-available
        // listeners fire inside super.onCreate, ahead of any use of the injected fields.
        addOnContextAvailableListener(ActivityInjector(this, 5))
    }

    // Generated component of the component manager
    override fun generatedComponent(): Any = getComponentManager().generatedComponent()

    // Provides custom ViewModel factory
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        // Wraps the default factory rather than replacing it, so it is passed along as the
        // fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory())
    }

    // Lazy initialization of component manager
    fun getComponentManager(): ActivityComponentManager {
        // The outer check skips locking once the manager exists. The inner check stops a thread
        // that waited on the lock from building a second manager.
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        // Never null here: either it was already set, or the block above has just set it.
        return componentManager!!
    }

    // Base onCreate, then hands the creation extras to the holder when needed
    fun setupBase(savedInstanceState: Bundle?) {
        // super.onCreate must run first. The holder is fetched only when the application is a
        // GeneratedComponentManager; otherwise savedStateHandleHolder stays null.
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val value = getComponentManager().savedStateHandleHolder
            savedStateHandleHolder = value
            // Extras are set only on an invalid holder, so a holder that is already valid keeps
            // its existing extras.
            if (value.isInvalid) {
                value.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    // Called on activity creation
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before inflation, so injection has finished before any field is read.
        setupBase(savedInstanceState)

        // Inflate layout and bind views
        val inflatedView = layoutInflater.inflate(R.layout.activity_feedback, null, false)
        // A required view that is missing throws at once, and the message names its resource ID. A
        // layout mismatch therefore fails here rather than on first use.
        val ivBack = ViewBindings.findChildViewById<ImageView>(inflatedView, R.id.ivBack) ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.ivBack)
        )
        val llGooglePlay = ViewBindings.findChildViewById<LinearLayout>(inflatedView, R.id.llGooglePlay) ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.llGooglePlay)
        )
        val tvGpLabel = ViewBindings.findChildViewById<TextView>(inflatedView, R.id.tvGpLabel) ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.tvGpLabel)
        )
        val etEmail = ViewBindings.findChildViewById<EditText>(inflatedView, R.id.etEmail) ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.etEmail)
        )
        val etFeedback = ViewBindings.findChildViewById<EditText>(inflatedView, R.id.etFeedback) ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.etFeedback)
        )
        val sendButton = ViewBindings.findChildViewById<TextView>(inflatedView, R.id.fl_ai_module) ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.fl_ai_module)
        )
        ViewBindings.findChildViewById<TextView>(inflatedView, R.id.flAction) ?: throw NullPointerException(
            "Missing required view with ID: " +
                inflatedView.getResources().getResourceName(R.id.flAction)
        )

        // Arguments are positional and must stay in the binding constructor's order.
        mViewBinding = ActivityFeedbackBinding(
            inflatedView as ScrollView,
            ivBack,           // ImageView
            llGooglePlay,     // LinearLayout
            tvGpLabel,        // TextView
            etEmail,          // EditText
            etFeedback,       // EditText
            sendButton        // TextView
        )

        setContentView(mViewBinding.root)
        ActivityHelper.setupWindow(this)
        ActivityHelper.applyStatusBarStyle(this)
        ActivityHelper.setLightStatusBars(this, true)

        // Setup window insets listener
        val insetsListener = InsetsApplier(0)
        ViewCompat.setOnApplyWindowInsetsListener(mViewBinding.root, insetsListener)

        // Add text change listeners
        val messageWatcher = FeedbackTextWatcher(this, 0)
        mViewBinding.messageEdit.addTextChangedListener(messageWatcher)

        val contactWatcher = FeedbackTextWatcher(this, 1)
        mViewBinding.contactEdit.addTextChangedListener(contactWatcher)

        // Set click listeners
        val backClickListener = FeedbackClickListener(this, 0)
        mViewBinding.ivBack.setOnClickListener(backClickListener)

        val sendClickListener = FeedbackClickListener(this, 1)
        mViewBinding.sendButton.setOnClickListener(sendClickListener)

        // Setup Google Play link span
        val gpText = getString(R.string.google_play_click)
        val spannable = SpannableStringBuilder(gpText)
        // Underlines the whole string, from 0 to its length; an empty string gives a 0..0 span.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from being underlined.
        spannable.setSpan(UnderlineSpan(), 0, gpText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mViewBinding.tvGpLabel.setText(spannable)

        val gpClickListener = FeedbackClickListener(this, 2)
        mViewBinding.llGooglePlay.setOnClickListener(gpClickListener)

        // Determine visibility of Google Play option
        val showGp = serverConfigurationRepository.configCache["fb_gp_show"]
        // The Google Play row stays visible only when "fb_gp_show" is cached with the exact value
        // "1". A missing entry, a null entry or any other value hides it, and nothing here shows
        // it again.
        if (showGp?.configurationValue != "1") {
            mViewBinding.llGooglePlay.visibility = View.GONE
        }
    }

    // Clear the holder's extras on destroy
    override fun onDestroy() {
        super.onDestroy()
        // Null when setupBase skipped the holder, so there is nothing to clear.
        savedStateHandleHolder?.clear()
    }
}

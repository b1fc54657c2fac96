/*
 * Hosts the tutorial screen with Hilt-style component wiring created lazily. onCreate inflates the
 * layout, checks that each required child exists, builds the binding, styles the window and
 * attaches listeners and an endless background rotation. initComponentAndSuper must run first,
 * because it calls super.onCreate and prepares the saved-state holder that onDestroy later clears.
 * The rotation animator and the saved-state holder are the state that onCreate hands on to
 * onDestroy. Each listener object is given the activity itself, so what it does is defined outside
 * this class.
 */
package com.briberix.android.autoclicker.tutorial

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import bindings.ActivityTutorialBinding
import com.briberix.android.autoclicker.R
import androidx.core.view.ViewCompat
import dagger.hilt.internal.GeneratedComponentManager
import app.di.ActivityInjector
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import feedback.InsetsApplier
import helper.ActivityHelper
import app.ui.listeners.TouchHandler
import dagger.hilt.android.internal.managers.ActivityComponentManager
import onboarding.ClickListener
import app.popup.GlobalLayoutListener
import androidx.viewbinding.ViewBindings

class TutorialActivity : AppCompatActivity, GeneratedComponentManager<Any> {
    private var savedStateHandleHolder: SavedStateHandleHolder? = null
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    lateinit var mViewBinding: ActivityTutorialBinding
    var tapCount = 0
    private val componentLock = Any()
    @JvmField
    var componentInjected = false
    /** The endless turn of the background, cancelled in [onDestroy]. */
    private var rotateAnimator: ObjectAnimator? = null
    val location = IntArray(2)
    val cache = LinkedHashMap<Any, Any>()
    val minTapIntervalMs = 100
    // The home screen's view model, for the commented-out runTutorial call below.
    // private val viewModel by viewModels<AutomationController>()


    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Wraps the default factory in Hilt's activity factory, so view models created for this
     * activity can receive injected dependencies.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory())

    /**
     * Context-available listeners run once the activity has a context, which happens before
     * onCreate, so the listener registered here is in place before any of the code below runs.
     */
    constructor() {
        addOnContextAvailableListener(ActivityInjector(this, 11))
    }

    /**
     * Double-checked lazy creation: the outer check skips the lock once a manager exists, and the
     * inner check keeps two threads that both saw null from each creating one. The return is never
     * null.
     */
    fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    /**
     * super.onCreate runs first so defaultViewModelCreationExtras can be read. The event source is
     * created only when the application is a ComponentManager; otherwise savedStateHandleHolder stays null.
     */
    fun initComponentAndSuper(bundle: Bundle?) {
        super.onCreate(bundle)
        if (application is GeneratedComponentManager<*>) {
            savedStateHandleHolder = componentManager().savedStateHandleHolder.also {
                // Extras are set only when the holder reports itself invalid; a valid holder keeps
                // what it already has.
                if (it.isInvalid) it.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initComponentAndSuper(savedInstanceState)

        // Inflate the layout and bind its child views; a missing one is reported by its resource name.
        val view = layoutInflater.inflate(R.layout.activity_tutorial, null, false)
        // missingId is moved forward before each lookup, so when a lookup fails it names that
        // view. For example, if ivBack exists but tutorial_count does not, the exception names
        // tutorial_count.
        var missingId = R.id.tutorial_effects
        val frameLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.tutorial_effects)
        if (frameLayout != null) {
            missingId = R.id.ivBack
            val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.ivBack)
            if (imageView != null) {
                missingId = R.id.tutorial_count
                val textView = ViewBindings.findChildViewById<TextView>(view, R.id.tutorial_count)
                if (textView != null) {
                    missingId = R.id.tutorial_target
                    val firstIconView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.tutorial_target)
                    if (firstIconView != null) {
                        missingId = R.id.tutorial_background
                        val secondIconView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.tutorial_background)
                        if (secondIconView != null) {
                            missingId = R.id.tutorial_done
                            val overlayView = ViewBindings.findChildViewById<View>(view, R.id.tutorial_done)
                            if (overlayView != null) {
                                // The cast needs the layout's root to be a ConstraintLayout; any
                                // other root type throws ClassCastException here.
                                val rootLayout = view as ConstraintLayout
                                // Argument order must match the binding constructor's parameter
                                // order, because the two AppCompatImageViews could be swapped
                                // without any compile error.
                                mViewBinding = ActivityTutorialBinding(
                                    rootLayout,
                                    frameLayout,
                                    imageView,
                                    textView,
                                    firstIconView,
                                    secondIconView,
                                    overlayView
                                )

                                // Created before setContentView but attached to the target
                                // only after the other listeners are set.
                                val lambdaTouchListener = TouchHandler(4, this)

                                // mViewBinding is assigned before this, so every listener attached
                                // below can reach the bound views.
                                setContentView(rootLayout)

                                ActivityHelper.setupWindow(this)

                                ActivityHelper.applyStatusBarStyle(this)

                                ActivityHelper.setLightStatusBars(this, true)

                                ActivityHelper.setupWindow(this)

                                ActivityHelper.applyStatusBarStyle(this)

                                ActivityHelper.setLightStatusBars(this, true)

                                // Insets reaching the root go to InsetsApplier instead of the
                                // view's own inset handling.
                                ViewCompat.setOnApplyWindowInsetsListener(
                                    mViewBinding.root,
                                    InsetsApplier(11)
                                )

                                // A global layout listener fires after each layout pass of the
                                // target's tree, when the target's size and position are known.
                                mViewBinding.target.viewTreeObserver
                                    .addOnGlobalLayoutListener(GlobalLayoutListener(4, this))

                                // The back and done buttons get ClickListener instances that
                                // differ only in their integer argument.
                                mViewBinding.backButton.setOnClickListener(ClickListener(this, 0))

                                mViewBinding.doneButton.setOnClickListener(ClickListener(this, 1))

                                // Runs in lifecycleScope, so the tutorial coroutine is cancelled
                                // when the activity is destroyed.
                                // lifecycleScope.launch {
                                //
                                //     runTutorial(this@TutorialActivity)
                                // }

                                mViewBinding.target.setOnTouchListener(lambdaTouchListener)


                                // Turns the background from 0 to 360 degrees. With a duration of
                                // 50000 ms that is 7.2 degrees per second, and the linear
                                // interpolator keeps the speed constant, so each restart at 0,
                                // which is the same angle as 360, shows no jump or slowdown.
                                val rotateAnimator = ObjectAnimator.ofFloat(
                                    mViewBinding.background,
                                    "rotation",
                                    0f,
                                    360f
                                )

                                rotateAnimator.duration = 50000
                                rotateAnimator.interpolator = LinearInterpolator()
                                rotateAnimator.repeatCount = ObjectAnimator.INFINITE
                                rotateAnimator.start()
                                // Stored only after start so onDestroy can cancel it; an infinite
                                // animator would otherwise keep running and keep its reference to
                                // the view.
                                this.rotateAnimator = rotateAnimator
                                return
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; missingId holds that view's
        // id.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }



    override fun onDestroy() {
        super.onDestroy()
        // A null field, left when onCreate threw before storing the animator, makes this a no-op.
        rotateAnimator?.cancel()
        // Safe call because savedStateHandleHolder stays null when the application is not a ComponentManager.
        savedStateHandleHolder?.clear()
    }
}

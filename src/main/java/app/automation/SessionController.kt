/*
 * Base fragment for the home tab and the scenario list tab. It builds Hilt component contexts and
 * injects by hand, and it shares one AutomationController with the host activity. variant picks
 * the tab: 0 injects as HomeFragment and any other value as ScenarioListFragment, so the subclass
 * must match or the cast fails. On attach, the fragment wraps its context and injects once.
 * onViewCreated starts collecting new scenarios. Each one passes through
 * requestMandatoryPermissions, the view model's permission flow, launchTargetApp and
 * registerConfigReceiver.
 */
package app.automation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.briberix.android.autoclicker.R
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.action.ScenarioType
import app.action.SimpleScenario
import app.scenario.ui.ScenarioListFragment
import scenarios.ScenarioListFragment_GeneratedInjector
import app.di.SavedStateExtrasFactory
import androidx.lifecycle.enableSavedStateHandles

abstract class SessionController(layoutId: Int, val variant: Int) : Fragment(layoutId), GeneratedComponentManager<Any> {
    
    /**
     * Holds the inner wrapper around the plain fragment context, made once by
     * ensureBaseComponentContext. contextReady records whether Hilt's getContext fix is disabled
     * for that context; when it is, resolveContext keeps returning the wrapper even after the
     * fragment detaches.
     */
    var componentContext: ContextWrapper? = null
    var contextReady = false

    var scenarioType: ScenarioType? = null

    /** Set by the two tabs; nothing reads them. */
    var showBackButton = true
    var enabled = true
    
    /**
     * Both variants run the same steps. The result is null when there is no base context and the
     * fix is not disabled. Otherwise it is hiltContext, a second wrapper built over
     * resolveContext's wrapper.
     */
    final override fun getContext(): Context? {
        if (variant == 0) {
            if (resolveContext() == null && !hiltContextReady) return null
            ensureComponentContext()
            return hiltContext
        }
        if (resolveContext() == null && !hiltContextReady) return null
        ensureComponentContextLegacy()
        return hiltContext
    }
    
    /**
     * Hilt's fragment factory, built over the default one, is wrapped in SavedStateExtrasFactory.
     */
    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return SavedStateExtrasFactory(DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory()), this)
    }

    init {
        // Hilt's view-model factory reads the fragment's saved state (SavedStateExtrasFactory).
        enableSavedStateHandles()
    }

    /** The scenario mode that the next start uses, under the names that the two tabs' code uses. */
    var dialogController: ScenarioType? by this::scenarioType
    
    /**
     * Creates the inner wrapper on first use and returns it afterwards.
     */
    fun resolveContext(): Context? {
        if (super.getContext() == null && !contextReady) return null
        ensureBaseComponentContext()
        return componentContext
    }

    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentLock = Any()
    
    /**
     * Double-checked locking: the volatile read skips the lock once the manager exists, and the
     * second check inside the lock stops two threads from each building one.
     */
    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }
    
    var injected = false
    
    /**
     * activityViewModels gives every fragment of the same activity one shared instance. It is
     * created on the first read of homeViewModel, which therefore needs an attached fragment.
     */
    val viewModelDelegate = activityViewModels<AutomationController>()
    
    val homeViewModel: AutomationController
        get() = viewModelDelegate.value
    
    /**
     * Both branches run the same steps. injectOnce is reached twice, once inside onAttachContext,
     * but the injected flag makes the second call do nothing.
     */
    final override fun onAttach(context: Context) {
        if (variant == 0) {
            onAttachContext(context)
            ensureComponentContext()
            injectOnce()
        } else {
            onAttachContext(context)
            ensureComponentContextLegacy()
            injectOnce()
        }
    }

    /**
     * The activity overload follows the context path and also checks that a second attach uses the
     * activity already behind hiltContext. A different activity makes checkState throw
     * IllegalStateException.
     */
    final override fun onAttach(activity: Activity) {
        if (variant == 0) {
            onAttachActivity(activity)
            Preconditions.checkState(
                hiltContext == null || FragmentComponentManager.findActivity(hiltContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            )
            ensureComponentContext()
            injectOnce()
        } else {
            onAttachActivity(activity)
            Preconditions.checkState(
                hiltContext == null || FragmentComponentManager.findActivity(hiltContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            )
            ensureComponentContextLegacy()
            injectOnce()
        }
    }
    
    /**
     * createInflater has already cloned the inflater into a component wrapper. Cloning once more
     * gives inflated views a context wrapped twice.
     */
    final override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        if (variant == 0) {
            val inflater = createInflater(savedInstanceState)
            return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
        }
        val inflater = createInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A main-thread scope is built here but not used.
        CoroutineScope(Dispatchers.Main)
        // This runs on every view creation, but the collector starts only once per fragment
        // instance, because dialogJob stays set after the first launch.
        launchDialogIfAdded()
    }
    
    var dialogJob: Job? = null
    
    fun launchDialogIfAdded() {
        if (dialogJob == null && isAdded) {
            // The collector runs on the fragment's lifecycleScope, so it stops when the fragment
            // is destroyed, not when its view is. Each new scenario is sent with whatever
            // targetPackage was last stored.
            dialogJob = lifecycleScope.launch {
                homeViewModel.scenarioCreated.collect { requestMandatoryPermissions(targetPackage, it) }
            }
        }
    }
    
    var hiltContext: ContextWrapper? = null
    var hiltContextReady = false
    
    /**
     * Builds hiltContext once over resolveContext's wrapper and records whether Hilt's getContext
     * fix is disabled for that context.
     */
    open fun ensureComponentContext() {
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(resolveContext(), this)
            hiltContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(resolveContext())
        }
    }
    
    /**
     * This open hook is used for variants other than 0. By default it does exactly what
     * ensureComponentContext does.
     */
    open fun ensureComponentContextLegacy() {
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(resolveContext(), this)
            hiltContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(resolveContext())
        }
    }
    
    /**
     * Wraps the raw Fragment context once; later calls reuse that wrapper even after a new attach.
     */
    fun ensureBaseComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }
    
    /**
     * The flag is set before the injector runs, so a failed injection is not retried on a later
     * attach.
     */
    fun injectOnce() {
        if (variant == 0) {
            if (!injected) {
                injected = true
                (generatedComponent() as HomeFragment_GeneratedInjector).injectHomeFragment(this as HomeFragment)
            }
            return
        }
        if (!injected) {
            injected = true
            (generatedComponent() as ScenarioListFragment_GeneratedInjector)
                .injectScenarioListFragment(this as ScenarioListFragment)
        }
    }
    
    /**
     * This check is against componentContext, the inner wrapper; onAttach(Activity) then checks
     * hiltContext, the outer one.
     */
    fun onAttachActivity(activity: Activity) {
        super.onAttach(activity)
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureBaseComponentContext()
        injectOnce()
    }
    
    fun onAttachContext(context: Context) {
        super.onAttach(context)
        ensureBaseComponentContext()
        injectOnce()
    }
    
    /**
     * Returns an inflater whose context is a component wrapper over the framework's inflater.
     */
    fun createInflater(bundle: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(bundle)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    /**
     * Package of the app to open at start. Every requestMandatoryPermissions call overwrites it,
     * null included, so a start without a package clears the previous target.
     */
    var targetPackage: String? = null

    /**
     * The package is stored before the permission flow begins, so onMandatoryPermissionsGranted
     * can read it when the flow calls back.
     */
    fun requestMandatoryPermissions(packageName: String? = null, config: SimpleScenario? = null) {
        targetPackage = packageName
        homeViewModel.requestPermissions(
            requireActivity(),
            config,
            ::onMandatoryPermissionsGranted
        )
    }

    private fun onMandatoryPermissionsGranted() {
        launchTargetApp(false)
    }

    /**
     * Opens the target app first when one is set, or shows a toast if it has no launch intent, and
     * then asks the view model to start the scenario. With no connected service, the permission
     * flow reruns with the same package and no scenario.
     */
    fun launchTargetApp(returnToClicker: Boolean) {
        val pkg = targetPackage
        if (!pkg.isNullOrEmpty()) {
            context?.let { ctx ->
                val intent = ctx.packageManager.getLaunchIntentForPackage(pkg)
                if (intent != null) {
                    // FLAG_ACTIVITY_NEW_TASK is needed to open another app's activity in its own
                    // task from this context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    ctx.startActivity(intent)
                } else {
                    Toast.makeText(ctx, R.string.error_target_app_not_found, Toast.LENGTH_SHORT).show()
                }
            }
        }
        if (!homeViewModel.registerConfigReceiver(requireContext(), returnToClicker)) {
            requestMandatoryPermissions(targetPackage)
        }
    }

    /** Starts a saved scenario: the permission flow, its app, then its menu. */
    fun startScenario(packageName: String?, scenario: SimpleScenario) = requestMandatoryPermissions(packageName, scenario)
}

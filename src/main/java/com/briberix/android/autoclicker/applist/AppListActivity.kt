/*
 * Shows apps loaded from the package manager in a four-column grid, so one can be picked for the
 * scenario whose database id arrives in the intent. onCreate builds the views and exits if the id
 * is absent. It then hands the view model's app list to the adapter, starts collecting the view
 * model's events, and only after that asks it to scan. Each event sorts a copy of that same list
 * by name off the main thread and writes it back in place, so the adapter redraws in name order.
 * Taps on grid items go to onAppItemClicked.
 */
package com.briberix.android.autoclicker.applist

import adapter.AppListAdapter
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.automation.AppRepository
import app.di.ActivityInjector
import app.di.SavedStateExtrasFactory
import androidx.lifecycle.enableSavedStateHandles
import app.overlay3.ScreenMetrics
import app.scenario.SimpleRepository
import app.ui.ReceiverAction
import app.util.LogUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import bindings.ViewBindingHolder
import com.briberix.android.autoclicker.R
import com.briberix.android.autoclicker.data.beans.AppInfo
import dagger.hilt.android.AndroidEntryPoint
import decoration.GridSpacingDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import util.dpToPx
import javax.inject.Inject

@AndroidEntryPoint
class AppListActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager that another thread
     * assigned inside the lock.
     */
    @Volatile
    var componentManager: ActivityComponentManager? = null
    val componentLock = Any()
    @JvmField
    var injected = false

    /**
     * Resolved on first access from viewModelStore, using the factory that
     * getDefaultViewModelProviderFactory below returns.
     */
    val viewModel: AppRepository by ViewModelLazy(AppRepository::class, { viewModelStore }, { defaultViewModelProviderFactory })

    /**
     * -1 means no scenario id was passed; onCreate finishes the activity in that case.
     */
    var scenarioDbId = -1L

    @Inject
    lateinit var screenMetrics: ScreenMetrics

    @Inject
    lateinit var repository: SimpleRepository

    init {
        // Registered in init so the listener is in place before onCreate runs, since onCreate
        // reads the injected fields.
        addOnContextAvailableListener(ActivityInjector(this, 2))
        // Hilt's view-model factory reads the activity's saved state (SavedStateExtrasFactory).
        enableSavedStateHandles()
    }

    /**
     * Double-checked creation: at most one ActivityComponentManager is built even if several
     * threads ask at once.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Wraps Hilt's activity factory, which itself wraps the platform default.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        SavedStateExtrasFactory(DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory()), this)

    private lateinit var binding: ViewBindingHolder
    var adapter: AppListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_app_list, null, false)
        // Each required child is looked up by id; a missing one throws with the resource name, so
        // a changed layout fails at startup.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.app_list)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.app_list))
        val backButton = ViewBindings.findChildViewById<ImageView>(view, R.id.ivBack)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ivBack))
        // The title is only checked for presence and is not kept.
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.app_list_title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.app_list_title))
        binding = ViewBindingHolder(view as ConstraintLayout, recyclerView, backButton, 19, false)
        setContentView(view)

        scenarioDbId = intent.getLongExtra("scenario_dbid", -1)
        // finish does not stop onCreate, so the return is needed to skip wiring the adapter and
        // starting the scan.
        if (scenarioDbId == -1L) {
            finish()
            return
        }

        // Pads the root by the system bar insets and returns them unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.first as ConstraintLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // The adapter keeps this exact list object, so the in-place clear and addAll below are
        // what it displays.
        val adapter = AppListAdapter(screenMetrics, viewModel.apps, ::onAppItemClicked)
        this.adapter = adapter
        val appsView = binding.second as RecyclerView
        appsView.adapter = adapter
        appsView.layoutManager = GridLayoutManager(this, 4)
        appsView.addItemDecoration(GridSpacingDecoration(2.dpToPx().toInt()))

        (binding.third as ImageView).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // Immediate, so the collector listens before the scan below can end.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            // collectLatest cancels a sort still running when a newer event arrives, so only the
            // latest result is written back.
            viewModel.eventFlow.collectLatest {
                val sorted = withContext(Dispatchers.IO) {
                    LogUtils.log("gggl", "appsFlow collectLatest size = ${viewModel.apps.size}")
                    // Sorts a copy off the main thread; the list the adapter was built from takes
                    // it on the main thread before notifyDataSetChanged, so the redraw shows name order.
                    viewModel.apps.sortedBy { it.appName.toString() }
                }
                // Replaced in place rather than reassigned, because the adapter holds a reference
                // to this list.
                viewModel.apps.clear()
                viewModel.apps.addAll(sorted)
                adapter.notifyDataSetChanged()
            }
        }

        // Runs last, so the event collector is already attached when loading begins.
        viewModel.loadApps(packageManager)
    }

    private fun onAppItemClicked(appInfo: AppInfo) {
        // Attaches the chosen app's package to the scenario; RelatedAppClickFlow then closes the picker.
        ReceiverAction(1, this, AppListActivity::class.java, "onAppItemClicked", "onAppItemClicked(Lcom/briberix/android/autoclicker/data/beans/AppInfo;)V", 0, 4).invoke(appInfo)
    }
}

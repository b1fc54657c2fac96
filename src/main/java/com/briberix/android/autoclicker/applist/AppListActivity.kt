package com.briberix.android.autoclicker.applist

import adapter.AppListAdapter
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.automation.AppRepository
import base.BaseActivity
import bindings.ViewBindingHolder
import com.briberix.android.autoclicker.data.beans.AppInfo
import dagger.hilt.android.AndroidEntryPoint
import decoration.GridSpacingDecoration
import display.AppDisplayMetrics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import storage.AppStorage
import util.dp
import viewutil.ViewFinder
import javax.inject.Inject

@AndroidEntryPoint
class AppListActivity : BaseActivity() {
    private val viewModel: AppRepository by viewModels()

    private var scenarioDbId = -1L

    @Inject
    lateinit var displayMetrics: AppDisplayMetrics

    @Inject
    lateinit var appStorage: AppStorage

    private lateinit var binding: ViewBindingHolder
    private lateinit var adapter: AppListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(2131427405, null, false)
        val recyclerView = ViewFinder.findChildViewById<RecyclerView>(view, 2131230830)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131230830))
        val backButton = ViewFinder.findChildViewById<ImageView>(view, 2131230839)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131230839))
        ViewFinder.findChildViewById<LinearLayout>(view, 2131230840)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131230840))
        binding = ViewBindingHolder(view as ConstraintLayout, recyclerView, backButton, 19, false)
        setContentView(view)

        // A missing "scenario_dbid" extra yields -1, so the screen closes because a picked app
        // would have no scenario to join.
        scenarioDbId = intent.getLongExtra("scenario_dbid", -1)
        if (scenarioDbId == -1L) {
            finish()
            return
        }

        // Pads the root by the system bar insets so content stays clear of the status and
        // navigation bars; insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.first as ConstraintLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        adapter = AppListAdapter(displayMetrics, viewModel.apps, ::onAppItemClicked)
        val appsView = binding.second as RecyclerView
        appsView.adapter = adapter
        // Four columns per row.
        appsView.layoutManager = GridLayoutManager(this, 4)
        appsView.addItemDecoration(GridSpacingDecoration(2.dp.toInt()))

        (binding.third as ImageView).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        viewModel.loadApps(packageManager)

        lifecycleScope.launch(Dispatchers.Main) {
            // collectLatest cancels an unfinished sort when a newer emission arrives, so only the
            // latest list gets announced.
            viewModel.appsFlow.collectLatest {
                withContext(Dispatchers.IO) {
                    Logger.log("gggl", "appsFlow collectLatest size = ${viewModel.apps.size}")
                    // Sorts in place before notifyDataSetChanged, so the redraw of the list the
                    // adapter was built from shows name order.
                    viewModel.apps.sortBy { it.name }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun onAppItemClicked(appInfo: AppInfo) {
        // Attaches the chosen app's package and name to the scenario, then closes the picker.
        AdminActivity.addScenario(this, scenarioDbId, appInfo.packageName, appInfo.name)
        finish()
    }
}

package app.scenario.ui

import app.action.SimpleScenario
import app.ads.nativead.NativeAdBinder
import app.analytics.LogKeys
import app.automation.SessionController
import app.autoclicker.ui.DismissListenerAdapter
import app.config.AppConfig
import app.export.ExportViewModel
import app.ui.setupSystemBars
import app.ui.setupToolbar
import app.ui3.BannerAdListener
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import feedback.InsetsApplier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager

/**
 * Scenario list screen. It handles delete confirmation, export and import of scenarios through a
 * system file picker, and an adaptive banner ad.
 */
class ScenarioListFragment : SessionController(R.layout.fragment_scenario_list, 1) {
    init {
        enabled = false
    }
    /**
     * Decides what the picker result does, so it must be set before launchBackupPicker and stay
     * unchanged until the result arrives.
     */
    private var importMode = false
    private var pendingUri: Uri? = null
    private var pendingItem: PendingScenarioHolder? = null
    private var deleteDialog: AlertDialog? = null
    private var dialog: ScenarioBottomSheetDialog? = null
    private val viewModel: ScenarioListViewModel by viewModels()
    private val backupViewModel: ExportViewModel by viewModels()
    /**
     * Cleared and refilled on each export click. The picker callback later passes it to exportTo.
     */
    private val selectedScenarioIds = ArrayList<Long>()
    private lateinit var binding: NativeAdBinder
    private var adLoaded = false
    private lateinit var backupActivityResult: ActivityResultLauncher<Intent>
    private lateinit var scenariosAdapter: ScenarioAdapter

    fun onDeleteClicked(item: PendingScenarioHolder) {
        LogKeys.logger.logEvent("list_delete_scenario")
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.delete_scenario)
        // For a simple row, stableId is the scenario name, so that name is what the message shows.
        builder.setMessage(resources.getString(R.string.delete_scenario_message, item.stableId))
        builder.setPositiveButton(android.R.string.ok, ScenarioDialogListener(this, item, 1))
        builder.setNegativeButton(android.R.string.cancel, null)
        val alertDialog = builder.create()
        // Dismisses any earlier delete dialog first, so that only one stays open and the field
        // never holds a stale dialog.
        deleteDialog?.dismiss()
        deleteDialog = alertDialog
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        alertDialog.setOnDismissListener(DismissListenerAdapter(3, this))
        alertDialog.show()
    }

    fun loadBanner() {
        val activity = activity
        if (activity != null) {
            binding.adContainer.visibility = View.VISIBLE
            try {
                val displayMetrics = resources.displayMetrics
                // Adaptive banner width in dp, taken from the current window bounds where available
                val width = if (Build.VERSION.SDK_INT >= 30) {
                    activity.windowManager.currentWindowMetrics.bounds.width()
                } else {
                    displayMetrics.widthPixels
                }
                // The window width is converted from pixels to dp. For example, 1080 px at density
                // 2.75 gives 392 dp.
                val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    activity,
                    (width / displayMetrics.density).toInt()
                )
                val adView = AdView(activity)
                adView.adListener = BannerAdListener(3)
                // Clears the container so that repeated calls replace the banner instead of
                // stacking one more.
                binding.adContainer.removeAllViews()
                binding.adContainer.addView(adView)
                adView.adUnitId = if (AppConfig.isDebug) "ca-app-pub-3940256099942544/9214589741"
                else "ca-app-pub-0000000000000000/0000000000"
                adView.setAdSize(adSize)
                val request = AdRequest.Builder().build()
                adView.loadAd(request)
                LogKeys.logger.logEvent("key_log_custom_banner_load")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun launchBackupPicker(scenario: SimpleScenario?) {
        try {
            val intent = if (importMode) {
                backupViewModel.createImportIntent()
            } else {
                // Spaces become underscores for the suggested file name. The fixed fallback is
                // used when the fragment has no context.
                val appName = context?.getString(R.string.app_name)?.replace(" ", "_") ?: "VV_Auto_Clicker"
                backupViewModel.createExportIntent(appName, scenario?.name ?: "")
            }
            // The launcher is assigned in onCreate, so this must not run before it.
            backupActivityResult.launch(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e("gggl", "No application found to load/save a zip file.")
        }
    }

    fun onExportClicked(item: PendingScenarioHolder) {
        LogKeys.logger.logEvent("config_list_export")
        importMode = false
        selectedScenarioIds.clear()
        // Only simple scenarios can be exported. Other rows leave the id list empty and open no
        // picker.
        val scenario = item.scenario as? SimpleScenario
        if (scenario != null) {
            selectedScenarioIds.add(scenario.scenario.id)
            launchBackupPicker(scenario)
        }
    }

    private fun onAppIconClicked(item: PendingScenarioHolder) {
        viewModel.onAppIconClicked(item)
    }

    private fun onStartClicked(item: PendingScenarioHolder) {
        viewModel.onStartClicked(item)
    }

    private fun onMoreClicked(item: PendingScenarioHolder) {
        viewModel.onMoreClicked(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Activity Result API requires registration before the fragment reaches STARTED, hence
        // onCreate.
        backupActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data
            // -1 is Activity.RESULT_OK. A cancelled picker, or one that returns no URI, does
            // nothing.
            if (resultCode == -1 && data != null) {
                val uri = data.data
                if (uri != null) {
                    pendingUri = uri
                    if (importMode) {
                        backupViewModel.importFrom(uri)
                    } else {
                        backupViewModel.exportTo(uri, selectedScenarioIds)
                    }
                }
            }
        }
        // Built once per fragment rather than per view, and attached to each new view in
        // onViewCreated.
        scenariosAdapter = ScenarioAdapter(
            onItemClick = ::onAppIconClicked,
            onStartClick = ::onStartClicked,
            onMoreClick = ::onMoreClicked,
            onExportClick = ::onExportClicked,
            onDeleteClick = ::onDeleteClicked,
        )
    }
    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.source = "scenario_list"
        // loadBanner reads binding, so calling it before this line fails on the lateinit.
        binding = NativeAdBinder.bind(view)
        setupSystemBars(true)
        setupToolbar()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsApplier(8))
        binding.fourth.setAdapter(scenariosAdapter)
        binding.third.setOnClickListener(ScenarioClickListener(this, 0))
        binding.content.setOnClickListener(ScenarioClickListener(this, 1))
        lifecycleScope.launch(block = StartedScenarioJob(this))
        lifecycleScope.launch(block = ScenarioFlowStarter(this))
        lifecycleScope.launch(Dispatchers.Main, block = ExportStateJob(this))
        lifecycleScope.launch(block = ImportStateJob(this))
        binding.second.setOnClickListener(ScenarioClickListener(this, 2))
    }
}

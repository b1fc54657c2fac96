/*
 * Shows the scenario list screen: a scenario list, an adaptive banner, a native ad row loaded
 * after a delay, a name search and per-row actions for start, more, export and delete. onCreate
 * registers the file-picker launcher and builds the adapter whose callbacks route row clicks back
 * into this fragment; onViewCreated binds the views, starts the state-collecting coroutines and
 * wires the search box. For export, onExportClicked fills selectedScenarioIds and clears
 * importMode, launchBackupPicker opens the picker, and its result callback reads importMode again
 * to choose between import and export. Delete goes through a confirmation dialog held in
 * deleteDialog.
 */
package app.scenario.ui

import app.action.SimpleScenario
import analytics.EventLogger
import analytics.LogKeys
import app.automation.SessionController
import app.autoclicker.ui.DismissListenerAdapter
import app.util.AppContextHolder
import app.ui.ReceiverAction
import com.briberix.android.autoclicker.R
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
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.text.Editable
import android.text.TextWatcher
import app.automation.ScenarioDialogListener
import ads.AdSlot
import ads.loadAdAfterFirstDelay

class ScenarioListFragment : SessionController(R.layout.fragment_scenario_list, 1) {
    init {
        enabled = false
    }
    /**
     * Read twice: when the picker intent is built and again when its result arrives. So it must
     * keep its value while the picker is open, or a chosen export target would be treated as an
     * import source. onExportClicked sets it to false.
     */
    var importMode = false
    /**
     * Set by the picker result callback to the chosen document's Uri, before the import or export
     * is started.
     */
    var pendingUri: Uri? = null
    var pendingItem: PendingScenarioHolder? = null
    /**
     * Keeps at most one delete confirmation: a new one dismisses the previous one before replacing
     * it.
     */
    var deleteDialog: AlertDialog? = null
    /**
     * Backing field for configDialog, so the dismiss in onDestroy also closes a sheet that was
     * assigned through configDialog.
     */
    private var dialog: ScenarioBottomSheetDialog? = null
    /** The configure entry's settings sheet while it shows (ScenarioLoader). */
    var configDialog: ScenarioBottomSheetDialog? by this::dialog
    val viewModel: ScenarioListViewModel by viewModels()
    val backupViewModel: ExportViewModel by viewModels()
    /**
     * Cleared and refilled on each export click. The picker callback later passes it to export.
     */
    private val selectedScenarioIds = ArrayList<Long>()
    /**
     * Assigned in onViewCreated. loadBanner and the click wiring read it, so they must not run
     * before that point.
     */
    private lateinit var binding: FragmentScenarioListBinding
    /** Set when the more menu's share item starts the export: its zip then goes to the share sheet. */
    var adLoaded = false
    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * fragment starts. Calling launch before that point would throw.
     */
    private lateinit var backupActivityResult: ActivityResultLauncher<Intent>
    lateinit var scenariosAdapter: ScenarioAdapter

    /**
     * The message is formatted with the item's stableId. OK hands the item to
     * ScenarioDialogListener, and Cancel only closes the dialog.
     */
    fun onDeleteClicked(item: PendingScenarioHolder) {
        EventLogger.logEvent(LogKeys.instance, "list_delete_scenario")
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.delete_scenario)
        builder.setMessage(resources.getString(R.string.delete_scenario_message, item.stableId))
        builder.setPositiveButton(android.R.string.ok, ScenarioDialogListener(this, item, 0))
        builder.setNegativeButton(android.R.string.cancel, null)
        val alertDialog = builder.create()
        deleteDialog?.dismiss()
        deleteDialog = alertDialog
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // The dismiss listener is attached before show, so it also fires when the dialog is
        // dismissed from outside.
        alertDialog.setOnDismissListener(DismissListenerAdapter(3, this))
        alertDialog.show()
    }

    /**
     * Does nothing when the fragment is not attached to an activity. Any failure while sizing or
     * loading is only printed, which leaves an empty container visible.
     */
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
                // Width is converted from pixels to dp. For example, 1080 px at density 2.625
                // gives 411.43, truncated to 411 dp.
                val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    activity,
                    (width / displayMetrics.density).toInt()
                )
                val adView = AdView(activity)
                adView.adListener = BannerAdListener(3)
                // Clears the container first, so a repeated call leaves exactly one AdView.
                binding.adContainer.removeAllViews()
                binding.adContainer.addView(adView)
                // AppContextHolder.useTestAds picks which ad unit id is used.
                adView.adUnitId = if (AppContextHolder.useTestAds) "ca-app-pub-3940256099942544/9214589741"
                else "ca-app-pub-0000000000000000/0000000000"
                adView.setAdSize(adSize)
                val request = AdRequest.Builder().build()
                adView.loadAd(request)
                EventLogger.logEvent(LogKeys.CUSTOM_UI, "key_log_custom_banner_load")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The export file name starts from the app name with spaces replaced by underscores, so "My
     * App" becomes "My_App". A fixed name is used when there is no context, and a null scenario
     * gives an empty scenario name. If no app can handle the intent, the failure is only logged
     * and the user sees nothing.
     */
    fun launchBackupPicker(scenario: SimpleScenario?) {
        try {
            val intent = if (importMode) {
                ExportViewModel.createImportIntent()
            } else {
                val appName = context?.getString(R.string.app_name)?.replace(" ", "_") ?: "VV_Auto_Clicker"
                ExportViewModel.createExportIntent(appName, scenario?.name ?: "")
            }
            backupActivityResult.launch(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e("gggl", "No application found to load/save a zip file.")
        }
    }

    /**
     * Exports exactly one scenario. The list is cleared first so that ids from an earlier export
     * are not carried over. Items whose scenario is not a SimpleScenario, such as the ad row, do
     * nothing.
     */
    fun onExportClicked(item: PendingScenarioHolder) {
        EventLogger.logEvent(LogKeys.instance, "config_list_export")
        importMode = false
        selectedScenarioIds.clear()
        val scenario = item.scenario as? SimpleScenario
        if (scenario != null) {
            selectedScenarioIds.add(scenario.id.id)
            launchBackupPicker(scenario)
        }
    }

    /**
     * These three row handlers forward the item through a ReceiverAction, with this fragment as
     * the receiver.
     */
    private fun onAppIconClicked(item: PendingScenarioHolder) {
        ReceiverAction(1, this, ScenarioListFragment::class.java, "onAppIconClicked", "onAppIconClicked(Lapp/scenario/ui/PendingScenarioHolder;)V", 0, 14).invoke(item)
    }

    private fun onStartClicked(item: PendingScenarioHolder) {
        ReceiverAction(1, this, ScenarioListFragment::class.java, "onStartClicked", "onStartClicked(Lapp/scenario/ui/PendingScenarioHolder;)V", 0, 15).invoke(item)
    }

    private fun onMoreClicked(item: PendingScenarioHolder) {
        ReceiverAction(1, this, ScenarioListFragment::class.java, "onMoreClicked", "onMoreClicked(Lapp/scenario/ui/PendingScenarioHolder;)V", 0, 16).invoke(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ignores a cancelled picker, a result without an intent, and an intent without a Uri. In
        // those cases pendingUri keeps its old value.
        backupActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data
            if (resultCode == Activity.RESULT_OK && data != null) {
                val uri = data.data
                if (uri != null) {
                    pendingUri = uri
                    if (importMode) {
                        backupViewModel.importFrom(uri)
                    } else {
                        // Passes the live selectedScenarioIds list, which the next export click
                        // clears and refills.
                        backupViewModel.export(requireContext(), uri, false, selectedScenarioIds)
                    }
                }
            }
        }
        scenariosAdapter = ScenarioAdapter(
            onItemClick = ::onAppIconClicked,
            onStartClick = ::onStartClicked,
            onMoreClick = ::onMoreClicked,
            onExportClick = { adLoaded = false; onExportClicked(it) },
            onDeleteClick = ::onDeleteClicked,
        )
    }
    override fun onDestroy() {
        super.onDestroy()
        // Closes any open settings sheet so that it does not outlive the fragment.
        dialog?.dismiss()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.source = "scenario_list"
        // Binding must come first, because every following step reads views through it.
        binding = FragmentScenarioListBinding.bind(view)
        loadBanner()
        setupSystemBars(true)
        setupToolbar()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsApplier(8))
        binding.fourth.setAdapter(scenariosAdapter)
        binding.third.setOnClickListener(ScenarioClickListener(this, 0))
        binding.content.setOnClickListener(ScenarioClickListener(this, 1))
        // These four coroutines run in the fragment's lifecycleScope, while the native ad load
        // below uses the view's lifecycle scope and is cancelled when the view is destroyed.
        lifecycleScope.launch { startedScenarioJob() }
        lifecycleScope.launch { scenarioFlowStarter() }
        lifecycleScope.launch(Dispatchers.Main) { exportStateJob() }
        lifecycleScope.launch { importStateJob() }
        // The native ad row's ad, loaded a while after the list shows.
        viewLifecycleOwner.lifecycleScope.launch(block = loadAdAfterFirstDelay(AdSlot.SCENARIO_LIST_NATIVE, "ca-app-pub-0000000000000000/0000000000"))
        binding.second.setOnClickListener(ScenarioClickListener(this, 2))
        view.findViewById<EditText>(R.id.search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Every edit pushes the whole text into the view model. A null Editable stores
                // null.
                viewModel.searchText.value = s?.toString()
            }
        })
    }

    /** The header's search by name: shown, or hidden and cleared. */
    fun toggleSearch() {
        val search = requireView().findViewById<EditText>(R.id.search)
        if (search.visibility == View.VISIBLE) {
            search.visibility = View.GONE
            // Clearing the text fires afterTextChanged, so hiding the search also resets the view
            // model's filter to an empty string.
            search.setText("")
        } else {
            search.visibility = View.VISIBLE
        }
    }
}

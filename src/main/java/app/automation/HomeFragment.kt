package app.automation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.briberix.android.autoclicker.data.beans.AppInfo
import app.scenario.ui.ScenarioAdapter
import com.briberix.android.autoclicker.scenario_list.ScenarioListUiState
import app.scenario.ui.ScenarioListViewModel
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.action.ListMode
import app.action.SimpleScenario as Scenario
import app.autoclicker.ui.HomeBinding
import app.export.ExportViewModel
import app.overlay3.ScreenMetrics
import ads.LogKeys
import applist.AppAdapter
import coroutines.launchSafely
import decoration.GridSpacingDecoration
import intro.IntroPagerAdapter
import monetization.AdManager
import com.briberix.android.autoclicker.help.CustomButtonVisibilityActivity as ButtonVisibilitySettingActivity
import com.briberix.android.autoclicker.help.CustomSizeActivity as CustomSettingActivity
import com.briberix.android.autoclicker.settings.ui.SettingActivity as GeneralSettingActivity
import ui.setAppNameTitle
import ui.setLightStatusBar
import app.display.DisplayUtils
import utils.DebugFlags
import utils.logDebug
import utils.setUniformPadding
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.Context
import app.action.ScenarioType
import app.action.SimpleScenario
import app.scenario.ui.PendingScenarioHolder
import app.scenario.ui.ScenarioHolder
import app.scenario.ui.items
import app.scenario.ui.ScenarioLoader
import app.ui.ReceiverAction
import app.ui2.LoadingDialog
import com.briberix.android.autoclicker.R

/**
 * Home tab screen: it binds the home layout, fills the scenario list and the installed-app grid,
 * and sends mode buttons, app taps and row actions into requestPermissionsAndStart, which builds a
 * scenario through homeViewModel.
 */
class HomeFragment : BaseFragment(R.layout.fragment_home, 0) {

    /**
     * Set in the initializer, so the flag is already false when the fragment is constructed,
     * before any lifecycle callback can read it.
     */
    init {
        showBackButton = false
    }

    /**
     * Passed to AppAdapter in onViewCreated; being lateinit, it must be assigned before the view
     * is created or that line throws UninitializedPropertyAccessException.
     */
    lateinit var displayMetrics: ScreenMetrics
    /**
     * Only read through the dataStore getter below.
     */
    lateinit var prefs: DataStore<Preferences>
    lateinit var adManager: AdManager
    /**
     * Bound again in every onViewCreated; anything that reads binding before the first bind
     * throws.
     */
    lateinit var binding: HomeBinding
    lateinit var appAdapter: AppAdapter
    /**
     * viewModels scopes both view models to this fragment, so they survive view recreation but not
     * the fragment itself.
     */
    val scenarioViewModel by viewModels<ScenarioListViewModel>()
    lateinit var scenarioListAdapter: ScenarioAdapter
    val exportViewModel by viewModels<ExportViewModel>()
    /**
     * The delete dialog currently on screen, if any; onDeleteClicked replaces it and the dialog's
     * own dismiss listener clears it.
     */
    private var confirmDialog: AlertDialog? = null
    var selectedItem: ScenarioListUiState.Item? = null
    /**
     * Main-looper handler for delayed UI work; every pending callback is removed in onDestroy.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Ignores both the context and the exception, so a throw inside a coroutine launched with it
     * ends that coroutine without crashing the app.
     */
    private val errorHandler = CoroutineExceptionHandler { _, _ -> }
    private lateinit var backupActivityResult: ActivityResultLauncher<String>
    /**
     * Scenario ids for the next export: onExportClicked fills it, the CreateDocument callback
     * reads it, and it is emptied when exportFinished emits.
     */
    val selectedIds = ArrayList<Long>()
    /**
     * Whether the three mode buttons are shown; only toggleMenu flips it.
     */
    private var menuExpanded = false
    /**
     * Holds the ad from the last successful load; a failed load resets it to null.
     */
    var rewardAdMain: RewardedAd? = null
    var rewardAdBackup: RewardedAd? = null
    var rewardAdExtra: RewardedAd? = null

    /**
     * Loads one rewarded ad into rewardAdMain. The unit id comes from the remote config entry
     * "ad_game_moe_reward" when present, otherwise from the fixed fallback; debug builds always
     * use a fixed debug id instead. Loading is asynchronous, so the log line runs before either
     * callback.
     */
    fun loadRewardAd() {
        val request = AdRequest.Builder().build()
        val entry = mainViewModel.remoteConfig.configCache["ad_game_moe_reward"]
        val adUnitId = if (entry == null) "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" else entry.configurationValue
        RewardedAd.load(
            requireContext(),
            if (DebugFlags.isDebug) "ca-app-pub-3940256099942544/5224354917" else adUnitId,
            request,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    rewardAdMain = rewardedAd
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    rewardAdMain = null
                }
            },
        )
        logDebug("ad", "load rewardAd")
    }

    /**
     * Asks before deleting: only OK calls deleteScenario, and cancel does nothing.
     */
    private fun onDeleteClicked(item: ScenarioListUiState.Item) {
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.delete_scenario)
            .setMessage(resources.getString(R.string.delete_scenario_message, item.displayName))
            .setPositiveButton(android.R.string.ok) { _, _ -> scenarioViewModel.deleteScenario(item) }
            .setNegativeButton(android.R.string.cancel, null)
        val dialog = builder.create()
        // A second delete tap replaces the open dialog instead of stacking another on top of it.
        confirmDialog?.dismiss()
        confirmDialog = dialog
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Any dismiss (OK, cancel, back or outside tap) clears the field, so onDestroy does not
        // dismiss a dialog that is already gone.
        dialog.setOnDismissListener { confirmDialog = null }
        dialog.show()
    }

    /**
     * Exports one scenario by recording its id and then asking the system for a file to create;
     * the export itself runs in the CreateDocument callback registered in onCreate. If the item's
     * scenario is not a SimpleScenario, nothing is launched and selectedIds stays empty.
     */
    private fun onExportClicked(item: ScenarioListUiState.Item) {
        LogKeys.logger.logEvent("home_export")
        selectedIds.clear()
        val scenario = item.scenario as? Scenario
        if (scenario != null) {
            selectedIds.add(scenario.id.id)
            try {
                // Spaces become underscores, so "My App" gives "My_App"; the fallback is used when
                // the fragment has no context, and a null scenario name is passed as an empty
                // string.
                val appName = context?.getString(R.string.app_name)?.replace(" ", "_") ?: "VV_Auto_Clicker"
                backupActivityResult.launch(exportViewModel.createBackupFileName(appName, scenario.name ?: ""))
            } catch (e: ActivityNotFoundException) {
                Log.e("gggl", "No application found to load/save a zip file.")
            }
        }
    }

    /**
     * Chooses RECORD mode and starts the permission flow; when resetRecord is true, the earlier
     * recording is cleared afterwards through resetRecordState.
     */
    private fun startRecord(resetRecord: Boolean) {
        LogKeys.logger.logEvent("click_home_record_1")
        preSelectMode = ListMode.RECORD
        requestPermissionsAndStart()
        if (resetRecord) {
            mainViewModel.resetRecordState()
        }
    }

    /**
     * Shrinks the view to nothing in 100 ms and sets GONE only at the end, so the view keeps its
     * layout space while it animates.
     */
    fun hideWithScale(view: View) {
        view.animate().scaleX(0f).scaleY(0f).setDuration(100L).withEndAction { view.visibility = View.GONE }.start()
    }

    /**
     * Shared entry point for the mode buttons, the empty hint and the notice. RECORD first checks
     * off the main thread whether actions were already recorded, then returns to Main because
     * startRecord changes fragment state. SIGNLE picks single mode; every other value, MULTIPLE
     * included, picks MULTIPLE.
     */
    fun checkAndShowPermissionGranted(mode: ListMode) {
        // A mode button's scenario has no app.
        targetPackage = null
        if (mode == ListMode.RECORD) {
            LogKeys.logger.logEvent("click_home_record")
            launchSafely {
                val hasRecord = mainViewModel.hasRecordedActions()
                // A true hasRecord makes startRecord reset the existing record state.
                withContext(Dispatchers.Main) { startRecord(hasRecord) }
            }
        } else if (mode == ListMode.SIGNLE) {
            LogKeys.logger.logEvent("click_home_signal")
            preSelectMode = ListMode.SIGNLE
            requestPermissionsAndStart()
        } else {
            LogKeys.logger.logEvent("click_home_multiple")
            preSelectMode = ListMode.MULTIPLE
            requestPermissionsAndStart()
        }
    }

    /**
     * Grows the view from 20% scale to full size in 200 ms; VISIBLE is set first so the growth can
     * be seen.
     */
    fun showWithScale(view: View) {
        view.scaleX = 0.2f
        view.scaleY = 0.2f
        view.visibility = View.VISIBLE
        view.animate().scaleX(1f).scaleY(1f).setDuration(200L).start()
    }

    /**
     * Shows or hides the choice views of settingA and settingB together with the VIP notice.
     */
    fun visibleSettingRow(show: Boolean) {
        binding.settingA.setChoiceViewVisible(show)
        binding.settingB.setChoiceViewVisible(show)
        if (show) {
            binding.noticeVersion.visibility = View.VISIBLE
        } else {
            binding.noticeVersion.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate because the Activity Result API needs registration before the
        // fragment starts. A null uri means the user left the picker, and then nothing is
        // exported.
        backupActivityResult = registerForActivityResult(ActivityResultContracts.CreateDocument()) { uri ->
            if (uri != null) {
                exportViewModel.exportScenarios(requireContext(), uri, selectedIds)
            }
        }
        scenarioViewModel.screen = "home"
        // Built in onCreate rather than onViewCreated, so the adapter and its bound callbacks
        // outlive a recreated view; onViewCreated only attaches it.
        scenarioListAdapter = ScenarioAdapter(
            ::onAppIconClicked,
            ::onStartClicked,
            ::onMoreClicked,
            ::onExportClicked,
            ::onDeleteClicked,
        )

        lifecycleScope.launch {
            // Collected on the fragment's lifecycleScope, not the view's, so the adapter keeps
            // getting lists while the view is gone.
            scenarioViewModel.uiState.collectLatest {
                scenarioListAdapter.submitList(it.items)
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // Every scenario change that mainViewModel reports reloads the list.
            mainViewModel.scenarioChanged.collect { scenarioViewModel.refresh() }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // Empties the ids once an export ends, so the next export starts from an empty list.
            exportViewModel.exportFinished.collect { selectedIds.clear() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, including the delayed
        // keep-screen-on post.
        mainHandler.removeCallbacksAndMessages(null)
        // Closes a delete dialog that is still open.
        confirmDialog?.dismiss()
    }

    override fun onPause() {
        super.onPause()
        // Logs the export state for debugging only; onResume does the same.
        Log.d("gggl", "HomeFragment.onPause ${exportViewModel.state.value}")
    }

    override fun onResume() {
        Log.d("gggl", "HomeFragment.onResume ${exportViewModel.state.value}")

        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = HomeBinding.bind(view)
        setLightStatusBar(this, false)
        setAppNameTitle(this)

        // Keep the toolbar clear of the status bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { v, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Only the top padding follows the status bar, and the insets are returned unconsumed
            // so child views still receive them.
            v.setPadding(0, statusBars.top, 0, 0)
            insets
        }

        val pageAdapter = IntroPagerAdapter(requireContext(), this@HomeFragment)
        binding.vp.adapter = pageAdapter
        // Keeps the dot indicator on the page the pager shows.
        val onPageChange = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.indicatorView.setActivePosition(position)
            }
        }
        binding.vp.registerOnPageChangeCallback(onPageChange)
        // One dot for each intro page.
        binding.indicatorView.setDotCount(pageAdapter.itemCount)
        // Each button gets a HomeClickListener with its own index; the listener decides what each
        // index does.
        binding.recentMore.setOnClickListener(HomeClickListener(this, 0))
        binding.share.setOnClickListener(HomeClickListener(this, 2))
        binding.guide.setOnClickListener(HomeClickListener(this, 3))
        binding.stopButton.setOnClickListener(HomeClickListener(this, 4))
        binding.vip.setOnClickListener(HomeClickListener(this, 1))
        lifecycleScope.launch { lifecycleStarted() }

        mainHandler.postDelayed({
            // view is null if the view went away within the 100 ms, and the safe call then does
            // nothing.
            view?.setKeepScreenOn(true)
        }, 100)

        binding.scenarioList.adapter = scenarioListAdapter
        binding.scenarioList.layoutManager = LinearLayoutManager(requireContext())
        binding.playButton.setOnClickListener { checkAndShowPermissionGranted(ListMode.SIGNLE) }
        binding.recordButton.setOnClickListener { checkAndShowPermissionGranted(ListMode.RECORD) }

        // displayMetrics must already be set at this point.
        appAdapter = AppAdapter(displayMetrics, mainViewModel.apps, ::onAppItemClicked)
        binding.appList.adapter = appAdapter
        // Four columns with 2 dp spacing between cells.
        binding.appList.layoutManager = GridLayoutManager(requireContext(), 4)
        val decoration = GridSpacingDecoration(DisplayUtils.dpToPx(2).toInt())
        binding.appList.addItemDecoration(decoration)

        binding.playAllButton.setOnClickListener { checkAndShowPermissionGranted(ListMode.MULTIPLE) }
        binding.menuButton.setOnClickListener { toggleMenu() }
        binding.emptyHint.setOnClickListener { checkAndShowPermissionGranted(ListMode.RECORD) }

        // Game mode switch: a toggle writes gameModeEnabled to the settings repository, and the
        // two conditions always allow switching off while gating switching on.
        binding.settingA.setOnSwitchToggle(::gameSwitchToggle)
        binding.settingA.setSwitchEnabledCondition(::gameSwitchEnableCondition)
        binding.settingA.setSwitchEnabledConditionPure(::gameSwitchEnableConditionPure)

        val settings = mainViewModel.settingsRepository.settings.value
        // The initial state comes from the current settings value; the collector further down
        // keeps the switch in sync afterwards.
        binding.settingA.setSwitchChecked(settings.gameModeEnabled)

        binding.settingC.setOpenSettingListener(::openCustomSetting)
        binding.settingB.setOpenSettingListener(::openCustomButtonVisibilitySetting)
        binding.settingD.setOpenSettingListener(::openGeneralSetting)
        setUniformPadding(binding.settingD, DisplayUtils.dpToPx(10).toInt())
        setUniformPadding(binding.playButton, DisplayUtils.dpToPx(10).toInt())

        // The notice appears only when the remote config "vip_enable" is exactly "1" and billing
        // reports no pro; a missing entry counts as off.
        if (mainViewModel.remoteConfig.configCache["vip_enable"]?.configurationValue == "1" && !mainViewModel.billing.isPro()) {
            binding.noticeVersion.visibility = View.VISIBLE
            val drawableLeft = ContextCompat.getDrawable(requireContext(), 2131165353)
            val drawableRight = ContextCompat.getDrawable(requireContext(), 2131165458)
            // setCompoundDrawables draws each drawable at the bounds it already has, so fixed
            // pixel bounds are set first; without them the drawables would not show.
            drawableLeft?.setBounds(0, 0, 39, 39)
            drawableRight?.setBounds(0, 0, 15, 21)
            binding.noticeVersion.setCompoundDrawables(drawableLeft, null, drawableRight, null)
            visibleSettingRow(true)
        } else {
            visibleSettingRow(false)
        }
        // After the notice, so that a VIP user's state is shown last.
        lifecycleScope.launch { homeViewModel.userService.user.collect { showVipState() } }

        // Tapping the notice starts a MULTIPLE scenario, the same as playAllButton.
        binding.noticeVersion.setOnClickListener {
            checkAndShowPermissionGranted(ListMode.MULTIPLE)
        }

        lifecycleScope.launch {
            // The empty hint is visible only while the list has no items.
            scenarioViewModel.uiState.collect { state ->
                binding.emptyHint.visibility = if (state.items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        // With errorHandler, a throw from loadRewardAd ends this coroutine quietly.
        lifecycleScope.launch(errorHandler) {
            loadRewardAd()
        }
        lifecycleScope.launch(Dispatchers.Main) {
            mainViewModel.settingsRepository.settings.collect {
                binding.settingA.setSwitchChecked(it.gameModeEnabled)
            }
        }
        lifecycleScope.launch(Dispatchers.Main) {
            // Only a true value changes anything, by hiding the rows; false leaves them as they
            // are.
            mainViewModel.billing.proState.collect { isPro ->
                if (isPro) {
                    visibleSettingRow(false)
                }
            }
        }
        lifecycleScope.launch {
            // Mirrors the view model's selection into selectedItem.
            scenarioViewModel.selectedItem.collect { selectedItem = it }
        }

        // Observed with viewLifecycleOwner, so the observer goes away with the view; the whole
        // grid is redrawn because AppAdapter reads mainViewModel.apps, which loadApps fills.
        mainViewModel.appsLoaded.observe(viewLifecycleOwner) {
            appAdapter.notifyDataSetChanged()
        }

        val packageManager = requireActivity().packageManager
        // The load starts only after the observer above is in place.
        mainViewModel.loadApps(packageManager)
    }

    // Expands or collapses the floating mode buttons
    private fun toggleMenu() {
        // The same three buttons are used in both directions.
        val buttons = listOf(binding.playButton, binding.recordButton, binding.playAllButton)
        if (menuExpanded) {
            buttons.forEach { hideWithScale(it) }
        } else {
            buttons.forEach { showWithScale(it) }
        }
        // Flipped as soon as the animations start, so a tap during an animation reverses from the
        // new state.
        menuExpanded = !menuExpanded
    }

    /**
     * Each row callback hands the item to ReceiverAction with its own index (9, 10, 11); the
     * adapter receives these as method references in onCreate.
     */
    private fun onAppIconClicked(item: ScenarioListUiState.Item) {
        ReceiverAction(1, this, HomeFragment::class.java, "onAppIconClicked", "onAppIconClicked(Lapp/scenario/ui/PendingScenarioHolder;)V", 0, 9).invoke(item)
    }

    private fun onStartClicked(item: ScenarioListUiState.Item) {
        ReceiverAction(1, this, HomeFragment::class.java, "onStartClicked", "onStartClicked(Lapp/scenario/ui/PendingScenarioHolder;)V", 0, 10).invoke(item)
    }

    private fun onMoreClicked(item: ScenarioListUiState.Item) {
        ReceiverAction(1, this, HomeFragment::class.java, "onMoreClicked", "onMoreClicked(Lapp/scenario/ui/PendingScenarioHolder;)V", 0, 11).invoke(item)
    }

    private fun onAppItemClicked(item: AppInfo) {
        // A new MULTIPLE scenario for the app (ReceiverAction 6); its start opens the app.
        ReceiverAction(1, this, HomeFragment::class.java, "onAppItemClicked", "onAppItemClicked(Lcom/briberix/android/autoclicker/data/beans/AppInfo;)V", 0, 6).invoke(item)
    }

    /**
     * Saves the switch state; the settings collector then echoes it back to the switch.
     */
    private fun gameSwitchToggle(isChecked: Boolean) {
        mainViewModel.settingsRepository.setGameModeEnabled(isChecked)
    }

    /**
     * Switching off passes at once; switching on calls checkGamePermission, which may show a
     * dialog.
     */
    private fun gameSwitchEnableCondition(isChecked: Boolean): Boolean =
        !isChecked || checkGamePermission(requireContext())

    /**
     * Same rule, but it goes through hasGamePermission, which shows no dialog.
     */
    private fun gameSwitchEnableConditionPure(isChecked: Boolean): Boolean =
        !isChecked || hasGamePermission(requireContext())

    /**
     * Each open-setting listener starts its own activity.
     */
    private fun openCustomSetting() {
        startActivity(Intent(requireContext(), CustomSettingActivity::class.java))
    }

    private fun openCustomButtonVisibilitySetting() {
        startActivity(Intent(requireContext(), ButtonVisibilitySettingActivity::class.java))
    }

    private fun openGeneralSetting() {
        startActivity(Intent(requireContext(), GeneralSettingActivity::class.java))
    }

    // The members that the home tab's helpers (HomeStateCollector, HomeClickListener, ReceiverAction,
    // ScenarioMenuAction, ScenarioDialogListener, the Observe* coroutines) use.
    val mainViewModel: AutomationController
        get() = homeViewModel
    /**
     * Both mainViewModel and viewModel return homeViewModel, the same object.
     */
    val viewModel: AutomationController
        get() = homeViewModel
    val permissionController
        get() = homeViewModel.permissionController
    val dataStore
        get() = prefs
    /**
     * Reads and writes go straight through the property reference to scenarioType; there is no
     * separate storage.
     */
    var preSelectMode: ScenarioType? by this::scenarioType
    var adShown = false
    /**
     * The same applies to confirmDialog, so helpers see and replace the very dialog that
     * onDeleteClicked tracks.
     */
    var confirmDeleteDialog: AlertDialog? by this::confirmDialog

    /**
     * Set on the first requestPermissionsAndStart and kept afterwards, so the datastore observer
     * is launched once per fragment instance.
     */
    private var consentJob: kotlinx.coroutines.Job? = null

    /**
     * Creates a scenario of the selected mode for the target app; the permission flow then starts
     * it. From the first start on, the accessibility use is asked for until it is agreed: the tap by
     * the new scenario's own request, later changes by HomeStateCollector 3.
     */
    fun requestPermissionsAndStart() {
        if (consentJob == null) {
            consentJob = viewLifecycleOwner.lifecycleScope.launch { ObserveDataStoreCoroutine(this@HomeFragment)() }
        }
        // preSelectMode must be set before this call, because a null value throws
        // NullPointerException here; a null targetPackage means the scenario has no app.
        homeViewModel.beginCreate(requireContext(), preSelectMode!!, targetPackage)
    }

    /**
     * Sets the target app before starting, whereas the mode buttons clear it.
     */
    fun startWithApp(packageName: String) {
        targetPackage = packageName
        requestPermissionsAndStart()
    }

    fun createInflater(packageName: String?, scenario: SimpleScenario) = startScenario(packageName, scenario)

    /** The configure entry of a row's more menu: the scenario's settings. */
    suspend fun loadScenario(item: ScenarioHolder) = ScenarioLoader(this, item).invoke(lifecycleScope)

    fun showConfirmDialog(item: PendingScenarioHolder) = onDeleteClicked(item)

    fun exportScenario(item: PendingScenarioHolder) = onExportClicked(item)

    /** Whether game mode may be switched on (ReceiverAction 5): VIP, or a rewarded ad. */
    fun hasGamePermission(context: Context): Boolean =
        ReceiverAction(1, this, HomeFragment::class.java, "gameSwitchEnableConditionPure", "", 0, 5).invoke(true) as Boolean

    /** The same, and when it is locked the watch-ad dialog offers the ad (ReceiverAction 8). */
    fun checkGamePermission(context: Context): Boolean =
        ReceiverAction(1, this, HomeFragment::class.java, "gameSwitchEnableCondition", "", 0, 8).invoke(true) as Boolean

    /** A VIP user sees the days left instead of the VIP offer and the rows' VIP marks. */
    fun showVipState() {
        // Returns early when there is no view, no user or no active VIP, so the VIP offer stays as
        // it is.
        val user = homeViewModel.userService.user.value
        if (view == null || user == null || !homeViewModel.userService.isVipActive()) return
        visibleSettingRow(false)
        binding.vip.visibility = View.GONE
        binding.vipDays.visibility = View.VISIBLE
        // Rounds the remaining time up to whole days. With 1.5 days left (129,600,000 ms), adding
        // 86,399,999 gives 215,999,999, and dividing by 86,400,000 gives 2; exactly one day left
        // gives 1.
        val days = (user.vipExpiration - System.currentTimeMillis() + 86_399_999L) / 86_400_000L
        binding.vipDays.text = getString(R.string.vip_days, days)
    }

    /** After game mode's rewarded ad: the VIP state, and the game mode switch on (SwitchCheckCoroutine). */
    suspend fun refreshVipState() {
        // Updates the view first and then runs the suspending switchCheck.
        showVipState()
        switchCheck()
    }

    fun showLoading(show: Boolean) {
        // The loading dialog is shown on the host activity and dismissed through the same helper.
        if (show) LoadingDialog.showLoadingDialog(requireActivity()) else LoadingDialog.dismissLoadingDialog()
    }

    /**
     * Forwarders that take the fragment as an explicit argument.
     */
    companion object {
        fun showConfirmDialog(fragment: HomeFragment, item: PendingScenarioHolder) = fragment.showConfirmDialog(item)

        fun exportScenario(fragment: HomeFragment, item: PendingScenarioHolder) = fragment.exportScenario(item)

        /** Game mode's rewarded ad, shown once loaded while the loading dialog shows (RewardedAdLoadListener 0). */
        fun loadRewardAd(fragment: HomeFragment) {
            // Picks the unit id the same way as the instance method, but the result goes to
            // RewardedAdLoadListener instead of rewardAdMain.
            val entry = fragment.mainViewModel.remoteConfig.configCache["ad_game_moe_reward"]
            val adUnitId = if (entry == null) "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX" else entry.configurationValue
            RewardedAd.load(fragment.requireContext(), if (DebugFlags.isDebug) "ca-app-pub-3940256099942544/5224354917" else adUnitId,
                AdRequest.Builder().build(), RewardedAdLoadListener(0, fragment))
        }
    }
}

package com.briberix.android.autoclicker.help

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import ads.AdsManager
import app.config.DataStoreHolder
import app.di.ActivityInjector
import app.help.buttonVisibilityLogTask
import app.help.buttonVisibilityReloadTask
import app.help.buttonVisibilitySaveTask
import app.help.buttonVisibilityStoreTask
import app.overlay.ScreenStateCollector
import app.settings.SetRemoveBtnVisibility
import app.settings.SetIconBtnVisibility
import app.settings.SetSettingBtnVisibility
import app.settings.SetSimpleSaveBtnVisibility
import app.settings.SetSimpleSettingBtnVisibility
import app.settings.SetSimpleStopBtnVisibility
import app.settings.SetSimpleVisibilityBtnVisibility
import app.settings.SetSwipeBtnVisibility
import app.settings.SetVisibilityBtnVisibility
import app.settings.SetSimpleIconBtnVisibility
import app.settings.SettingsFlowHolder
import app.ui3.BaseActivity
import app.util.LogUtils
import com.briberix.android.autoclicker.R
import com.briberix.android.autoclicker.views.CustomSwitch
import databinding.ButtonRowBinding
import kotlinx.coroutines.launch
import app.types.ComputeTask
import com.google.android.gms.ads.rewarded.RewardedAd
import toggle.ToggleCondition
import viewbinding.PanelBinding

/**
 * The button visibility screen: a switch for each button of the floating menus that can be hidden,
 * above the menus' icons as they will show. Each switch shows the stored setting (the settings'
 * buttonFlow, ScreenStateCollector kind 9); a change by the user is counted
 * (button_visibility_oper_times) and stored by that button's Set* edit.
 * Hiding a button of the single menu waits for a rewarded ad: the switch is kept in [toggleSwitch]
 * and the change refused; the ad's reward turns it off through switchResetTask.
 */
class CustomButtonVisibilityActivity : BaseActivity() {

    lateinit var settingsHolder: SettingsFlowHolder

    lateinit var dataStoreHolder: DataStoreHolder

    lateinit var adsManager: AdsManager

    lateinit var mViewBinding: ActivityButtonVisibilityBinding

    /** The switch whose change waits for a rewarded ad. */
    var toggleSwitch: CustomSwitch? = null

    /** The rewarded ad while it shows. */
    var rewardedAd: RewardedAd? = null

    val serverConfigurationRepository: DataStoreHolder
        get() = dataStoreHolder

    fun getSettingRepository(): SettingsFlowHolder = settingsHolder

    init {
        addOnContextAvailableListener(ActivityInjector(this, 7))
    }

    /** A user's change goes through, counted. */
    private val countedChange: ToggleCondition = { _, _ ->
        toggleSwitch = null
        lifecycleScope.launch { buttonVisibilityReloadTask(this@CustomButtonVisibilityActivity) }
        true
    }

    /** Showing a button goes through, counted; hiding it waits for a rewarded ad. */
    private val rewardedChange: ToggleCondition = { toggle, switch ->
        if (toggle) {
            countedChange(toggle, switch)
        } else {
            toggleSwitch = switch
            // The rewarded ad; its reward runs switchResetTask (ActivityRewardListener 16).
            ComputeTask(4, this).invoke()
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_button_visibility, null, false) as LinearLayout
        val v = { id: Int -> root.findViewById<View>(id) }
        mViewBinding = ActivityButtonVisibilityBinding(
            root,
            v(R.id.visibility_back) as ImageView,
            ButtonRowBinding(v(R.id.visibility_switches), v(R.id.visibility_add_switch), v(R.id.visibility_swipe_switch),
                v(R.id.visibility_remove_switch), v(R.id.visibility_points_switch), v(R.id.visibility_stop_switch),
                v(R.id.visibility_app_switch), v(R.id.visibility_config_switch), v(R.id.visibility_save_switch)),
            ButtonRowBinding(v(R.id.visibility_icons), v(R.id.visibility_config_icon), v(R.id.visibility_add_icon),
                v(R.id.visibility_app_icon), v(R.id.visibility_points_icon), v(R.id.visibility_stop_icon),
                v(R.id.visibility_swipe_icon), v(R.id.visibility_save_icon), v(R.id.visibility_remove_icon)),
            PanelBinding(v(R.id.visibility_simple_switches), v(R.id.visibility_simple_points_switch), v(R.id.visibility_simple_stop_switch),
                v(R.id.visibility_simple_config_switch), v(R.id.visibility_simple_save_switch), v(R.id.visibility_simple_app_switch)),
            PanelBinding(v(R.id.visibility_simple_icons), v(R.id.visibility_simple_points_icon), v(R.id.visibility_simple_stop_icon),
                v(R.id.visibility_simple_config_icon), v(R.id.visibility_simple_save_icon), v(R.id.visibility_simple_app_icon)),
        )
        setContentView(root)
        mViewBinding.back.setOnClickListener { finish() }

        val dataStore = settingsHolder.dataStore
        val buttons = mViewBinding.simpleBtnSave
        bind(buttons.btnActionList, countedChange) { buttonVisibilityStoreTask(this, it) }
        bind(buttons.btnAddClick, countedChange) { LogUtils.runInContext(dataStore, SetSwipeBtnVisibility(it, null)) }
        bind(buttons.btnIcon, countedChange) { LogUtils.runInContext(dataStore, SetRemoveBtnVisibility(it, null)) }
        bind(buttons.btnViewsVisible, countedChange) { LogUtils.runInContext(dataStore, SetVisibilityBtnVisibility(it, null)) }
        bind(buttons.btnStop, countedChange) { buttonVisibilitySaveTask(this, it) }
        bind(buttons.btnAddSwipe, countedChange) { LogUtils.runInContext(dataStore, SetIconBtnVisibility(it, null)) }
        bind(buttons.btnSave, countedChange) { LogUtils.runInContext(dataStore, SetSettingBtnVisibility(it, null)) }
        bind(buttons.btnRemove, countedChange) { buttonVisibilityLogTask(this, it) }
        val simple = mViewBinding.simpleBtnStop
        bind(simple.simpleBtnViewsVisible, rewardedChange) { LogUtils.runInContext(dataStore, SetSimpleVisibilityBtnVisibility(it, null)) }
        bind(simple.simpleBtnStop, rewardedChange) { LogUtils.runInContext(dataStore, SetSimpleStopBtnVisibility(it, null)) }
        bind(simple.simpleBtnSetting, rewardedChange) { LogUtils.runInContext(dataStore, SetSimpleSettingBtnVisibility(it, null)) }
        bind(simple.simpleBtnSave, rewardedChange) { LogUtils.runInContext(dataStore, SetSimpleSaveBtnVisibility(it, null)) }
        bind(simple.simpleBtnIcon, rewardedChange) { LogUtils.runInContext(dataStore, SetSimpleIconBtnVisibility(it, null)) }

        lifecycleScope.launch { settingsHolder.buttonFlow.collect(ScreenStateCollector(9, this@CustomButtonVisibilityActivity)) }
    }

    /** Asks [condition] of a user's change of [switch], and stores what goes through with [save]. */
    private fun bind(switch: View, condition: ToggleCondition, save: suspend (Boolean) -> Unit) {
        (switch as CustomSwitch).setToggleCondition(condition)
        switch.setOnCheckedChangeListener { _, isChecked -> lifecycleScope.launch { save(isChecked) } }
    }
}

/**
 * The button visibility screen's views (layout activity_button_visibility): back, the full menu's
 * switches (simpleBtnSave) and icons (simpleBtnSetting), the single menu's switches (simpleBtnStop)
 * and icons (simpleBtnViewsVisible).
 */
class ActivityButtonVisibilityBinding(
    @JvmField val root: LinearLayout,
    @JvmField val back: ImageView,
    @JvmField val simpleBtnSave: ButtonRowBinding,
    @JvmField val simpleBtnSetting: ButtonRowBinding,
    @JvmField val simpleBtnStop: PanelBinding,
    @JvmField val simpleBtnViewsVisible: PanelBinding,
)

/* The screen's first form, kept unbuilt: it stands on a set of flags (CustomButtonVisibilityFlag,
   AutoClickSettings.buttonVisibilityFlag, setButtonVisibility) and a binding of two switch groups
   that this app's settings don't have (they keep one flag a button, PanelButtonsVisibility, each
   stored by its Set* edit). The class above follows the code that reaches it: the app/help tasks,
   ScreenStateCollector kind 9 and ActivityInjector case 7.


import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import ads.AdsManager
import com.briberix.android.autoclicker.R
import com.briberix.android.autoclicker.databinding.ActivityCustomButtonVisibilityBinding
import com.briberix.android.autoclicker.views.CustomSwitch
import com.google.android.gms.ads.rewarded.RewardedAd
import dagger.hilt.android.AndroidEntryPoint
import app.config.DataStoreHolder
import helper.ActivityHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import G6.AutoClickSettings
import app.settings.SettingsFlowHolder

@AndroidEntryPoint
class CustomButtonVisibilityActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener or collector below can touch it.
     */
    private lateinit var mViewBinding: ActivityCustomButtonVisibilityBinding

    @Inject
    lateinit var mSettingRepository: SettingsFlowHolder

    @Inject
    lateinit var dataStoreHolder: DataStoreHolder

    private var toggleSwitch: CustomSwitch? = null

    @Inject
    lateinit var adsManager: AdsManager

    /**
     * Snapshot read once in onCreate; toggleCondition relies on it being assigned before the
     * switches get their conditions.
     */
    private lateinit var settings: AutoClickSettings

    private var rewardedAd: RewardedAd? = null

    /**
     * Gatekeeper for every visibility switch: returning false refuses the change. An id outside
     * the mapping below is always refused, with no message.
     */
    private val toggleCondition: (Boolean, CustomSwitch) -> Boolean = toggleCondition@{ toggle, switch ->
        val setting = when (switch.id) {
            R.id.customButtonVisibility_removeSwitch -> CustomButtonVisibilityFlag.REMOVE
            R.id.customButtonVisibility_addImageViewSwitch -> CustomButtonVisibilityFlag.ADD
            R.id.customButtonVisibility_pencilImageViewSwitch -> CustomButtonVisibilityFlag.EDIT
            R.id.customButtonVisibility_saveImageViewSwitch -> CustomButtonVisibilityFlag.SAVE
            R.id.customButtonVisibility_flipImageViewSwitch -> CustomButtonVisibilityFlag.FLIP
            R.id.customButtonVisibility_transparentImageViewSwitch -> CustomButtonVisibilityFlag.TRANSPARENT
            R.id.customButtonVisibility_lockSwitch -> CustomButtonVisibilityFlag.NAVIGATION_LOCK
            R.id.customButtonVisibility_playSwitch -> CustomButtonVisibilityFlag.PLAY

            R.id.customButtonVisibility_togglePlaySwitch -> CustomButtonVisibilityFlag.SECOND_TOGGLE_PLAY
            R.id.customButtonVisibility_repeatImageViewSwitch -> CustomButtonVisibilityFlag.REPEAT
            R.id.customButtonVisibility_timeSwitch -> CustomButtonVisibilityFlag.TIME
            R.id.customButtonVisibility_unlockSwitch -> CustomButtonVisibilityFlag.NAVIGATION_UNLOCK
            R.id.customButtonVisibility_settingsSwitch -> CustomButtonVisibilityFlag.SETTINGS

            else -> return@toggleCondition false
        }

        // Checks the snapshot taken in onCreate, not live settings. Hiding a flag missing from that
        // snapshot is refused with an explanatory toast; showing one goes on.
        if (!toggle && setting !in settings.buttonVisibilityFlag) {
            // Inside this property lambda, this is the activity, so it serves as the toast
            // context.
            Toast.makeText(this, R.string.dialog_buttonVisibility_description, Toast.LENGTH_SHORT).show()
            return@toggleCondition false
        }

        // When toggle is false, the switch is remembered and the change is allowed only if the
        // flag is absent from the live settings. When true, the remembered switch is cleared and
        // the change always passes.
        if (!toggle) {
            toggleSwitch = switch
            setting !in mSettingRepository.currentSettings.buttonVisibilityFlag
        } else {
            toggleSwitch = null

            true
        }
    }

    /**
     * Called when the activity is first created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // view binding
        mViewBinding = ActivityCustomButtonVisibilityBinding.inflate(layoutInflater)

        // sets the content view
        setContentView(mViewBinding.root)

        // SETTINGS
        settings = mSettingRepository.currentSettings

        // sets the status bar color and icons
        ActivityHelper.setStatusBarColor(this)

        // sets the navigation bar color and icons
        ActivityHelper.setNavigationBarColor(this)

        // configures fitting of system windows
        ActivityHelper.fitSystemWindow(this, true)

        // applies the window insets to the scroll view
        ViewCompat.setOnApplyWindowInsetsListener(mViewBinding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the root by the system bar insets so content stays clear of the status and
            // navigation bars. Returning the insets unconsumed lets children see them too.
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // Collection is tied to the activity lifecycle scope and stops when the activity is
        // destroyed.
        lifecycleScope.launch {
            adsManager.rewardAvailabilityFlow
                .collect {
                    // The secondary switch group is shown only while a reward is available. GONE
                    // also removes its space from the layout.
                    mViewBinding.secondarySwitches.root
                        .apply {
                            visibility = if (it) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }
                }
        }

        lifecycleScope.launch {
            // distinctUntilChanged drops repeated values, so the cooldown restarts only when the
            // flag turns true after being false, not on every true emission.
            adsManager.cooldownTimer
                .distinctUntilChanged()
                .collectLatest { cooldownFlag ->
                    if (cooldownFlag) {
                        adsManager.restartCooldownFlow()
                    }
                }
        }

        mViewBinding.backButton.setOnClickListener { finish() }

        // Conditions are attached before the checked-change listeners, so a refused toggle never
        // reaches setButtonVisibility.
        mViewBinding.primarySwitches.removeSwitch.setToggleCondition(toggleCondition)
        mViewBinding.primarySwitches.addSwitch.setToggleCondition(toggleCondition)
        mViewBinding.primarySwitches.editSwitch.setToggleCondition(toggleCondition)
        mViewBinding.primarySwitches.saveSwitch.setToggleCondition(toggleCondition)
        mViewBinding.primarySwitches.flipSwitch.setToggleCondition(toggleCondition)
        mViewBinding.primarySwitches.transparentSwitch.setToggleCondition(toggleCondition)
        mViewBinding.primarySwitches.lockSwitch.setToggleCondition(toggleCondition)
        mViewBinding.primarySwitches.playSwitch.setToggleCondition(toggleCondition)

        mViewBinding.secondarySwitches.togglePlaySwitch.setToggleCondition(toggleCondition)
        mViewBinding.secondarySwitches.repeatSwitch.setToggleCondition(toggleCondition)
        mViewBinding.secondarySwitches.timeSwitch.setToggleCondition(toggleCondition)
        mViewBinding.secondarySwitches.unlockSwitch.setToggleCondition(toggleCondition)
        mViewBinding.secondarySwitches.settingsSwitch.setToggleCondition(toggleCondition)

        // setup click listener
        mViewBinding.primarySwitches.removeSwitch.setOnCheckedChangeListener { _, isChecked ->
            mSettingRepository.setButtonVisibility(CustomButtonVisibilityFlag.REMOVE, isChecked)
        }

        mViewBinding.primarySwitches.addSwitch.setOnCheckedChangeListener { _, isChecked ->
            mSettingRepository.setButtonVisibility(CustomButtonVisibilityFlag.ADD, isChecked)
        }

        mViewBinding.primarySwitches.editSwitch.setOnCheckedChangeListener { _, isChecked ->
            mSettingRepository.setButtonVisibility(CustomButtonVisibilityFlag.EDIT, isChecked)
        }

        mViewBinding.primarySwitches.saveSwitch.setOnCheckedChangeListener { _, isChecked ->
            mSettingRepository.setButtonVisibility(CustomButtonVisibilityFlag.SAVE, isChecked)
        }

        mViewBinding.primarySwitches.flipSwitch.setOnCheckedChangeListener { _, isChecked ->
            mSettingRepository.setButtonVisibility(CustomButtonVisibilityFlag.FLIP, isChecked)
        }

        mViewBinding.primarySwitches.transparentSwitch.setOnCheckedChangeListener { _, isChecked ->
            mSettingRepository.setButtonVisibility(CustomButtonVisibilityFlag.TRANSPARENT, isChecked)
        }

        mViewBinding.primarySwitches.lockSwitch.setOnCheckedChangeListener { _, isChecked ->
            mSettingRepository.setButtonVisibility(CustomButtonVisibilityFlag.NAVIGATION_LOCK, isChecked)
        }

        mViewBinding.primarySwitches.playSwitch.setOnCheckedChangeListener { _, isChecked ->
            mSettingRepository.setButtonVisibility(CustomButtonVisibilityFlag.PLAY, isChecked)
        }

        mViewBinding.secondarySwitches.togglePlaySwitch.setOnCheckedChangeListener { _, isChecked ->
            mSettingRepository.setButtonVisibility(CustomButtonVisibilityFlag.SECOND_TOGGLE_PLAY, isChecked)
        }

        mViewBinding.secondarySwitches.repeatSwitch.setOnCheckedChangeListener { _, isChecked ->
            mSettingRepository.setButtonVisibility(CustomButtonVisibilityFlag.REPEAT, isChecked)
        }

        mViewBinding.secondarySwitches.unlockSwitch.setOnCheckedChangeListener { _, isChecked ->
            mSettingRepository.setButtonVisibility(CustomButtonVisibilityFlag.NAVIGATION_UNLOCK, isChecked)
        }

        mViewBinding.secondarySwitches.settingsSwitch.setOnCheckedChangeListener { _, isChecked ->
            mSettingRepository.setButtonVisibility(CustomButtonVisibilityFlag.SETTINGS, isChecked)
        }

        mViewBinding.secondarySwitches.timeSwitch.setOnCheckedChangeListener { _, isChecked ->
            mSettingRepository.setButtonVisibility(CustomButtonVisibilityFlag.TIME, isChecked)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

}
*/

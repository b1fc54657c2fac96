package com.briberix.android.autoclicker.help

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

            else -> return@toggleCondition false
        }

        // Checks the snapshot taken in onCreate, not live settings. A flag missing from that
        // snapshot is refused with an explanatory toast, whatever the switch direction.
        if (setting !in settings.buttonVisibilityFlag) {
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

package com.briberix.android.autoclicker.settings.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.di.ActivityInjector
import app.overlay.ScreenStateCollector
import app.ui3.BaseActivity
import com.briberix.android.autoclicker.R
import kotlinx.coroutines.launch

/**
 * The general settings: the default delay of a new action and the default duration of a new swipe.
 * They show the stored values; back stores them, as the action popup checks its own (a number above
 * 0), or shows why not and stays.
 */
class SettingActivity : BaseActivity() {

    @JvmField
    var isInjected = false

    lateinit var mViewBinding: ActivitySettingBinding

    val viewModel: SettingViewModel by lazy { switchingViewModel(6, SettingViewModel::class.java) }

    init {
        addOnContextAvailableListener(ActivityInjector(this, 10))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_setting, null, false) as LinearLayout
        mViewBinding = ActivitySettingBinding(
            root,
            root.findViewById(R.id.setting_back),
            root.findViewById(R.id.setting_action_delay),
            root.findViewById(R.id.setting_swipe_duration),
        )
        setContentView(root)
        mViewBinding.back.setOnClickListener { onBackPressed() }
        lifecycleScope.launch { viewModel.settings.collect(ScreenStateCollector(14, this@SettingActivity)) }
    }

    override fun onBackPressed() {
        val delay = mViewBinding.actionDelay.text.toString().toIntOrNull()
        val swipe = mViewBinding.swipeDuration.text.toString().toIntOrNull()
        val refusal = when {
            delay == null -> R.string.valid_value_gap
            delay <= 0 -> R.string.time_below
            swipe == null -> R.string.valid_count_gap
            swipe <= 0 -> R.string.duration_below
            else -> null
        }
        if (refusal != null) {
            Toast.makeText(this, refusal, Toast.LENGTH_SHORT).show()
            return
        }
        lifecycleScope.launch {
            viewModel.save(delay!!, swipe!!)
            finish()
        }
    }
}

/** The general settings' views (layout activity_setting): back and the two delay fields. */
class ActivitySettingBinding(
    @JvmField val root: LinearLayout,
    @JvmField val back: ImageView,
    @JvmField val actionDelay: EditText,
    @JvmField val swipeDuration: EditText,
)

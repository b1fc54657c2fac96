/*
 * Receives two callbacks for a HomeFragment. The first is an activity result whose URI is used to
 * export the fragment's selected scenarios. The second is a rewarded ad's earned-reward callback,
 * whose effect depends on prize.
 */
package app.automation

import analytics.EventLogger
import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import kotlinx.coroutines.launch
import util.LogUtils

class RewardEventListener(val owner: HomeFragment, val prize: Int) :
    ActivityResultCallback<ActivityResult>, OnUserEarnedRewardListener {

    override fun onActivityResult(result: ActivityResult) {
        // Only a successful result carrying a data URI leads to an export; a cancelled result or a
        // missing URI does nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            if (intent != null) {
                val data = intent.data
                if (data != null) {
                    owner.exportViewModel.exportScenarios(owner.requireContext(), data, false, owner.selectedIds)
                }
            }
        }
    }

    override fun onUserEarnedReward(it: RewardItem) {
        // Prize 1 marks the ad as shown, stores the reward flag on the view model's scope and
        // refreshes VIP state on the fragment's scope. Any other prize grants VIP through
        // userService with an empty callback and calls showLoading(false).
        when (prize) {
            1 -> {
                LogUtils.d("gggl", "onAdReward ${Thread.currentThread().name}")
                owner.adShown = true
                val viewModel = owner.homeViewModel
                viewModel.viewModelScope.launch { viewModel.settingRepository.setAdRewarded(true) }
                owner.lifecycleScope.launch { owner.refreshVipState() }
                EventLogger.logEvent("key_log_gm_ad_reward")
            }
            else -> {
                LogUtils.d("gggl", "onAdReward ${Thread.currentThread().name}")
                val viewModel = owner.homeViewModel
                viewModel.userService.rewardVip { }
                owner.showLoading(false)
            }
        }
    }
}

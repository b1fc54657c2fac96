package app.types

import android.app.Service
import app.util.LogUtils
import com.briberix.android.autoclicker.service.AutoClickerService
import kotlin.jvm.internal.Lambda
import app.automation.RewardedAdLoadListener
import app.ui2.LoadingDialog
import utils.DebugFlags as AppUtils
import com.briberix.android.autoclicker.help.CustomButtonVisibilityActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
/* Imports of the commented-out branches (the scenario's rewarded ad, no caller):
import androidx.lifecycle.i0_2
import app.automation.RewardAdAction
import app.scenario.ui.FragmentOwnerProvider
*/

/** Shared function body; [caseIndex] selects which computation runs on [payload]. */
class ComputeTask(
    @JvmField val caseIndex: Int,
    @JvmField val payload: Any?
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Wraps any Function0 as case 1. A function that is not a Lambda fails the cast here with
     * ClassCastException, before the task is ever invoked.
     */
    constructor(function: Function0<*>) : this(1, function as Lambda<*>)

    override fun invoke(): Any? {
        val payload = this.payload
        return when (caseIndex) {
            4 -> {
                val activity = payload as CustomButtonVisibilityActivity
                LoadingDialog.show(activity)
                val request = AdRequest.Builder().build()
                // A missing "ad_game_moe_reward" entry falls back to the built-in unit ID.
                val entry = activity.serverConfigurationRepository.configCache["ad_game_moe_reward"]
                val adUnitId = if (entry == null) "ca-app-pub-0000000000000000/0000000000" else entry.configurationValue
                RewardedAd.load(
                    activity,
                    if (AppUtils.isDebug) "ca-app-pub-3940256099942544/5224354917" else adUnitId,
                    request,
                    RewardedAdLoadListener(2, activity)
                )
                LogUtils.log("ad", "load rewardAd")
                Unit
            }
            /* These branches have no caller (RewardAdAction 9 and 10, FragmentOwnerProvider 16 and 17):
            9 -> (payload as RewardAdAction).invoke() as i0_2
            10 -> (payload as RewardAdAction).invoke() as i0_2
            16 -> (payload as FragmentOwnerProvider).invoke() as i0_2
            17 -> (payload as FragmentOwnerProvider).invoke() as i0_2
            */
            19 -> {
                val autoClickerService = payload as AutoClickerService
                LogUtils.updateServiceState(autoClickerService, false)
                // The service state is marked false first. STOP_FOREGROUND_REMOVE
                // also removes the notification.
                autoClickerService.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                Unit
            }
            else -> throw AssertionError(caseIndex)
        }
    }
}

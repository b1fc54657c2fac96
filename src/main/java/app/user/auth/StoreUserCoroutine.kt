package app.user.auth

import app.automation.VipActivator
import app.di.ActionAdapter
import com.briberix.android.autoclicker.core.base.user.internal.data.User
import ads.AdsManager as U5_2
import keys.LogKeys
import logging.LogUtils

private suspend fun StoreUserCoroutine(holder: U5_2) {
    val adapter: ActionAdapter = holder.j as ActionAdapter
    val key: String = LogKeys.keyProvider.key()
    // k is replaced unconditionally, so a null result clears it and null reaches the log and
    // VipActivator.Vip.
    holder.k = adapter.fetchAccountInfo(key)
    LogUtils.log("gggl", "user = " + (holder.k as User?))
    VipActivator.Vip.invoke(holder.k as User?)
}

/** Reports a VIP reward to the server and keeps the user it answers (AdsManager.rewardVip). */
suspend fun U5_2.storeUser() = StoreUserCoroutine(this)

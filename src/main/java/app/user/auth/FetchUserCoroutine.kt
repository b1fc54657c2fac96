package app.user.auth

import app.automation.ConnectionCallbacks
import app.di.ActionAdapter
import com.briberix.android.autoclicker.core.base.user.internal.data.User
import com.google.android.gms.internal.ads.U5_2
import keys.LogKeys

private suspend fun FetchUserCoroutine(holder: U5_2, callback: ConnectionCallbacks) {
    val adapter: ActionAdapter = holder.j as ActionAdapter
    val key: String = LogKeys.keyProvider.key()
    val user: User? = adapter.fetchUserInfo(key)

    // k is set only on success; with no user it keeps its earlier value and the callback gets
    // false.
    if (user != null) {
        holder.k = user
        callback.invoke(true)
    } else {
        callback.invoke(false)
    }
}

/*
 * Looks up the user for the current key through the holder's adapter, stores a non-null result in
 * the holder's k field and then reports true to the callback, or false when no user is returned.
 */
package app.user.auth

import app.automation.ConnectionCallbacks
import app.di.ActionAdapter
import com.briberix.android.autoclicker.core.base.user.internal.data.User
import ads.AdsManager as U5_2
import keys.LogKeys

private suspend fun FetchUserCoroutine(holder: U5_2, callback: ConnectionCallbacks) {
    val adapter: ActionAdapter = holder.j as ActionAdapter
    val key: String = LogKeys.keyProvider.key()
    val user: User? = adapter.fetchUserInfo(key) as User?

    if (user != null) {
        holder.k = user
        callback.invoke(true)
    } else {
        callback.invoke(false)
    }
}

/** Asks the server for this user (the app's start). */
suspend fun U5_2.fetchUser(callback: ConnectionCallbacks) = FetchUserCoroutine(this, callback)

package ads

import app.di.ActionAdapter
import app.user.auth.fetchUser
import app.user.auth.storeUser
import com.briberix.android.autoclicker.core.base.user.internal.data.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import retrofit2.Retrofit

/**
 * The app's ads and VIP service, one for the app: the server's user calls ([j]) and the user
 * they last answered ([k]), asked for at start
 * (FetchUserCoroutine) and after a VIP reward (StoreUserCoroutine).
 */
class AdsManager(retrofit: Retrofit) {
    @JvmField
    var j: Any? = ActionAdapter(retrofit)

    /** The user, null until the server answers. */
    var k: Any? = null
        set(value) {
            field = value
            user.value = value as User?
        }

    /** The user as it changes, for the screens that show the VIP state. */
    val user = MutableStateFlow<User?>(null)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Whether the user is VIP now: VIP, and not expired. */
    fun isVipActive(): Boolean = (k as User?)?.let { it.isVip && it.vipExpiration > System.currentTimeMillis() } == true

    /** Asks the server for the user; no server, or an error, leaves it as it was (non-VIP at start). */
    suspend fun loadUser() {
        runCatching { fetchUser { } }
    }

    /** A VIP reward earned: the server makes the user VIP; [done] runs after, on its answer or error. */
    fun rewardVip(done: () -> Unit) {
        scope.launch {
            runCatching { storeUser() }
            done()
        }
    }
}

package app.automation

import com.briberix.android.autoclicker.core.base.user.internal.data.User

/**
 * A null user is ignored. 259200000 ms is 72 hours, so expiration falls three days from now.
 */
object VipActivator {
val Vip : (User?) -> Unit = {
    it?.vip = true
    it?.vipExpiration = System.currentTimeMillis() + 259200000L
}
}

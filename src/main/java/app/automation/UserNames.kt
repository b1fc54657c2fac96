package app.automation

import com.briberix.android.autoclicker.core.base.user.internal.data.User

/** VipActivator's name for the user's VIP flag. */
var User.vip: Boolean
    get() = isVip
    set(value) {
        // Writes go straight to isVip; nothing else changes.
        isVip = value
    }

// Stand-in for the app's in-app billing (Google Play Billing, not to be had here): nothing is ever
// bought, so it answers not-pro. Only a test's own call to setPro changes that.
package billing

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object Billing {
    private val pro = MutableStateFlow(false)

    /** Whether the user bought the pro version. */
    val proState: StateFlow<Boolean> = pro

    fun isPro() = pro.value

    fun setPro(bought: Boolean) {
        pro.value = bought
    }
}

/*
 * Scope coroutine whose run cancels it with a TimeoutCancellation naming its fixed 6000 ms limit.
 */
package app.dispatch2

import coroutine.ScopeCoroutine
import app.di.SplashTimeoutCoroutine

class TimeoutCoroutine<U, in T : U>(
    uCont: SplashTimeoutCoroutine<U>
) : ScopeCoroutine<T>(uCont, uCont.context), Runnable {
    @JvmField val time: Long = 6000L

    override fun run() {
        CoroutineLauncher.prepareTimeout(uCont)
        // The cancellation cause carries this coroutine, and nameString reports the same limit.
        cancelCoroutine(TimeoutCancellation("Timed out waiting for $time ms", this))
    }
    override fun nameString(): String =
        "${super.nameString()}(timeMillis=$time)"
}

package app.help

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until done() holds, letting other threads (DataStore, HTTP) work meanwhile. */
fun waitFor(done: () -> Boolean) {
    repeat(2000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(5)
    }
    throw AssertionError("timed out")
}

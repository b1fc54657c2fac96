package app.help

import android.os.Looper
import com.briberix.android.autoclicker.MainActivity
import com.briberix.android.autoclicker.R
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

/** Opens the help tab, as a tap on its navigation item does. */
fun helpTab(main: MainActivity): MainFragment {
    main.selectNavigationItem(R.id.navigation_help, false)
    waitFor { main.supportFragmentManager.fragments.any { it is MainFragment && it.isResumed } }
    return main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().first()
}

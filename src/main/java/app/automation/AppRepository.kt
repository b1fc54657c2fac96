package app.automation

import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.scenario.SimpleRepository
import com.briberix.android.autoclicker.data.beans.AppInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppRepository(simpleRepository: SimpleRepository) : ViewModel() {

    /**
     * No replay and no buffer: an event sent while nobody collects is lost.
     */
    val events: MutableSharedFlow<Any?> =
        MutableSharedFlow()

    val eventFlow: SharedFlow<Any?> =
        events.asSharedFlow()

    /**
     * A plain ArrayList. The loaders lock on this instance while filling it.
     */
    val apps = ArrayList<AppInfo>()

    /** Lists the installed apps into [apps], off the main thread; [events] then tells the scan is done. */
    fun loadApps(manager: PackageManager) {
        viewModelScope.launch(Dispatchers.IO) { loadApps(manager, this@AppRepository) }
    }

}

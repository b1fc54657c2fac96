package app.automation

import androidx.lifecycle.ViewModel
import app.scenario.SimpleRepository
import com.briberix.android.autoclicker.data.beans.AppInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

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

}

package com.google.android.gms.internal.ads

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.action.BaseAction
import app.action.SimplePause
import app.autoclicker.ui.saveScenarioLambda
import app.callback.ActionDialogCallback
import app.recorder.OverlayCallbacks
import app.recorder.OverlayPanel
import app.scenario.dialog.ScenarioDialogCallback
import app.action.SimpleClick
import app.action.SimpleScenario
import app.action.SimpleSwipe
import app.common.IdHolder
import app.scenario.ui.PendingScenarioHolder
import app.scenario.ui.ScenarioListSimpleItem
import app.scenario.ui.ScenarioListViewModel
import com.briberix.android.autoclicker.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * kind 7: the list updater of stored rows. [s] compares the stored rows with the new ones and
 * [f] writes the difference.
 * kind 12: the scenario list's rows, one [ScenarioListSimpleItem] for each stored scenario.
 * kind 2: the record panel's action popup callback; a saved action is stored through the editor,
 * then the panel's [ActionDialogCallback] is told.
 */
class U5_2(@JvmField val kind: Int) : Flow<List<PendingScenarioHolder>>, ScenarioDialogCallback {
    private var scenarios: Flow<List<SimpleScenario>>? = null
    private var context: Context? = null

    constructor(scenarios: Flow<List<SimpleScenario>>, owner: ScenarioListViewModel, context: Context, kind: Int) : this(kind) {
        this.scenarios = scenarios
        this.context = context
    }

    private var panel: OverlayPanel? = null
    private var callback: ActionDialogCallback? = null

    constructor(panel: OverlayPanel, action: BaseAction, callback: ActionDialogCallback?, kind: Int) : this(kind) {
        this.panel = panel
        this.callback = callback
    }

    override fun onActionSaved(action: BaseAction) {
        val viewModel = panel!!.viewModel
        viewModel.viewModelScope.launch {
            saveScenarioLambda(viewModel, action)
            callback?.onActionSaved(action)
        }
    }

    /** The record panel's popup leaves for the app's point list (OverlayCallbacks kind 1). */
    override fun onIconClick() {
        OverlayCallbacks(panel!!, 1).invoke()
    }

    override fun onTipsClick() {}

    override suspend fun collect(collector: FlowCollector<List<PendingScenarioHolder>>) {
        scenarios!!.collect { list -> collector.emit(list.map { toItem(it) }) }
    }

    private fun toItem(scenario: SimpleScenario): ScenarioListSimpleItem {
        val infinite = context!!.getString(R.string.infinite)
        return ScenarioListSimpleItem(
            scenario = scenario,
            showExportCheckbox = false,
            checkedForExport = false,
            clickCount = scenario.simpleActions.count { it is SimpleClick },
            swipeCount = scenario.simpleActions.count { it is SimpleSwipe },
            pauseCount = scenario.simpleActions.count { it is SimplePause },
            repeatText = if (scenario.repeatInfinite) infinite else scenario.repeatCount.toString(),
            maxDurationText = if (scenario.durationInfinite) infinite
            else context!!.getString(R.string.duration_minutes, scenario.maxDuration),
        )
    }

    private val toBeAdded = ArrayList<IdHolder>()
    private val toBeUpdated = ArrayList<IdHolder>()
    private val toBeRemoved = ArrayList<IdHolder>()

    /**
     * A new row with id 0, or with an id none of the old rows has, is to be added; one with an old
     * row's id is to be updated; the old rows whose id no new row has are to be removed. Each new
     * row goes through [toEntity] first.
     */
    fun <E : IdHolder> s(oldItems: List<E>, newItems: List<E>, toEntity: (E) -> E) {
        toBeAdded.clear()
        toBeUpdated.clear()
        toBeRemoved.clear()
        val oldIds = oldItems.map { it.id }.toSet()
        val newItems = newItems.map(toEntity)
        newItems.forEach { if (it.id != 0L && it.id in oldIds) toBeUpdated.add(it) else toBeAdded.add(it) }
        val newIds = newItems.map { it.id }.toSet()
        toBeRemoved.addAll(oldItems.filter { it.id !in newIds })
    }

    /** Runs the additions, updates and removals that [s] found, then [onDone] if given. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <E : IdHolder> f(
        add: suspend (List<E>) -> Unit,
        update: suspend (List<E>) -> Unit,
        remove: suspend (List<E>) -> Unit,
        onDone: (suspend () -> Unit)?,
    ) {
        if (toBeAdded.isNotEmpty()) add(toBeAdded as List<E>)
        if (toBeUpdated.isNotEmpty()) update(toBeUpdated as List<E>)
        if (toBeRemoved.isNotEmpty()) remove(toBeRemoved as List<E>)
        onDone?.invoke()
    }

    override fun toString(): String =
        "ListUpdater(toBeAdded=${toBeAdded.size}, toBeUpdated=${toBeUpdated.size}, toBeRemoved=${toBeRemoved.size})"
}

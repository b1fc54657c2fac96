/*
 * Holds one scenario being edited in memory and keeps its action list, a selected insertion
 * position and the session state in step. startEdition loads a scenario from the repository's dao
 * and must run first, because every other call does nothing or returns null or -1 while no
 * scenario is loaded; stopEdition clears it all again. Each edit changes the scenario's own
 * mutable action list under one Mutex, and most edits emit that same list on actionsChannel.
 * getDuration and updateAction write the scenario back through the dao.
 */
package app.scenario.edit

import android.util.Log
import app.action.BaseAction
import app.action.SimpleScenario
import app.simple.scenario.SimpleActionEntity
import app.simple.scenario.SimpleScenarioWithActions
import mapping.toEntity
import mapping.toScenario
import state.StateHolder
import app.scenario.SimpleRepository
import app.util.LogUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SimpleScenarioEditor(val simpleRepository: SimpleRepository) {

    /**
     * Null means no session is open, and startEdition only loads when it is null.
     */
    private val currentScenario: MutableStateFlow<SimpleScenario?> = MutableStateFlow(null)
    val scenarioFlow: StateFlow<SimpleScenario?> = currentScenario


    /**
     * Has no replay or buffer, so emit returns at once when nothing collects, and a collector that
     * subscribes later misses the lists sent before it.
     */
    val actionsChannel = MutableSharedFlow<MutableList<BaseAction>>()

    val actionIndex = MutableStateFlow<Int?>(null)

    private val sessionState = StateHolder()
    private val editMutex = Mutex()

    /** The edited scenario, as the settings window saves it; the same flow as [scenarioFlow]. */
    val editedScenario: StateFlow<SimpleScenario?> get() = currentScenario
    /**
     * Returns the same live flow as scenarioFlow, not a copy taken when the session started.
     */
    val initialScenario: StateFlow<SimpleScenario?> get() = currentScenario
    val dataSource get() = simpleRepository.dataSource

    /** The edit session: its scenario's id and the ids of the actions it adds. */
    val editSession get() = sessionState

    /** Selects [index], where the next action without an index of its own is added. */
    suspend fun insertNewIndex(index: Int) {
        actionIndex.value = index
    }

    suspend fun insertSwipeIndex(index: Int) = insertNewIndex(index)




    /**
     * An index of -1 appends the action and leaves the stored actionIndex values as they are. Any
     * other index inserts the action there and renumbers every action from 0.
     */
    suspend fun addAction(action: BaseAction, index: Int) {

        LogUtils.debug("gggl","Add simple action to edited scenario $action at position $index editSimpleScenario: ${currentScenario.value} , thread = ${Thread.currentThread().name}")
        editMutex.withLock {
            currentScenario.value?.let { scenario ->
                val actions = scenario.simpleActions
                LogUtils.debug("gggl","add simple 2")

                if(index == -1){

                    actions.add(action)
                }else{
                    actions.add(index,action)
                    var i=0
                    actions.forEach {
                        LogUtils.debug("gggl","111111111  addNewSimpleAction 1")
                        it.actionIndex = i
                        i++
                    }
                }

                currentScenario.value?.let { currentScenario ->

                    LogUtils.debug("gggl","111111111  addNewSimpleAction 2")

                    // The selection always moves to the last slot, whatever the insertion point.
                    // For example, inserting at 1 into three actions gives a size of 4, so the
                    // selection becomes 3.
                    actionIndex.value = currentScenario.simpleActions.size-1
                }

                // This sends the scenario's own list object, not a snapshot of it.
                actionsChannel.emit(actions)
            }
        }
    }

    /**
     * Maps each action to an entity whose priority is its list position, saves the scenario with
     * those entities, and returns the scenario's id on success or -1.
     */
    suspend fun getDuration():Long{
        currentScenario.value?.let { currentScenario ->

            val actions = mutableListOf<SimpleActionEntity>()


            val items = currentScenario.simpleActions.mapIndexed { index, baseAction ->
                val item = baseAction.toEntity().copy(priority = index)
                item
            }

            actions.addAll(items)

            val s = currentScenario.toEntity()

            val scenarioWithActions = SimpleScenarioWithActions(s, actions)
            return if (simpleRepository.dao.saveScenarioWithActions(scenarioWithActions.toScenario())) s.id else -1

        }
        return -1
    }


    /**
     * Reads the first action under the lock, but deletes it only after the lock is released.
     * deleteAction takes the same Mutex, and Mutex is not reentrant, so calling it inside the lock
     * would suspend forever.
     */
    suspend fun getFirstAction(): BaseAction?{
        return currentScenario.value?.let { currentScenario ->
            editMutex.withLock {
                if (currentScenario.simpleActions.isNotEmpty())
                    currentScenario.simpleActions.first()
                else
                    null
            }?.also { action ->
                deleteAction(action)
                actionsChannel.emit(currentScenario.simpleActions)
            }
        }
    }

    /**
     * Matches by id, not by reference, and removes only the first match.
     */
    suspend fun deleteAction(action: BaseAction) {

        currentScenario.value?.let {currentScenario ->
            val mutableList = currentScenario.simpleActions
            var deleted = -1
            editMutex.withLock {
                deleted = mutableList.indexOfFirst { it.id == action.id }

                LogUtils.debug("gggl","Delete dumb action from edited scenario $action at $deleted")
                if(deleted != -1)
                {
                    mutableList.removeAt(deleted)
                    var i=0;
                    mutableList.forEach {
                        it.actionIndex = i
                        i++
                    }
                    LogUtils.debug("gggl","111111111  deleteNewSimpleAction")
                    // Moves the selection back by one. For example, with four actions selected at
                    // 3, a delete leaves the selection at 2.
                    actionIndex.value = actionIndex.value!! - 1
                }
            }
        }
    }

    /**
     * Returns null when no scenario is loaded or the index is at or past the end of the list.
     */
    suspend fun getActionAt(index: Int): BaseAction? =
        currentScenario.value?.let {currentScenario ->
            editMutex.withLock {
                if(index < currentScenario.simpleActions.size) currentScenario.simpleActions[index]
                else null
            }
        }


    /**
     * If a session is already open, this returns true without loading scenarioId.
     */
    suspend fun startEdition(scenarioId: Long) : Boolean {
        editMutex.withLock {
            if(currentScenario.value != null){
                return true
            }
            val loaded = simpleRepository.dao.getScenarioById(scenarioId)
            return if(loaded != null) {
                val list = loaded.simpleActions
                LogUtils.debug("gggl","Start edition of simple scenario $scenarioId , ${loaded.name}")
                currentScenario.value = loaded
                currentScenario.value?.recentlyTime = System.currentTimeMillis()
                if(list.isNotEmpty()){
                    LogUtils.debug("gggl","111111111  startEdition")
                    // An empty scenario leaves the selection as it was, which is null right after
                    // stopEdition.
                    actionIndex.value = list.size-1
                }
                actionsChannel.emit(list)
                sessionState.lastDuration = 0
                sessionState.currentScenarioId = loaded.id
                true
            }else{
                Log.e("gggl","Can't start edition, simple scenario $scenarioId not found")
                false
            }
        }
    }

    suspend fun stopEdition() {
        editMutex.withLock {
            LogUtils.debug("gggl","Stop editions ${Thread.currentThread().name}")
            currentScenario.value = null
            actionIndex.value = null
            sessionState.lastDuration = 0
            sessionState.currentScenarioId = null
            LogUtils.debug("gggl","Stop editions end actionIndex.value = ${actionIndex.value} ${Thread.currentThread().name}")
            Unit
        }
    }

    /**
     * When several actions share the id, the last one is replaced, because the loop keeps
     * overwriting index.
     */
    suspend fun updateAction(action: BaseAction) {
        var index = -1
        currentScenario.value?.let {currentScenario ->
            val mutableList = currentScenario.simpleActions
            editMutex.withLock {
                LogUtils.debug("gggl","111111111  updateSimpleAction")
                mutableList.forEachIndexed { i, elem ->
                    if (elem.id == action.id)
                        index = i
                }
                if (index == -1) {
                    Log.w("gggl","Can't update action, it is not in the edited scenario.")
                    // This return leaves updateAction itself. withLock still releases the Mutex,
                    // and nothing is saved.
                    return
                }
                mutableList[index] = action
            }
            // The save runs outside the lock, so another edit can change the list while it is
            // being written.
            val updateResult = simpleRepository.dao.saveScenarioWithActions(currentScenario)
            LogUtils.debug("gggl","updateResult = $updateResult")
        }
    }

    /** Stores [action], changed in the edited scenario, with the scenario (the point list's popup). */
    suspend fun saveAction(action: BaseAction) = updateAction(action)
}

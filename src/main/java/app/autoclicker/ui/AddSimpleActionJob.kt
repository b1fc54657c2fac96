/*
 * Inserts an action into the edition repository from a coroutine on myViewModelScope. An index of
 * -1 is resolved to the repository's current actionIndex, or to 0 when that is null. The optional
 * callback runs only after addAction returns, and any exception is printed and swallowed.
 */
package app.autoclicker.ui

import app.util.LogUtils

import app.action.BaseAction
import kotlinx.coroutines.launch

/**
 * Adds a new simple action; an [index] of -1 inserts at the current action index.
 */
fun SimpleMainMenuViewModel.insertAction(
    index: Int = -1,
    action: BaseAction,
    savedActionCallback: (() -> Unit)? = null,
) {
    myViewModelScope.launch {
        try {
           val simpleEditionRepository = this@insertAction!!.simpleEditionRepository
            // For example, index -1 with actionIndex 3 inserts at 3, while index 5 inserts at 5
            // whatever the actionIndex is.
            val insertIndex =
                if (index == -1)
                    if (simpleEditionRepository.actionIndex.value != null)
                        simpleEditionRepository.actionIndex.value ?: 0
                    else
                        0
                else
                    index
            LogUtils.log("gggl", "SimpleMainMenuModel.addNewSimpleAction " + "insertIndex = " + insertIndex + ", index = " + index + ", simpleEditionRepository.actionIndex = " + simpleEditionRepository.actionIndex.value)
            simpleEditionRepository.addAction(action, insertIndex)
            savedActionCallback?.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Emits the int currently held in indexRef to actionIndex.
 */
package app.autoclicker.ui

import kotlin.jvm.internal.Ref

suspend fun ScenarioModel.emitIndexCopy(indexRef: Ref.IntRef) {
    actionIndex.emit(indexRef.element)
}

/*
 * Turns recorded touch gestures into new scenario actions, and also calls a user-info HTTP API.
 * The object wraps one untyped target, and each method casts it to the type it needs. The
 * recording path casts the target to an overlay panel. It then moves the panel view model's index
 * state forward and builds a click or swipe with a fresh id under the scenario being edited. It
 * adds that action, updates the overlay layout and posts a delayed dispatch. The fetch methods
 * cast the target to the API proxy that the Retrofit constructor creates.
 */
package app.di

import android.graphics.Point
import android.view.WindowManager
import androidx.lifecycle.viewModelScope
import app.action.SimpleClick
import app.action.SimpleSwipe
import app.recorder.OverlayPanel
import app.autoclicker.ui.addAction
import app.autoclicker.ui.editor
import app.autoclicker.ui.idGenerator
import app.autoclicker.ui.indexState
import app.autoclicker.ui.repository
import app.autoclicker.ui.updateDelay
import app.recorder.context
import app.recorder.handler
import app.recorder.layoutParams
import app.recorder.onClickRecorded
import app.recorder.onSwipeRecorded
import app.recorder.overlayView
import app.recorder.viewModel
import app.recorder.windowManager
import app.util.AppContextHolder
import app.util.LogUtils
import app.identity.Identity
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import app.ui.DispatchRunnable
import app.window.WindowUtil
import com.briberix.android.autoclicker.core.base.user.internal.data.UserInfoRequest
import userapi.UserApiLike
import userapi.userInfo
import userapi.accountInfo

/**
 * The target must match the methods used: a cast to the wrong type throws ClassCastException.
 */
class ActionAdapter(
    val kind: Int,
    val target: Any,
) {

    // Type 1 records a swipe (only when an end point exists), any other type a click.
    fun onRecordNewAction(type: Int, startPoint: Point, delayMs: Long, pressMs: Long, endPoint: Point?) {
        LogUtils.log(
            "gggl",
            "onRecordNewAction type:$type startPoint:$startPoint endPoint:$endPoint pressMs:$pressMs delayMs:$delayMs"
        )
        // An adapter built from Retrofit holds an API proxy, so calling this method on it fails at
        // this cast.
        val panel = this.target as OverlayPanel
        if (1 == type) {
            // A type-1 call without an end point does nothing: no delay update, no index change
            // and no action.
            if (endPoint != null) {
                panel.viewModel().updateDelay(delayMs)
                val creator = panel.viewModel()
                val from = panel.context()
                var index = 0
                // The new index is the stored value plus one, or 0 when the state is null; for
                // example, a stored 4 gives index 5.
                val current = creator.indexState.value as Int?
                if (current != null) {
                    index = current + 1
                }
                // The emit runs asynchronously, so the local index, not indexState, is what names
                // and orders the new action.
                creator.viewModelScope.launch {
                    creator.indexState.emit(index)
                }
                val editor = creator.repository.editor
                val id = editor.idGenerator.next()
                // The index emit has already been launched and an id drawn before this null check
                // can throw.
                val scenarioId = editor.scenarioId as Identity?
                    ?: throw IllegalStateException("Can't create items edited scenario null")

                // createNewAction simple_swipe
                val simpleSwipe = SimpleSwipe(
                    id,
                    scenarioId,
                    AppContextHolder.swipeName(from, index),
                    0, 1,
                    false,
                    delayMs, index,
                    startPoint,
                    endPoint,
                    pressMs
                )
                creator.addAction(simpleSwipe, -1, null)
                OverlayPanel.onSwipeRecorded(panel, simpleSwipe)
                // The overlay is relaid out with layoutParams(false) right after the panel is told
                // of the new action.
                val params: WindowManager.LayoutParams = panel.layoutParams(false)
                WindowUtil.updateViewLayout(panel.windowManager(), panel.overlayView, params)
                panel.overlayView?.requestLayout()
                // The dispatch is posted 150 ms later, after the layout update queued above.
                panel.handler.postDelayed(DispatchRunnable(7, panel, simpleSwipe), 150L)
            }
        } else {
            // This branch mirrors the swipe one, but it builds a single-point click named with
            // clickName and posts code 8.
            panel.viewModel().updateDelay(delayMs)
            val spVar = panel.viewModel()
            val from = panel.context()
            var index = 0
            val current = spVar.indexState.value as Int?
            if (current != null) {
                index = current + 1
            }
            spVar.viewModelScope.launch {
                spVar.indexState.emit(index)
            }
            val editor = spVar.repository.editor
            val id = editor.idGenerator.next()
            val scenarioId = editor.scenarioId as Identity?
                ?: throw IllegalStateException("Can't create items edited scenario null")

            // createNewAction simple_click
            val simpleClick = SimpleClick(
                id,
                scenarioId,
                AppContextHolder.clickName(from, index),
                0, 1,
                delayMs,
                false,
                index,
                startPoint,
                pressMs
            )
            LogUtils.log("gggl", "createNewSimpleClick id = $id")
            spVar.addAction(simpleClick, -1, null)
            // recordSimpleClick
            LogUtils.log("gggl", "recordSimpleClick : $simpleClick")
            OverlayPanel.onClickRecorded(panel, simpleClick)
            val params: WindowManager.LayoutParams = panel.layoutParams(false)
            WindowUtil.updateViewLayout(panel.windowManager(), panel.overlayView, params)
            panel.overlayView?.requestLayout()
            panel.handler.postDelayed(DispatchRunnable(8, panel, simpleClick), 150L)
        }
    }

    suspend fun fetchUserInfo(jsonObject: String): Any? {
        // The string is wrapped in a request. The response goes through LogUtils.toResult, so any
        // failure result becomes null instead of an exception.
        val response = (this.target as UserApiLike).userInfo(UserInfoRequest(jsonObject))
        return LogUtils.toResult(response).getOrNull()
    }

    suspend fun fetchAccountInfo(jsonObject: String): Any? {
        val response = (this.target as UserApiLike).accountInfo(UserInfoRequest(jsonObject))
        return LogUtils.toResult(response).getOrNull()
    }

    /**
     * Fixes kind at 24 and makes the target a Retrofit-generated implementation of UserApiLike.
     */
    constructor(client: Retrofit) : this(24, client.create(UserApiLike::class.java))
}

package app.overlay2

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.viewModelScope
import app.autoclicker.ui.saveScenarioLambda
import kotlin.math.abs
import kotlinx.coroutines.launch
import android.view.WindowManager
import app.action.SimpleClick
import app.action.SimpleSwipe
import app.autoclicker.ui.SimpleMainMenuViewModel
import app.identity.Identity
import app.ui.listeners.PulseUpdateListener
import app.window.WindowUtil

/**
 * A round mark filling its window, in [color]; [setAlpha] dims it (0 to 255). Dragged, its window
 * follows the finger, [onMoved] hears each step and [onDropped] the whole move; a tap clicks it.
 */
@SuppressLint("ViewConstructor")
open class PointMarkView(context: Context, private val color: Int, private val markWindowManager: WindowManager) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = this@PointMarkView.color }
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var lastX = 0f
    private var lastY = 0f
    private var movedX = 0
    private var movedY = 0
    private var dragging = false

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)
    }

    fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidate()
    }

    /** Lets touches reach this window, or pass through it. */
    fun setTouchAble(windowManager: WindowManager, touchAble: Boolean) {
        val params = layoutParams as? WindowManager.LayoutParams ?: return
        params.flags = if (touchAble) params.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv()
        else params.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        WindowUtil.updateView(windowManager, this, params)
    }

    open fun onMoved(dx: Int, dy: Int) {}

    open fun onDropped(dx: Int, dy: Int) {}

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val params = layoutParams as? WindowManager.LayoutParams ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.rawX
                lastY = event.rawY
                movedX = 0
                movedY = 0
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = (event.rawX - lastX).toInt()
                val dy = (event.rawY - lastY).toInt()
                if (dragging || abs(movedX + dx) > touchSlop || abs(movedY + dy) > touchSlop) {
                    dragging = true
                    lastX += dx
                    lastY += dy
                    movedX += dx
                    movedY += dy
                    params.x += dx
                    params.y += dy
                    WindowUtil.updateView(markWindowManager, this, params)
                    onMoved(dx, dy)
                }
            }
            MotionEvent.ACTION_UP -> if (dragging) onDropped(movedX, movedY) else performClick()
        }
        return true
    }
}

/**
 * The window that marks a click's point. Tapping it calls [onClick] with the click (the action
 * popup); dragging it moves the click.
 */
@SuppressLint("ViewConstructor")
class PointView(
    context: Context,
    private val windowManager: WindowManager,
    val simpleClick: SimpleClick,
    val viewModel: SimpleMainMenuViewModel,
    private val onClick: (Any?) -> Unit,
) : PointMarkView(context, Color.RED, windowManager), OverlayItem {

    init {
        setOnClickListener { onClick(simpleClick) }
    }

    /** A dropped point moves the click, which is stored through the editor. */
    override fun onDropped(dx: Int, dy: Int) {
        simpleClick.position.offset(dx, dy)
        viewModel.viewModelScope.launch { saveScenarioLambda(viewModel, simpleClick) }
    }

    override fun getIdentifier(): Identity = simpleClick.id
    override fun removeViews() = WindowUtil.removeView(this, windowManager)
    override fun setTouchAble(touchAble: Boolean) = setTouchAble(windowManager, touchAble)
    override fun setActionViewVisibility(visibility: Int) = setVisibility(visibility)
    override fun pauseViews() {}
    override fun resumeViews() {}
}

/** One end of a swipe's mark: [isFrom] the start, else the end. A tap calls [onClick] with the swipe. */
@SuppressLint("ViewConstructor")
class SwipeHintView(
    context: Context,
    val windowManager: WindowManager,
    val scenario: SimpleSwipe,
    val isFrom: Boolean,
    val menuModel: SimpleMainMenuViewModel,
    val onMoveListener: (Int, Int) -> Unit,
    val onClick: (Any?) -> Any?,
) : PointMarkView(context, if (isFrom) Color.BLUE else Color.CYAN, windowManager) {
    init {
        setOnClickListener { onClick(scenario) }
    }

    override fun onMoved(dx: Int, dy: Int) = onMoveListener(dx, dy)

    /** A dropped end moves the swipe's start or end, which is stored through the editor. */
    override fun onDropped(dx: Int, dy: Int) {
        (if (isFrom) scenario.from else scenario.to).offset(dx, dy)
        menuModel.viewModelScope.launch { saveScenarioLambda(menuModel, scenario) }
    }

    fun setTouchAble(touchAble: Boolean) = setTouchAble(windowManager, touchAble)
    fun startCountdown() {}
    fun stopCountdown() {}
}

/** The line of a swipe's mark, from its start to its end, with a circle at ([circleX], [circleY]). */
class PulseLineView(context: Context) : View(context) {
    var startX = 0f
    var startY = 0f
    var endX = 0f
    var endY = 0f
    var circleX = 0f
    var circleY = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLUE
        strokeWidth = 6f
    }

    /** The circle runs from the start to the end again and again while the line shows. */
    private val pulse = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener(PulseUpdateListener(this@PulseLineView))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pulse.start()
    }

    override fun onDetachedFromWindow() {
        pulse.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawLine(startX, startY, endX, endY, paint)
        canvas.drawCircle(circleX, circleY, 12f, paint)
    }
}

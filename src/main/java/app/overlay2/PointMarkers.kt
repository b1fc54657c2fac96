package app.overlay2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.WindowManager
import app.action.SimpleClick
import app.action.SimpleSwipe
import app.autoclicker.ui.SimpleMainMenuViewModel
import app.identity.Identity
import app.window.WindowUtil

/** A round mark filling its view, in [color]; [setAlpha] dims it (0 to 255). */
@SuppressLint("ViewConstructor")
open class PointMarkView(context: Context, private val color: Int) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = this@PointMarkView.color }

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
}

/**
 * The window that marks a click's point. Tapping it calls [onClick] with the click (the action
 * popup's work); dragging it is the markers' work.
 */
@SuppressLint("ViewConstructor")
class PointView(
    context: Context,
    private val windowManager: WindowManager,
    val simpleClick: SimpleClick,
    val viewModel: SimpleMainMenuViewModel,
    private val onClick: (Any?) -> Unit,
) : PointMarkView(context, Color.RED), OverlayItem {

    init {
        setOnClickListener { onClick(simpleClick) }
    }

    override fun getIdentifier(): Identity = simpleClick.id
    override fun removeViews() = WindowUtil.removeView(this, windowManager)
    override fun setTouchAble(touchAble: Boolean) = setTouchAble(windowManager, touchAble)
    override fun setActionViewVisibility(visibility: Int) = setVisibility(visibility)
    override fun pauseViews() {}
    override fun resumeViews() {}
}

/** One end of a swipe's mark: [isFrom] the start, else the end. Dragging it is the markers' work. */
@SuppressLint("ViewConstructor")
class SwipeHintView(
    context: Context,
    val windowManager: WindowManager,
    val scenario: SimpleSwipe,
    val isFrom: Boolean,
    val menuModel: SimpleMainMenuViewModel,
    val onMoveListener: (Int, Int) -> Unit,
) : PointMarkView(context, if (isFrom) Color.BLUE else Color.CYAN) {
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

    override fun onDraw(canvas: Canvas) {
        canvas.drawLine(startX, startY, endX, endY, paint)
        canvas.drawCircle(circleX, circleY, 12f, paint)
    }
}

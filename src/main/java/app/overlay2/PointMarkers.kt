package app.overlay2

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.lifecycle.viewModelScope
import app.autoclicker.ui.BitmapLoader
import app.autoclicker.ui.saveScenarioLambda
import app.display.DisplayUtils
import app.overlay.ScreenStateCollector
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlin.math.abs
import kotlinx.coroutines.launch
import android.view.WindowManager
import app.action.SimpleClick
import app.action.SimpleSwipe
import app.autoclicker.ui.SimpleMainMenuViewModel
import app.identity.Identity
import app.ui.listeners.PulseUpdateListener
import app.window.WindowUtil
import com.briberix.android.autoclicker.R

/**
 * A round mark filling its window, in [color], with its action's [number]; [setAlpha] dims it (0 to 255). Dragged, its window
 * follows the finger, [onMoved] hears each step and [onDropped] the whole move; a tap clicks it.
 * While shown it follows the point size of [sizeModel]'s settings through ScreenStateCollector kind [sizeKind].
 */
@SuppressLint("ViewConstructor")
open class PointMarkView(
    context: Context,
    private val color: Int,
    private val markWindowManager: WindowManager,
    private val sizeModel: SimpleMainMenuViewModel,
    private val sizeKind: Int,
) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = this@PointMarkView.color
        // SRC_IN paints the image's opaque pixels in the mark's colour, so one plain circle image
        // serves every colour. The alpha from setAlpha still applies.
        colorFilter = PorterDuffColorFilter(this@PointMarkView.color, PorterDuff.Mode.SRC_IN)
    }
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var lastX = 0f
    private var lastY = 0f
    private var movedX = 0
    private var movedY = 0
    private var dragging = false

    /** The point size ratio that the image and the number are drawn at. */
    var textScale = 1f

    /** The mark's image, drawable point_mark (a plain circle that each mark draws in its colour) at [textScale]; its window takes its size, around the same centre. */
    var bitmap: Bitmap? = null
        set(value) {
            field = value
            val params = layoutParams as? WindowManager.LayoutParams
            // Only a width change moves the window; an image of the same width but another height
            // leaves it as it is. x and y shift by half the difference to keep the centre. For
            // example, a 60 px window with a 40 px image gets x += 10 and y += 10.
            if (value != null && params != null && params.width != value.width) {
                params.x += (params.width - value.width) / 2
                params.y += (params.height - value.height) / 2
                params.width = value.width
                params.height = value.height
                WindowUtil.updateView(markWindowManager, this, params)
            }
        }

    val baseTextSize = DisplayUtils.dpToPx(14)
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = baseTextSize
        // The number is black on a light mark (luminance over 0.5) and white otherwise. So cyan
        // gets black text, while red and blue get white.
        this.color = if (Color.luminance(this@PointMarkView.color) > 0.5f) Color.BLACK else Color.WHITE
    }
    private var textOffset = 0f

    /** Centres the number's text vertically at the text size now set. */
    fun updateTextMetrics() {
        // Ascent is negative and descent positive. For example, ascent -13 and descent 3 give an
        // offset of 5, which lowers the baseline so the text's middle sits on the centre.
        textOffset = -(textPaint.ascent() + textPaint.descent()) / 2
    }

    /** The place of the mark's action in its scenario, from 1; 0 draws no number. */
    open val number: Int get() = 0

    /** The place of the action of [id] among [sizeModel]'s scenario's actions, from 1, or 0. */
    fun numberOf(id: Identity): Int = 1 + (sizeModel.currentScenario.value?.simpleActions?.indexOfFirst { it.id == id } ?: -1)

    private var sizeJob: Job? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The collection runs in the view model's scope but only while the mark is attached;
        // detaching cancels it. Only a changed ratio reaches the collector.
        sizeJob = sizeModel.viewModelScope.launch {
            sizeModel.settingState.map { it.pointViewRatio }.distinctUntilChanged().collect(ScreenStateCollector(sizeKind, this@PointMarkView))
        }
    }

    override fun onDetachedFromWindow() {
        sizeJob?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val image = bitmap
        // Until an image is set, a plain circle fills the window.
        if (image != null) canvas.drawBitmap(image, (width - image.width) / 2f, (height - image.height) / 2f, paint)
        else canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, paint)
        if (number > 0) canvas.drawText(number.toString(), width / 2f, height / 2f + textOffset, textPaint)
    }

    fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidate()
    }

    /** Lets touches reach this window, or pass through it. */
    fun setTouchAble(windowManager: WindowManager, touchAble: Boolean) {
        val params = layoutParams as? WindowManager.LayoutParams ?: return
        // With FLAG_NOT_TOUCHABLE set, touches pass through the mark to whatever lies below.
        params.flags = if (touchAble) params.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv()
        else params.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        WindowUtil.updateView(windowManager, this, params)
    }

    open fun onMoved(dx: Int, dy: Int) {}

    open fun onDropped(dx: Int, dy: Int) {}

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Outside a WindowManager window there is nothing to drag, so the view behaves as a plain
        // view.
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
                // Steps are cut to whole pixels, and lastX and lastY advance only by the cut
                // amount. The fraction carries into the next step instead of being lost.
                val dx = (event.rawX - lastX).toInt()
                val dy = (event.rawY - lastY).toInt()
                // Before a drag starts, lastX and lastY stay at the down point, so the test
                // measures distance from the touch-down. With a slop of 16, a finger 10 px off
                // still ends as a tap. Once dragging, every step moves the window.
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
            // A gesture that never passed the slop becomes a click. A drag reports its total
            // offset once; ACTION_CANCEL reports nothing.
            MotionEvent.ACTION_UP -> if (dragging) onDropped(movedX, movedY) else performClick()
        }
        // Always true, so this view keeps receiving the rest of the gesture.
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
) : PointMarkView(context, Color.RED, windowManager, viewModel, 6), OverlayItem {

    init {
        // performClick on ACTION_UP reaches this listener.
        setOnClickListener { onClick(simpleClick) }
    }

    /**
     * The number is looked up on every draw, so it follows changes to the scenario's action list.
     */
    override val number: Int get() = numberOf(simpleClick.id)

    /** Takes the mark's image at [textScale]. */
    fun loadBitmap() {
        bitmap = BitmapLoader.load(R.drawable.point_mark, textScale, resources)
    }

    /** A dropped point moves the click, which is stored through the editor. */
    override fun onDropped(dx: Int, dy: Int) {
        // The click moves by the same total offset its window moved.
        simpleClick.position.offset(dx, dy)
        // The save runs in the view model's scope, so it does not depend on this view staying
        // attached.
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
) : PointMarkView(context, if (isFrom) Color.BLUE else Color.CYAN, windowManager, menuModel, 7) {
    init {
        setOnClickListener { onClick(scenario) }
    }

    override val number: Int get() = numberOf(scenario.id)

    /**
     * Each drag step goes to onMoveListener as it happens. The swipe itself changes only on drop.
     */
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
        // One pass of the circle takes a second and repeats until the line is detached.
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener(PulseUpdateListener(this@PulseLineView))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pulse.start()
    }

    override fun onDetachedFromWindow() {
        // Cancelling on detach stops the animator from updating a removed view.
        pulse.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawLine(startX, startY, endX, endY, paint)
        canvas.drawCircle(circleX, circleY, 12f, paint)
    }
}

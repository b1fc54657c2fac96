/*
 * Draws a partly transparent vertical control panel at the right edge of the screen. It also
 * records the user's taps and swipes elsewhere on the view as actions. onDraw centres the panel
 * vertically and stores panelTop, which onTouchEvent then uses to hit-test the panel's three
 * slots: the top slot finishes recording, the middle one toggles pause and the bottom one starts a
 * point deletion. A touch outside the panel is paired from ACTION_DOWN to ACTION_UP into one
 * action, classed as a swipe or a tap by how far it travelled. That action goes to the
 * ActionAdapter with its press duration and its delay since the previous release.
 */
package app.recorder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.viewModelScope
import analytics.EventLogger
import analytics.LogKeys
import app.autoclicker.ui.PointDeleteBlock
import app.autoclicker.ui.ScenarioViewModel
import app.di.ActionAdapter
import app.overlay3.ScreenMetrics
import app.util.LogUtils
import app.display.DisplayUtils
import androidx.core.content.ContextCompat
import app.util.TickRunnable
import app.window.WindowUtil
import kotlinx.coroutines.launch
import kotlin.math.sqrt
import app.analytics.DEFAULT
import app.autoclicker.ui.addingAction
import com.briberix.android.autoclicker.R

class FloatingRecordButtonView(
    context: Context,
    displayMetrics: ScreenMetrics,
    recordListener: ActionAdapter,
    delayRecordMs: Long
) : View(context) {
    /**
     * Receives each recorded gesture; every panel button casts its target to OverlayPanel, so that
     * cast must hold.
     */
    private val recordListener: ActionAdapter
    /**
     * Delay reported for the first gesture, when there is no earlier release to measure from.
     */
    private val delayThresholdMs: Long
    /**
     * Uptime of the previous recorded release; 0 marks that none has been recorded yet.
     */
    private var lastUpTime: Long = 0
    /**
     * Delay sent with the latest gesture, recomputed on each release.
     */
    private var delayMs: Long = 0
    private var downTime: Long = 0
    private var upTime: Long = 0
    /**
     * Raw screen position of the pending press; null when no press outside the panel is waiting
     * for its release.
     */
    private var downPoint: Point? = null
    private var upPoint: Point? = null
    /**
     * Fixed at 1, so the blinking square is drawn and touch handling always continues past the
     * mode check.
     */
    private val mode = 1
    /**
     * Chooses the middle icon: play while true, resume after an odd number of pause toggles.
     */
    private var isRecording = true

    private val  iconSpacing: Float
    private val  iconSize: Float
    private val  iconHeight: Float
    private val padding: Float
    private val panelWidth: Float
    private val panelHeight: Float
    private val panelLeft: Float
    /**
     * Recomputed on every draw and read by onTouchEvent, so until the first draw the hit
     * rectangles are measured from 0.
     */
    private var panelTop: Float = 0f
    /**
     * Used as the side length of the blinking square, not as a radius.
     */
    private val blinkRadius: Float
    val holdTimeoutMs: Long = 500
    /**
     * Compared with the raw pixel distance between press and release; it is not converted from dp.
     */
    private val moveThreshold: Float = 10.0f
    /**
     * Read only in onDraw: the red square is drawn when the value is even, so changing it and
     * redrawing makes the square blink.
     */
    var blinkTick = 0

    private val fillPaint: Paint
    private val panelPaint: Paint

    private val stopBitmap: Bitmap
    private val pauseBitmap: Bitmap
    private val playBitmap: Bitmap
    private val resumeBitmap: Bitmap

    val mainHandler = Handler(Looper.getMainLooper())
    val dismissRunnable = TickRunnable(16, this)

    init {
        this.recordListener = recordListener
        this.delayThresholdMs = delayRecordMs

        // Sizes are given in dp and converted to pixels, so the layout scales with screen density.
        iconSpacing = DisplayUtils.dpToPx(5)
        iconSize = DisplayUtils.dpToPx(25)
        iconHeight = DisplayUtils.dpToPx(25)
        padding = DisplayUtils.dpToPx(15)

        // In dp, the width is 25 + 2 × 5 = 35 and the height is 4 × 15 + 3 × 25 = 135: three
        // 25-high icons separated and bordered by 15 of padding.
        panelWidth = iconSize + 2 * iconSpacing
        panelHeight = 4 * padding + 3 * iconHeight

        blinkRadius = DisplayUtils.dpToPx(10)

        // Each cast requires the resource to be a bitmap drawable; any other drawable type throws
        // here.
        stopBitmap = (ContextCompat
            .getDrawable(context, R.drawable.floating_window_stop) as BitmapDrawable).bitmap
        pauseBitmap = (ContextCompat
            .getDrawable(context, R.drawable.floating_window_pause) as BitmapDrawable).bitmap
        playBitmap = (ContextCompat
            .getDrawable(context, R.drawable.floating_window_play) as BitmapDrawable).bitmap
        resumeBitmap = (ContextCompat
            .getDrawable(context, R.drawable.floating_window_resume) as BitmapDrawable).bitmap

        fillPaint = Paint().apply {
            this.setColor(Color.RED)
            this.setStyle(Paint.Style.FILL)
        }
        val strokePaint = Paint().apply {
            this.setColor(Color.RED)
            this.setStrokeWidth(10.0f)
            this.setStyle(Paint.Style.STROKE)
        }
        panelPaint = Paint().apply {
            this.setColor(Color.BLACK)
            this.setAlpha(0xA0)
            this.setStyle(Paint.Style.FILL)
        }

        delayMs = delayRecordMs
        // Puts the panel's left edge 25 + 15 = 40 dp from the right of the screen, so with its 35
        // dp width a 5 dp gap remains at that edge.
        panelLeft = displayMetrics.screenSize.x - iconSize - 3 * iconSpacing
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Centres the panel vertically; e.g. with a height of 1000 px and a panelHeight of 270 px,
        // panelTop = 500 − 135 = 365. height / 2 is integer division, done before the float
        // subtraction.
        panelTop = (height / 2 - panelHeight / 2)
        LogUtils.d(
            "gggl",
            ("RecorderView drawControlPanel panelTop = "
                    + panelTop
                    + " , height = "
                    + height
                    + " , panelHeight = "
                    + panelHeight)
        )
        canvas.drawRect(
            panelLeft,
            panelTop,
            panelLeft + panelWidth,
            panelTop + panelHeight,
            panelPaint
        )
        // Slot tops measured from panelTop: idle (top) at +15 dp, executing (middle) at +55 dp and
        // delaying (bottom) at +95 dp; each slot is 25 dp high.
        val idleX = panelLeft + iconSpacing
        val idleY = panelTop + padding
        val executingY = idleY + padding + iconHeight
        val delayingY = idleY + 2 * padding + 2 * iconHeight

        run {
            if (mode == 1) {
                // centerX and centerY hold the square's top-left corner, inset by (25 − 10) / 2 =
                // 7.5 dp so the 10 dp square sits centred in the top slot; the pause icon drawn
                // next paints over it.
                val centerX = idleX + (iconSize - blinkRadius) / 2
                val centerY = idleY + (iconHeight - blinkRadius) / 2
                val left = centerX
                val top = centerY
                val right = centerX + blinkRadius
                val bottom = centerY + blinkRadius
                if (blinkTick % 2 == 0) {
                    canvas.drawRoundRect(
                        RectF(left, top, right, bottom),
                        DisplayUtils.dpToPx(2),
                        DisplayUtils.dpToPx(2),
                        fillPaint
                    )
                }
            }
        }

        run {
            // Each icon is scaled from its full bitmap size into its 25 dp slot rectangle.
            val src =
                pauseBitmap
            canvas.drawBitmap(
                src,
                Rect(0, 0, src.getWidth(), src.getHeight()),
                Rect(
                    idleX.toInt(),
                    idleY.toInt(),
                    (idleX + iconSize).toInt(),
                    (idleY + iconHeight).toInt()
                ),
                null
            )
        }

        run {
            val src =
                stopBitmap
            canvas.drawBitmap(
                src,
                Rect(0, 0, src.getWidth(), src.getHeight()),
                Rect(
                    idleX.toInt(),
                    delayingY.toInt(),
                    (idleX + iconSize).toInt(),
                    (delayingY + iconHeight).toInt()
                ),
                null
            )
        }

        run {
            val src = (if (isRecording) playBitmap else resumeBitmap)
            canvas.drawBitmap(
                src,
                Rect(0, 0, src.getWidth(), src.getHeight()),
                Rect(
                    idleX.toInt(),
                    executingY.toInt(),
                    (idleX + iconSize).toInt(),
                    (executingY + iconHeight).toInt()
                ),
                null
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        LogUtils.d("gggl", "recorder view onTouchEvent " + event.getAction())
        if (mode != 1) {
            return false
        }
        // Hit rectangles span the full panel width and split its height at the padding midpoints:
        // top slot 0–32.5 dp, middle 47.5–87.5 dp, bottom 87.5–135 dp from panelTop. Touches
        // between 32.5 and 47.5 dp reach the whole-panel check and do nothing.
        val idleX = panelLeft.toInt()
        val panelRight = panelWidth.toInt() + idleX

        val idleClickRect = Rect(
            idleX,
            panelTop.toInt(),
            panelRight,
            (padding / 2 + iconHeight + panelTop).toInt()
        )
        val executingRect = Rect(
            idleX,
            (panelTop + (1.5 * padding + iconHeight)).toInt(),
            panelRight,
            (panelTop + iconHeight * 2 + padding * 2.5).toInt()
        )
        val deleteRect = Rect(
            idleX,
            (padding * 2.5 + iconHeight * 2 + panelTop).toInt(),
            panelRight,
            (panelTop + panelHeight).toInt()
        )

        // Panel buttons act only on ACTION_DOWN but return true for every action, so no part of a
        // gesture on the panel reaches the recording code below.
        if (deleteRect.contains(event.getX().toInt(), event.getY().toInt())) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Sets addingAction on the view model before launching the deletion block in its
                // scope.
                val owner = recordListener.target as OverlayPanel
                EventLogger.logEvent(LogKeys.DEFAULT, "key_log_float_point_delete")
                val viewModel = owner.getViewModel()
                viewModel.addingAction = true
                viewModel.viewModelScope.launch(block = PointDeleteBlock(viewModel, null))
            }
            return true
        } else if (idleClickRect.contains(event.getX().toInt(), event.getY().toInt())) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                val owner = recordListener.target as OverlayPanel
                val manager = owner.getWindowManager()
                // Ends recording by removing owner's recordView from the window and showing the
                // menu and overlays again.
                WindowUtil.removeView(owner.recordView, manager)
                owner.setMenuVisible(true)
                owner.setOverlaysVisible(true)
                EventLogger.logEvent(LogKeys.DEFAULT, "key_log_float_record_complete_click")
            }
            return true
        } else if (executingRect.contains(event.getX().toInt(), event.getY().toInt())) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Pause is toggled in the view model and mirrored locally in isRecording;
                // invalidate redraws the middle icon.
                ScenarioViewModel.togglePause((recordListener.target as OverlayPanel).getViewModel())
                isRecording = !isRecording
                invalidate()
            }
            return true
        } else if (Rect(
                idleX,
                panelTop.toInt(),
                panelRight,
                (panelTop + panelHeight).toInt()
            ).contains(event.getX().toInt(), event.getY().toInt())
        ) {
            return true
        }
        // Outside the panel, each press–release pair becomes one action; raw screen coordinates
        // are used so positions do not depend on where this view sits.
        val action: Int = event.getAction()
        // 判断动作类型
        if (action == MotionEvent.ACTION_DOWN) {
            // 按下时记录按下时间
            this.downTime = SystemClock.uptimeMillis()
            // 记录按下时的坐标
            this.downPoint = Point(event.getRawX().toInt(), event.getRawY().toInt())
            LogUtils.d(
                "gggl",
                ("RecorderView onTouchEvent ACTION_DOWN "
                        + event.getX().toInt()
                        + ", "
                        + event.getY().toInt()
                        + " , "
                        + event.getRawX()
                        + ", "
                        + event.getRawY())
            )
        } else if (action == MotionEvent.ACTION_UP) {
            // 抬起时也记录抬起时的位置
            if (this.downPoint == null) {
                // A release with no press outside the panel since the last recorded one is ignored.
                return true
            }
            // Release position and uptime, paired with those stored on ACTION_DOWN.
            this.upPoint = Point(event.getRawX().toInt(), event.getRawY().toInt())
            this.upTime = SystemClock.uptimeMillis()
            val p_time = lastUpTime
            // Delay is the gap from the previous release to this press, e.g. a release at 10000 ms
            // and a press at 10800 ms give 800 ms; the first gesture uses delayThresholdMs
            // instead.
            this.delayMs = if (p_time == 0L) this.delayThresholdMs else this.downTime - p_time
            LogUtils.d(
                "record",
                "downTime = "
                        + this.downTime
                        + ", lastUpTime = "
                        + p_time
                        + " , delayMs = "
                        + this.delayMs
                        + " , pressMs = "
                        + (this.upTime - this.downTime)
            )
            // 用距离判断是否是滑动
            var distance = 0.0
            // E.g. a press at (100, 200) and a release at (106, 208) give sqrt(36 + 64) = 10,
            // which is not above moveThreshold, so a tap is recorded.
            if (this.downPoint != null && this.upPoint != null) {
                val dx = (this.upPoint!!.x - this.downPoint!!.x).toDouble()
                val dy = (this.upPoint!!.y - this.downPoint!!.y).toDouble()
                val dx2 = dx * dx
                val dy2 = dy * dy
                distance = sqrt(dy2 + dx2)
            }
            // 如果距离大于阈值，就是滑动
            if (distance > moveThreshold) {
                // 新action类型为simple swipe
                recordListener.onRecordNewAction(
                    1,
                    this.downPoint!!,
                    this.delayMs,
                    (this.upTime - this.downTime),
                    this.upPoint
                )
            } else {
                // 否则是点击
                recordListener.onRecordNewAction(0,
                    this.downPoint!!, this.delayMs, (this.upTime - this.downTime),
                    null
                )
            }
            // 更新上次的抬起时间
            this.lastUpTime = this.upTime
            // Clearing downPoint makes a later ACTION_UP without a new press return early. An
            // ACTION_UP that lands on the panel returns before reaching here, so downPoint stays
            // set until the next press replaces it.
            this.downPoint = null
            LogUtils.d(
                "gggl",
                "RecorderView onTouchEvent ACTION_UP " + event.getX().toInt() + ", "
                        + event.getY().toInt()
            )
        } else if (action == MotionEvent.ACTION_MOVE) {
            LogUtils.d(
                "gggl",
                ("RecorderView onTouchEvent ACTION_MOVE "
                        + event.getX().toInt()
                        + ", "
                        + event.getY().toInt())
            )
        }
        // Returning true keeps this view receiving the rest of each gesture.
        return true
    }
}

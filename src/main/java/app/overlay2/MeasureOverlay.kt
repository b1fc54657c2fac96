/*
 * Shows a swipe's start and end points as two draggable overlay windows joined by a line window,
 * and keeps the line attached to the points while they are dragged. The point views are created
 * first, then the line view, so that the start and end coordinates can be read from the points'
 * window parameters. Each point view gets a move callback that adds its drag delta to the matching
 * stored coordinates and redraws the line. Visibility, invalidation and removal go to all three
 * windows, while alpha, countdown and touch changes go only to the two points.
 */
package app.overlay2

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import app.action.ScenarioType
import app.action.SimpleSwipe
import app.autoclicker.ui.SimpleMainMenuViewModel
import app.overlay3.ScreenMetrics
import app.action.actionId
import app.action.fromPosition
import app.action.toPosition
import app.identity.Identity as Identifier
import app.click.SwipeConstants
import app.display.DisplayUtils.dpToPx
import app.window.WindowUtil

/**
 * Both windows are placed at TOP or START gravity, so their layout x and y are top-left offsets
 * from the screen origin.
 */
internal class MeasureOverlay(
    private val context: Context,
    private val windowManager: WindowManager,
    private val scenario: SimpleSwipe?,
    private val paramsFactory: (Boolean) -> WindowManager.LayoutParams,
    private val simpleMainMenuModel: SimpleMainMenuViewModel,
    scenarioType: ScenarioType,
    private val useDisplayMetrics: Boolean,
    private val displayMetrics: ScreenMetrics,
    private val onClick: (Any?) -> Any?,
    viewModelProvider: () -> Any?,
    touchAble: Boolean,
) : OverlayItem {

    /**
     * The scenario is dereferenced here and again in createPointView, so constructing with a null
     * scenario throws at once.
     */
    private val identifier: Identifier = scenario!!.actionId
    private var touchAble: Boolean = touchAble

    /**
     * Created in init after both point views, so a move callback must not fire before construction
     * has finished.
     */
    private lateinit var lineView: PulseLineView
    private lateinit var startPointView: SwipeHintView
    private lateinit var toPointView: SwipeHintView

    /**
     * Top-left pixel positions of the two point windows; they start from the windows' layout
     * params and then change only through the drag deltas from the move callbacks.
     */
    private var startX: Int = 0
    private var startY: Int = 0
    private var toX: Int = 0
    private var toY: Int = 0

    init {
        startPointView = createPointView(isStartSide = true)
        toPointView = createPointView(isStartSide = false)

        // The line window uses parameters built with false, not the touchAble flag that the point
        // views use.
        val params = paramsFactory(false).apply {
            gravity = Gravity.TOP or Gravity.START
        }
        lineView = PulseLineView(context).also {
            WindowUtil.addWindowView(windowManager, it, params)
        }

        // Seeding from the layout params keeps these coordinates equal to where createPointView
        // placed each window.
        startX = (startPointView.layoutParams as WindowManager.LayoutParams).x
        startY = (startPointView.layoutParams as WindowManager.LayoutParams).y
        toX = (toPointView.layoutParams as WindowManager.LayoutParams).x
        toY = (toPointView.layoutParams as WindowManager.LayoutParams).y
        updateLineView()
    }

    /**
     * Only startPointView is checked, because init creates the two point views one right after the
     * other.
     */
    override fun removeViews() {
        // Nothing to remove while the point views have not been created yet
        if (::startPointView.isInitialized) {
            WindowUtil.removeWindowView(startPointView, windowManager)
            WindowUtil.removeWindowView(toPointView, windowManager)
            WindowUtil.removeWindowView(lineView, windowManager)
        }
    }

    override fun pauseViews() {
        startPointView.stopCountdown()
        toPointView.stopCountdown()
    }

    override fun resumeViews() {
        startPointView.startCountdown()
        toPointView.startCountdown()
    }

    /**
     * Builds one point window of POINT_SIZE square, placed so that its center sits on the target
     * position, and attaches a drag callback for that side.
     */
    private fun createPointView(isStartSide: Boolean): SwipeHintView {
        val params = paramsFactory(touchAble).apply {
            gravity = Gravity.TOP or Gravity.START
            width = SwipeConstants.POINT_SIZE.toInt()
            height = SwipeConstants.POINT_SIZE.toInt()
            if (isStartSide) {
                // With display metrics, both points are centered horizontally: on a 1080 px wide
                // screen x is 540 minus HALF_SIZE. Otherwise the scenario's from position is used
                // as the center.
                x = ((if (!useDisplayMetrics) scenario!!.fromPosition.x else (displayMetrics.screenSize.x / 2)) - SwipeConstants.HALF_SIZE).toInt()
                // With display metrics, the start point sits 50 dp (converted to pixels) below the
                // vertical center of the screen.
                y = (if (!useDisplayMetrics) scenario!!.fromPosition.y - SwipeConstants.HALF_SIZE else (displayMetrics.screenSize.y / 2) - SwipeConstants.HALF_SIZE + dpToPx(50)).toInt()
            } else {
                x = ((if (!useDisplayMetrics) scenario!!.toPosition.x else (displayMetrics.screenSize.x / 2)) - SwipeConstants.HALF_SIZE).toInt()
                // The end point sits 50 dp above the vertical center, so a new swipe starts out
                // pointing upward.
                y = (if (!useDisplayMetrics) scenario!!.toPosition.y - SwipeConstants.HALF_SIZE else (displayMetrics.screenSize.y / 2) - SwipeConstants.HALF_SIZE - dpToPx(50)).toInt()
            }
        }
        // Drag deltas are added to the stored top-left of one side only, so moving one point
        // leaves the other end of the line where it was.
        val action = { dx: Int, dy: Int ->
            if (isStartSide) {
                startX += dx
                startY += dy
            } else {
                toX += dx
                toY += dy
            }
            updateLineView()
        }
        val swipeHintView = SwipeHintView(
            context = context,
            windowManager = windowManager,
            scenario = scenario!!,
            isFrom = isStartSide,
            menuModel = simpleMainMenuModel,
            onMoveListener = action,
            onClick = onClick,
        )

        WindowUtil.addWindowView(windowManager, swipeHintView, params)
        return swipeHintView
    }

    /**
     * Adds HALF_SIZE to each stored top-left, the same offset subtracted when the windows were
     * placed, so the line runs between the two point centers.
     */
    private fun updateLineView() {
        val startViewCenterX = startX + SwipeConstants.HALF_SIZE
        val startViewCenterY = startY + SwipeConstants.HALF_SIZE
        val toViewCenterX = toX + SwipeConstants.HALF_SIZE
        val toViewCenterY = toY + SwipeConstants.HALF_SIZE

        lineView.apply {
            this.startX = startViewCenterX
            this.startY = startViewCenterY
            this.endX = toViewCenterX
            this.endY = toViewCenterY
            // Puts the line view's circle on the start point's center.
            this.circleX = startViewCenterX
            this.circleY = startViewCenterY
            invalidate()
        }
    }

    override fun getIdentifier(): Identifier = identifier

    /**
     * Posts invalidation for the next animation frame instead of drawing at once, so it can be
     * called off a direct draw path.
     */
    override fun invalidate() {
        if (::startPointView.isInitialized) {
            startPointView.postInvalidateOnAnimation()
            toPointView.postInvalidateOnAnimation()
            lineView.postInvalidateOnAnimation()
        }
    }

    override fun setActionViewVisibility(visibility: Int) {
        startPointView.visibility = visibility
        toPointView.visibility = visibility
        lineView.visibility = visibility
    }

    /**
     * Alpha is applied to the two points only; the line keeps its own alpha.
     */
    override fun setAlpha(alpha: Int) {
        startPointView.setAlpha(alpha)
        toPointView.setAlpha(alpha)
    }

    /**
     * Stores the flag and passes it to both existing point views.
     */
    override fun setTouchAble(touchAble: Boolean) {
        this.touchAble = touchAble
        startPointView.setTouchAble(touchAble)
        toPointView.setTouchAble(touchAble)
    }

}

package app.ui.listeners

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.autoclicker.ui.OverlayScenario
import animation.MultiAnimatorListener
import app.recorder.OverlayPanel
import app.autoclicker.ui.FloatingMenu
import analytics.LogKeys
import com.briberix.android.autoclicker.tutorial.TutorialActivity
import app.display.DisplayUtils
import java.util.Random

class TouchHandler(private val kind: Int, private val target: Any) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (target) {

            is FloatingMenu -> {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // single mode이면 메뉴 동작만 처리하고 터치는 소비하지 않는다.
                    if (target.binding.value.isSingleMode.get() == true) {
                        target.binding.value.toggleMenu()
                        return false
                    }
                    // Here expanded means "has been dragged"; reset on each press so a plain tap
                    // can be told apart.
                    target.expanded = false
                    // 터치 위치 최초 저장
                    target.savedX = event.rawX
                    target.savedY = event.rawY
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                    // 이동 거리 저장
                    val movementX: Float = Math.abs(event.rawX - target.savedX)
                    val movementY: Float = Math.abs(event.rawY - target.savedY)
                    // Movement under 3dp on both axes counts as jitter, not a drag.
                    if (movementX > DisplayUtils.dpToPx(3)
                        || movementY > DisplayUtils.dpToPx(3)
                    ) {
                        // 이동이 처음 시작될 때만 시작 위치를 넘긴다.
                        if (!target.expanded) {
                            target.moveTouchEventHandler.rememberPositions(target.menuLayout!!, event)
                        }
                        target.expanded = true
                        target.moveTouchEventHandler.onTouchMove(target.menuLayout!!, event)
                    }
                }
                // 터치에서 종료된 경우
                else if (event.action == MotionEvent.ACTION_UP) {
                    target.savedX = 0f
                    target.savedY = 0f
                    // No drag since the press means the touch was a tap, so the menu toggles.
                    if (!target.expanded) {
                        target.binding.value.toggleMenu()
                    } else {
                        LogKeys.eventLogger.log("key_log_float_move")
                    }
                }
                // FloatingMenu consumes every event so it keeps getting the following moves and
                // the release.
                return true
            }

            is OverlayPanel -> {
                if (event.action == MotionEvent.ACTION_DOWN) target.onButtonTouched(v.id) else if (event.action == MotionEvent.ACTION_UP) {
                    // do nothing
                }
                return true
            }

            is OverlayScenario -> {
                if (event.action == MotionEvent.ACTION_DOWN) target.onButtonTouched(v.id) else if (event.action == MotionEvent.ACTION_UP) {
                    // do nothing
                }
                return true
            }

            /* No code creates a ClickOverlay; its branch stays out until one does:
            is ClickOverlay -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    val currentTime = System.currentTimeMillis()
                    val timeDiff = currentTime - target.lastTime
                    // Only a release within 300 ms of the previous one leaves flag true while
                    // handleTap runs; otherwise flag is false for that tap.
                    if (timeDiff !in 0L..300L) {
                        target.flag = false
                    }
                    target.handleTap()
                    target.flag = true
                    target.lastTime = System.currentTimeMillis()
                }
                // Returning false leaves the touch unconsumed.
                return false
            }
            */

            is TutorialActivity -> {
                onTutorialActivity(target, v, event)
                return true
            }

            else -> {
                return false
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun onTutorialActivity(
        target: TutorialActivity,
        view: View,
        event: MotionEvent
    ) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Shrinks the view on press; both up and cancel restore it, so an interrupted
                // touch does not leave it shrunk.
                view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start()

                val x = event.x
                val y = event.y
                val currentTime = System.currentTimeMillis()
                val lastTap = target.cache["cookie_iv"] as? Long ?: 0L

                // The "+1" effect is throttled to one per minTapIntervalMs, but tapCount below
                // still counts every press.
                if (currentTime - lastTap >= target.minTapIntervalMs) {
                    target.cache["cookie_iv"] = currentTime

                    val location = target.location
                    val originXY: MutableList<Float> = location.map { it.toFloat() }.toMutableList()
                    // event.x and event.y are relative to the touched view; adding target.location
                    // shifts them by that offset.
                    val cachedX = x + originXY[0]
                    val cachedY = y + originXY[1]
                    val add: Boolean = Random().nextBoolean()

                    val plusOne = TextView(target)
                    val spannable = SpannableString("+1")
                    // The span covers index 1 to 2, so only the "1" is bold.
                    spannable.setSpan(
                        StyleSpan(Typeface.BOLD),
                        1, 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    plusOne.text = spannable
                    plusOne.textSize = 24f
                    plusOne.setTextColor(Color.RED)

                    val params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Scatters the label horizontally by 0 to 99 px to either side of the touch.
                    params.leftMargin = if (add)
                        cachedX.toInt() + Random().nextInt(100)
                    else
                        cachedX.toInt() - Random().nextInt(100)
                    // Starts the label 30 px above the touch point.
                    params.topMargin = cachedY.toInt() - 30
                    plusOne.layoutParams = params

                    target.mViewBinding.effectLayout.addView(plusOne)

                    // Floats the label 350 px upward over 700 ms.
                    ObjectAnimator.ofFloat(
                        plusOne, "translationY", 0f, -350f
                    ).apply {
                        duration = 700
                        addListener(MultiAnimatorListener(target, plusOne, 3))
                        start()
                    }
                }

                target.tapCount++
                target.mViewBinding.countText.text = target.tapCount.toString()
            }

            MotionEvent.ACTION_UP -> {
                view.animate().scaleX(1f).scaleY(1f).setDuration(50).start()
            }

            MotionEvent.ACTION_CANCEL -> {
                view.animate().scaleX(1f).scaleY(1f).setDuration(50).start()
            }
        }
    }


}

/*
 * Gathers several unrelated callback implementations in one class, whose integer kind is read only
 * by newCollection to choose which collection to build. Most overrides return fixed values,
 * rethrow, log or do nothing, and parseRetryPolicy ignores its JSON and returns the companion's
 * fixed retry policy. The companion also turns an erased type-parameter bound into a type
 * projection according to the attributes' flexibility and the descriptor's raw setting.
 * applyCardElevation copies a card's radius and padding flags into its background and then sets
 * insets from that background, while collapseRepeatedFrames shortens stack traces that contain
 * back-to-back repeated runs.
 */
package app.ads.util

import android.os.Bundle
import android.util.Log
import androidx.cardview.widget.CardView
import app.bridge.ClassDescriptor
import app.dispatch2.UnreachableException
import attributes.Flexibility
import attributes.TypeAttributes
import builtins.BuiltIns
import callbacks.ListenerCallback
import actions.ActionListener
import card.CardBackground
import card.RoundRectHelper
import com.google.android.gms.ads.internal.util.zzbl
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.common.internal.zas
import com.google.android.gms.internal.ads.Y8
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import contexts.ContextCallback
import events.EventLogger
import events.PlatformException
import extras.ExtrasCallback
import factories.DescriptorCollections
import java.io.Serializable
import java.util.concurrent.ConcurrentSkipListMap
import org.json.JSONObject
import retry.RetryConfig
import retry.RetryPolicy
import retry.RetryPolicyParser
import timing.RetryContext
import types.KotlinType
import types.KotlinTypeHolder
import types.TypeProjection
import types.TypeProjectionFactory
import types.Variance
import work.WorkLogger

class PlatformHelper(@JvmField val kind: Int) : DescriptorCollections, RewardItem, ExtrasCallback, EventLogger,
    ListenerCallback, zzbl, zas, SuccessContinuation<Void?, Boolean>, RetryPolicyParser, ActionListener,
    ContextCallback {

    companion object {
        @JvmField
        var INSTANCE: PlatformHelper? = null

        @JvmStatic
        fun getProjectionForTypeParameter(
            x: ClassDescriptor,
            typeAttr: TypeAttributes,
            typeParameterUpperBoundEraser: Y8,
            erasedUpperBound: KotlinType
        ): TypeProjection {
            // Attributes that are not explicit are copied with INFLEXIBLE, so their branch below
            // is chosen by that constant's ordinal rather than by their own flexibility.
            var attr = if (typeAttr.isExplicit) typeAttr
            else {
                typeAttr.copy(flexibility = Flexibility.INFLEXIBLE)
            }
            // Branches on declaration order of Flexibility: ordinals 0 and 1 share one path, 2
            // keeps the erased bound as an invariant projection, and any later constant throws.
            return when (attr.flexibility.ordinal) {
                0, 1 -> {
                    val settings = x.settings
                    // For raw settings, a bound whose constructor has type parameters becomes an
                    // out-projection and one without becomes a star projection; non-raw settings
                    // fall back to the builtins' default type, invariant.
                    if (settings.isRaw) {
                        val constructorParameters = erasedUpperBound.constructor.parameters
                        if (constructorParameters.isNotEmpty()) {
                            KotlinTypeHolder(erasedUpperBound, Variance.OUT_VARIANCE)
                        } else {
                            TypeProjectionFactory.createStarProjection(x, attr)
                        }
                    } else {
                        KotlinTypeHolder(BuiltIns.getBuiltIns(x).defaultType, Variance.INVARIANT)
                    }
                }
                2 -> {
                    KotlinTypeHolder(erasedUpperBound, Variance.INVARIANT)
                }
                else -> throw UnreachableException(0)
            }
        }

        @JvmStatic
        fun createRetryPolicy(context: RetryContext?): RetryPolicy {
            // context is never read, so every call builds the same policy apart from its deadline,
            // which is 3,600,000 ms (one hour) after the call.
            val logger = WorkLogger(8)
            val config = RetryConfig(true, false, false)
            val deadline = System.currentTimeMillis() + 3600000

            return RetryPolicy(deadline, logger, config, 10.0, 1.2, 60)
        }
    }

    fun applyCardElevation(y: Y8, elevation: Float) {
        val j: CardBackground = y.j_2 as CardBackground
        val k: CardView = y.k as CardView

        val useCompatPadding: Boolean = k.getUseCompatPadding()
        val preventCornerOverlap: Boolean = k.getPreventCornerOverlap()

        // The background is updated, re-bounded and invalidated only when the radius or either
        // flag actually differs, so an unchanged card is not redrawn.
        if (elevation != j.cornerRadius || j.useCompatPadding != useCompatPadding || j.preventCornerOverlap != preventCornerOverlap) {
            j.cornerRadius = elevation
            j.useCompatPadding = useCompatPadding
            j.preventCornerOverlap = preventCornerOverlap
            j.updateBounds(null)
            j.invalidateSelf()
        }

        // Without compat padding the card gets zero insets on all sides and the shadow-based
        // padding below is skipped.
        if (!k.getUseCompatPadding()) {
            y.V(0, 0, 0, 0)
            return
        }

        val j2: CardBackground = y.j_2 as CardBackground
        val cornerRadius: Float = j2.cornerRadius
        val elevation2: Float = j2.shadowSize

        // Each padding comes from the background's radius and shadow size and is rounded up, e.g.
        // 4.2 becomes 5, so a fractional padding is never truncated; the horizontal value goes in
        // the first and third arguments of V, the vertical in the second and fourth.
        val a: Float = RoundRectHelper.calculateHorizontalPadding(cornerRadius, elevation2, k.getPreventCornerOverlap())

        val minHorizontalInset: Int = Math.ceil(a.toDouble()).toInt()

        val a2: Float = RoundRectHelper.calculateVerticalPadding(cornerRadius, elevation2, k.getPreventCornerOverlap())

        val minVerticalInset: Int = Math.ceil(a2.toDouble()).toInt()

        y.V(minHorizontalInset, minVerticalInset, minHorizontalInset, minVerticalInset)
    }

    public override fun logSkippedEvent(bundle: Bundle?) {
        // Priority 3 is Log.DEBUG, so the message is written only when that tag is loggable at
        // debug level; the bundle is not read.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null)
        }
    }

    override fun throwAsException(throwable: PlatformException): Nothing {
        throw throwable
    }

    /**
     * The JSON is ignored; each call returns a fresh policy from createRetryPolicy.
     */
    override fun parseRetryPolicy(
        context: RetryContext?,
        json: JSONObject?
    ): RetryPolicy {
        return PlatformHelper.createRetryPolicy(context)
    }

    override fun onCustomEvent(eventId: Int, payload: Serializable?): Unit = Unit

    // A run of frames that repeats the run just before it is dropped once it has been kept 10 times in a row.
    override fun collapseRepeatedFrames(elements: Array<StackTraceElement?>): Array<StackTraceElement?> {
        // Maps each frame to the index where it last started a step; when an equal frame appears
        // again, the distance between the two indexes is the length of the candidate repeated run.
        val crashedLines: HashMap<StackTraceElement?, Int> = HashMap()
        val uniqueFrames: Array<StackTraceElement?> = arrayOfNulls(elements.size)
        var uniqueTop = 0
        val outputFrameLimit = 10
        var lastSeenRepeat = 1

        var index = 0
        while (index < elements.size) {
            val element = elements[index]
            val previousIndex = crashedLines[element]
            var lastIndex = index
            var collapsed = false

            if (previousIndex != null) {
                val span = index - previousIndex
                // The candidate run must fit inside the array before it is compared; near the end
                // of the array the frame is kept as an ordinary frame.
                val canCollapseRepeat = index + span <= elements.size
                if (canCollapseRepeat) {
                    val isMatchingRun = (0 until span).all { offset ->
                        elements[previousIndex + offset] == elements[index + offset]
                    }
                    if (isMatchingRun) {
                        // Example: 24 frames alternating A,B keep the first A and B singly, then
                        // copy 9 repeats while the count climbs from 1 to 10 and drop the last 2,
                        // giving 20 frames.
                        if (lastSeenRepeat < outputFrameLimit) {
                            System.arraycopy(elements, index, uniqueFrames, uniqueTop, span)
                            uniqueTop += span
                            lastSeenRepeat += 1
                        }
                        lastIndex = index + span - 1
                        collapsed = true
                    }
                }
            }

            // A frame that starts no matching run is copied alone and resets the count, so only
            // back-to-back repeats count toward the limit.
            if (!collapsed) {
                uniqueFrames[uniqueTop] = elements[index]
                uniqueTop += 1
                lastSeenRepeat = 1
            }
            crashedLines[element] = index
            index = lastIndex + 1
        }

        val resultCollapsed: Array<StackTraceElement?> = arrayOfNulls(uniqueTop)
        System.arraycopy(uniqueFrames, 0, resultCollapsed, 0, uniqueTop)
        // When nothing was dropped the input array itself is returned rather than the copy.
        return if (uniqueTop < elements.size) resultCollapsed else elements
    }

    override fun getType(): String {
        return ""
    }

    override fun getAmount(): Int {
        return 1
    }

    /**
     * kind 3 gives a sorted concurrent map, 4 an insertion-ordered map, and every other value an
     * insertion-ordered set.
     */
    override fun newCollection(): Any {
        return when (kind) {
            3 -> ConcurrentSkipListMap<Any, Any>()
            4 -> LinkedHashMap<Any, Any>()
            else -> LinkedHashSet<Any>()
        }
    }

    override fun onReady() {

    }

    /**
     * The input is ignored and an already completed task holding true is returned.
     */
    override fun then(p0: Void?): Task<Boolean> {
        return Tasks.forResult(true)
    }
}

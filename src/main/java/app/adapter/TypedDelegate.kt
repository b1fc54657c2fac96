/*
 * Wraps one object in `value` and, by `kind` or by which constructor ran, acts as the matching
 * callback: stream collector, content-info builder, analytics receiver, window-insets listener,
 * menu callback, accessibility command or annotation visitor. Each constructor sets `kind` and
 * stores or builds the object its methods later cast `value` to. Calling a method on an instance
 * built for a different role therefore fails with `ClassCastException`. A kind-22 instance owns a
 * `Stack` that `balance` uses to combine byte sequences into balanced ropes. The companion holds
 * the single registry instance that `MultiTypeDispatcher` kind 0 creates.
 */
package app.adapter

import accessibility.ViewCommand
import adapters.CollectorAdapter
import analytics.EventReceiver
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ContentInfo
import android.view.GestureDetector
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import binary.ArgumentVisitor
import binary.ArrayArgumentVisitor
import bindings.BindingRoot
import bytes.ByteSequence
import bytes.RopeSequence
import com.briberix.android.autoclicker.MainActivity
import com.google.android.gms.ads.internal.client.zzba
import com.google.android.gms.ads.internal.overlay.zzu
import com.google.android.gms.ads.internal.overlay.zzw
import com.google.android.gms.ads.internal.zzi
import com.google.android.gms.common.api.internal.zabe
import com.google.android.gms.common.internal.zaj
import com.google.android.gms.internal.ads.zzbcu
import com.google.android.gms.internal.ads.zzbdc
import com.google.android.gms.internal.ads.zzcca
import com.google.android.gms.internal.ads.zzfow
import com.google.android.gms.internal.ads.zzfsf
import com.google.android.gms.internal.ads.zzfsg
import com.google.android.material.bottomnavigation.BottomNavigationView
import common.Delegate
import common.GenericHolder
import compat.ContentInfoHelper
import connector.AnalyticsConnectorImpl
import contentinfo.PlatformContentInfo
import filters.EventFilters
import fragments.PackageFragment
import inputcontent.InputContentApi25
import keyboard.KeyboardController
import layout.CoordinatorParams
import listeners.ItemSelectedRelay
import literals.ClassLiteral
import menu.MenuCallback
import menu.MenuModel
import names.ClassIdentifier
import names.Identifier
import pager.PagerAccessibility
import safety.SafeStreamCollector
import storage.StorageUtil
import streams.CollectableStream
import streams.StreamCollector
import streams.ValueStream
import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoWrapper
import viewcompat.InsetsControllerApi26
import viewcompat.InsetsControllerApi30
import viewcompat.InsetsControllerBase
import viewcompat.InsetsListener
import viewcompat.WindowInsetsWrapper
import visitors.ArrayCollector
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.Stack
import kotlin.coroutines.coroutineContext

/**
 * Shared implementation of several callbacks; [kind] selects the behaviour and [value] holds the wrapped object.
 */
class TypedDelegate : InsetsListener, MenuCallback, ValueStream, ViewCommand, ContentInfoBuilder, Delegate, ArgumentVisitor, EventReceiver, BindingRoot, zzfsg, zzfow, zaj {
    @JvmField val kind: Int
    /**
     * Mutable and nullable: the kind-6 constructor leaves it null, and every other path assigns
     * the object the methods cast it to.
     */
    @JvmField var value: Any? = null

    constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }

    constructor(packageFragment: PackageFragment) {
        kind = 14
        value = packageFragment
    }

    constructor(context: Context) {
        kind = 7
        // The metadata bundle can be absent, so it falls back to `Bundle.EMPTY`, which keeps
        // `isSessionsEnabled` from dealing with a null bundle.
        val metaData = context.packageManager.getApplicationInfo(context.packageName, 128).metaData
        value = metaData ?: Bundle.EMPTY
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {}
            // Kind 22 needs a `Stack` because `balance` casts `value` to one; kind 6 keeps null
            // and every other kind gets a `HashSet`.
            22 -> value = Stack<Any>()
            else -> value = HashSet<Any>()
        }
    }

    constructor(card: CardView, button: AppCompatButton, button1: AppCompatButton, textView: AppCompatTextView) {
        kind = 26
        // Only the card is kept, since `getRoot` returns it; the buttons and text view are not
        // stored.
        value = card
    }

    constructor(context: Context, listener: GestureDetector.OnGestureListener) {
        kind = 12
        value = GestureDetector(context, listener, null)
    }

    constructor(window: Window, view: View) {
        kind = 13
        val keyboard = KeyboardController(view)
        val sdk = Build.VERSION.SDK_INT
        // The controller is chosen by SDK level: the API 30 variant wraps the window's own insets
        // controller, API 26 to 29 gets its own variant, and older devices use the base one.
        if (sdk >= 30) {
            val controller = InsetsControllerApi30(window.insetsController, keyboard)
            controller.window = window
            value = controller
        } else if (sdk >= 26) {
            value = InsetsControllerApi26(window, keyboard)
        } else {
            value = InsetsControllerBase(window, keyboard)
        }
    }

    constructor(uri: Uri, description: ClipDescription, uri1: Uri) {
        kind = 16
        // From API 25 the URIs and description go into `InputContentApi25`; older devices keep
        // them in a `GenericHolder`.
        if (Build.VERSION.SDK_INT >= 25) {
            value = InputContentApi25(uri, description, uri1)
        } else {
            value = GenericHolder(uri, description, uri1, 14, false)
        }
    }

    constructor(block: suspend (StreamCollector) -> Unit) {
        kind = 8
        value = block
    }

    constructor(data: ClipData, flags: Int) {
        kind = 11
        value = ContentInfoHelper.newBuilder(data, flags)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: StreamCollector) {
        when (kind) {
            8 -> {
                // The safe collector is bound to the caller's coroutine context, and releasing it
                // in `finally` frees it even when the block throws or is cancelled.
                val safeCollector = SafeStreamCollector(collector, coroutineContext)
                try {
                    (value as suspend (StreamCollector) -> Unit).invoke(safeCollector)
                } finally {
                    safeCollector.release()
                }
            }
            else -> (value as CollectableStream).collect(CollectorAdapter(collector, 3))
        }
    }

    override fun build(): ContentInfoWrapper {
        // Valid only for kind 11, whose constructor stores a platform `ContentInfo.Builder`;
        // `setLinkUri`, `setFlags` and `setExtras` make the same assumption.
        return ContentInfoWrapper(PlatformContentInfo((value as ContentInfo.Builder).build()))
    }

    override fun onEvent(bundle: Bundle) {
        val connector = value as AnalyticsConnectorImpl
        // Nothing is forwarded when the "clx" origin or the "_ae" event is on the block lists.
        if (!EventFilters.blockedOrigins.contains("clx")) {
            val contains = EventFilters.blockedEvents.contains("_ae")
            var shouldLog = false
            if (!contains) {
                val reservedParams = EventFilters.reservedParams
                val size = reservedParams.size
                shouldLog = true
                // Events carrying any reserved parameter are not forwarded
                for (index in 0 until size) {
                    if (bundle.containsKey(reservedParams[index] as String)) {
                        shouldLog = false
                        break
                    }
                }
            }
            if (shouldLog) {
                // "_r" is set to 1 on the caller's bundle before logging, so the caller sees this
                // change as well.
                bundle.putLong("_r", 1L)
                connector.measurement.logEvent("clx", "_ae", bundle)
            }
        }
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoHelper.setLinkUri(value as ContentInfo.Builder, uri)
    }

    /**
     * Pushes a sequence onto the balancing stack, merging smaller neighbours and splitting unbalanced ropes into their halves.
     */
    @Suppress("UNCHECKED_CAST")
    fun balance(sequence: ByteSequence) {
        if (sequence.isBalanced()) {
            val size = sequence.size()
            val minLengths = RopeSequence.minLengths
            var index = Arrays.binarySearch(minLengths, size)
            if (index < 0) {
                index++
                index = -index - 1
            }
            val limit = minLengths[index + 1]
            val stack = value as Stack<ByteSequence>
            // A top element shorter than the limit is too small to stand alone, so the new
            // sequence is merged with it instead of being pushed.
            if (!stack.isEmpty() && stack.peek().size() < limit) {
                val lowerLimit = minLengths[index]
                var left: ByteSequence = stack.pop()
                // Further neighbours below the lower limit are folded in first, each one on the
                // left, which keeps the original byte order.
                while (!stack.isEmpty() && stack.peek().size() < lowerLimit) {
                    val next = stack.pop()
                    left = RopeSequence(next, left)
                }
                var rope = RopeSequence(left, sequence)
                while (!stack.isEmpty()) {
                    val lengths = RopeSequence.minLengths
                    var ropeIndex = Arrays.binarySearch(lengths, rope.totalLength)
                    if (ropeIndex < 0) {
                        ropeIndex++
                        ropeIndex = -ropeIndex - 1
                    }
                    // The rope keeps absorbing the element beneath it until that element is at
                    // least the next table length above the rope's total length.
                    ropeIndex++
                    val ropeLimit = lengths[ropeIndex]
                    if (stack.peek().size() >= ropeLimit) {
                        break
                    }
                    val next = stack.pop()
                    rope = RopeSequence(next, rope)
                }
                stack.push(rope)
                return
            }
            stack.push(sequence)
        } else {
            // Any unbalanced sequence has to be a rope; another type cannot be split and is
            // rejected.
            if (sequence !is RopeSequence) {
                val typeName = sequence.javaClass.toString()
                val length = typeName.length + 49
                val message = Helpers.appendAll(StringBuilder(length), "Has a new type of ByteString been created? Found ", typeName)
                throw IllegalArgumentException(message)
            }
            // Visiting left before right pushes the leaves in byte order, so each later merge
            // still joins them in order.
            balance(sequence.left)
            balance(sequence.right)
        }
    }

    override fun perform(view: View): Boolean {
        // The target is one page before the current item of the view passed in, and the move
        // happens only when the held pager's `z` is true; either way the command reports that it
        // ran.
        val item = (view as ViewPager2).currentItem - 1
        val pager = (value as PagerAccessibility).pager as ViewPager2
        if (pager.z) {
            pager.b(item, true)
        }
        return true
    }

    override fun visitEnd() {}

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val listener = (value as BottomNavigationView).m
        var handled = false
        if (listener != null) {
            val relay = listener as ItemSelectedRelay
            val activity = relay.target as MainActivity
            // Returns true only when a listener is set and `openDestination` returns false for the
            // item; without a listener the result is false.
            if (!activity.openDestination(item.itemId, false)) {
                handled = true
            }
        }
        return handled
    }

    override fun visitClassLiteral(name: Identifier?, literal: ClassLiteral?) {}

    override fun isConnected(): Boolean {
        return (value as zabe).isConnected()
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val layout = value as CoordinatorLayout
        // The update runs only when the insets differ from those stored, so repeated delivery of
        // equal insets does no layout work.
        if (!Objects.equals(layout.v, insets)) {
            layout.v = insets
            val top = insets.systemWindowInsetTop()
            val hasTop = top > 0
            layout.w = hasTop
            // The layout skips drawing only when there is no top inset and no background.
            layout.setWillNotDraw(!hasTop && layout.background == null)
            val impl = insets.impl
            if (!impl.isConsumed()) {
                val childCount = layout.childCount
                for (index in 0 until childCount) {
                    val child = layout.getChildAt(index)
                    if (child.fitsSystemWindows && (child.layoutParams as CoordinatorParams).behavior != null && impl.isConsumed()) {
                        break
                    }
                }
            }
            // Layout is requested on every change, whether or not the insets are consumed.
            layout.requestLayout()
        }
        return insets
    }

    override fun visitEnum(name: Identifier?, enumClass: ClassIdentifier?, entry: Identifier?) {}

    override fun visitArray(name: Identifier): ArrayArgumentVisitor? {
        // Only the array argument named "b" gets a collector; every other name returns null.
        if ("b" == name.asString()) {
            return ArrayCollector(this, 2)
        }
        return null
    }

    override fun visitAnnotation(name: Identifier?, classId: ClassIdentifier?): ArgumentVisitor? {
        return null
    }

    override fun visit(name: Identifier?, argument: Any?) {}

    override fun setFlags(flags: Int) {
        ContentInfoHelper.setFlags(value as ContentInfo.Builder, flags)
    }

    fun isSessionsEnabled(): Boolean? {
        val metaData = value as Bundle
        // Returns null when the key is missing, so "not set" stays distinct from an explicit
        // false.
        return if (metaData.containsKey("firebase_sessions_enabled")) metaData.getBoolean("firebase_sessions_enabled") else null
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoHelper.setExtras(value as ContentInfo.Builder, bundle)
    }

    override fun toString(): String {
        return when (kind) {
            // Kind 14 prints the fragment followed by the keys of the map read from its first
            // property.
            14 -> {
                val fragment = value as PackageFragment
                "$fragment: " + (StorageUtil.getValue(fragment.members, PackageFragment.properties[0]) as Map<*, *>).keys
            }
            else -> super.toString()
        }
    }

    override fun getRoot(): View {
        return value as CardView
    }

    override fun onMenuModeChange(menu: MenuModel) {}

    override fun zza(id: Int, startTime: Long) {
        (value as zzi).o.zzd(id, System.currentTimeMillis() - startTime)
    }

    override fun zzb(id: Int, startTime: Long, message: String?) {
        (value as zzi).o.zze(id, System.currentTimeMillis() - startTime, message)
    }

    override fun zza(result: zzfsf) {
        val overlay = value as zzw
        // A non-empty `zzb()` is stored in `overlay.a` only when the `zzkD` flag reads false.
        if (!TextUtils.isEmpty(result.zzb())) {
            val overlayFlag: zzbcu = zzbdc.zzkD
            if (!(zzba.zzc().zza(overlayFlag) as Boolean)) {
                overlay.a = result.zzb()
            }
        }
        // Result codes 8152, 8153 and 8155 each post a named event with an empty map to the
        // `zzcca.zze` executor. 8157 clears `a`, `b` and `e`. 8160 to 8162 post a failure event
        // carrying the code under "error", and any other code is ignored.
        when (result.zza()) {
            8152 -> {
                val map = HashMap<String, String>()
                zzcca.zze.execute(zzu(overlay, "onLMDOverlayOpened", map))
            }
            8153 -> {
                val map = HashMap<String, String>()
                zzcca.zze.execute(zzu(overlay, "onLMDOverlayClicked", map))
            }
            8155 -> {
                val map = HashMap<String, String>()
                zzcca.zze.execute(zzu(overlay, "onLMDOverlayClose", map))
            }
            8157 -> {
                overlay.a = null
                overlay.b = null
                overlay.e = false
            }
            8160, 8161, 8162 -> {
                val map = HashMap<String, String>()
                map["error"] = result.zza().toString()
                zzcca.zze.execute(zzu(overlay, "onLMDOverlayFailedToOpen", map))
            }
            else -> {}
        }
    }

    companion object {
        /**
         * Written only under the class lock in `MultiTypeDispatcher.create`, and volatile so that
         * the unlocked first read there sees a fully built instance.
         */
        @JvmField @Volatile var __instance: TypedDelegate? = null
    }
}

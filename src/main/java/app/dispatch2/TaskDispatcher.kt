/*
 * Defines an abstract coroutine dispatcher stored in a context under the ContinuationInterceptor
 * key. Subclasses supply dispatch to run each Runnable, and dispatchYield forwards there unless
 * overridden. get and minusKey are final, so the plain interceptor key and any matching
 * DispatcherKey both find or remove this same single element.
 */
package app.dispatch2

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public abstract class TaskDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor.Key), ContinuationInterceptor {
    public companion object {
        // Key that finds a TaskDispatcher stored under the ContinuationInterceptor key.
        @JvmField
        public val Key: DispatcherKey = DispatcherKey(ContinuationInterceptor.Key) { it as? TaskDispatcher }
    }

    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * By default this returns false only for an UnconfinedDispatcher instance.
     */
    public open fun isDispatchNeeded(): Boolean = this !is UnconfinedDispatcher

    public open fun dispatchYield(context: CoroutineContext, block: Runnable): Unit =
        dispatch(context, block)

    public final override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        if (key is DispatcherKey) {
            // A DispatcherKey matches when it is this element's own key or names that key as its
            // baseKey. Its cast must also accept this element, or the lookup falls through to
            // null; for example the companion Key casts with as? TaskDispatcher.
            if (this.key === key || key.baseKey === this.key) {
                @Suppress("UNCHECKED_CAST")
                val element = key.cast(this) as E?
                if (element != null) return element
            }
        } else if (ContinuationInterceptor.Key === key) {
            @Suppress("UNCHECKED_CAST")
            return this as E
        }

        return null
    }

    public final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is DispatcherKey) {
            // Removing a matching key leaves EmptyCoroutineContext because this element is the
            // whole context; any other key leaves the element in place.
            if ((this.key === key || key.baseKey === this.key) && key.cast(this) != null) return EmptyCoroutineContext
        } else if (ContinuationInterceptor.Key === key) {
            return EmptyCoroutineContext
        }
        return this
    }

    override fun toString(): String =
        "${this::class.java.simpleName}@${CoroutineLauncher.hexAddress(this)}"
}

/*
 * Routes several component-factory, transform, provider, failure and window-insets callbacks
 * through one class whose constructor `kind` picks the branch in each method. `apply` turns a
 * database into a list of transport contexts (kind 8) or a session event into UTF-8 bytes.
 * `create` builds components from a `ComponentContainer`, and kind 0 first makes sure a single
 * shared `TypedDelegate` registry exists. `onApplyWindowInsets` copies the top inset, and except
 * for kind 21 the bottom inset, into a view's padding.
 */
package app.adapter

import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.view.View
import callbacks.ResultCallback
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import components.ComponentFactory
import components.QualifiedType
import container.ComponentContainer
import encoding.EventEncoder
import executors.DirectExecutor
import functions.Transform
import inject.DeferredHandler
import inject.Provider
import misc.Helpers
import priority.PriorityCodec
import sessions.SessionEvent
import tasks.TaskCallback
import tasks.TaskListener
import transport.TransportContexts
import viewcompat.InsetsListener
import viewcompat.WindowInsetsWrapper
import java.nio.charset.Charset
import java.util.concurrent.ScheduledExecutorService

/**
 * Shared implementation of several factory and listener callbacks; [kind] selects the behaviour.
 */
class MultiTypeDispatcher(@JvmField val kind: Int) : ComponentFactory, TaskListener, Transform, ResultCallback, DeferredHandler, InsetsListener, TaskCallback {

    private fun ignoreProvider(provider: Provider) {}

    /**
     * Kind 15 leaves the provider untouched; every other kind resolves the provider first and then
     * throws `NullPointerException`.
     */
    override fun handle(provider: Provider) {
        when (kind) {
            15 -> return
            else -> {
                Helpers.consume(provider.get())
                throw NullPointerException()
            }
        }
    }

    override fun apply(o: Any?): Any? {
        when (kind) {
            8 -> {
                // The join with `events` keeps only contexts that at least one event points to,
                // and `distinct` reports each such context once however many events it has.
                val cursor = (o as SQLiteDatabase).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", arrayOf<String>())
                val list = ArrayList<Any?>()
                try {
                    while (cursor.moveToNext()) {
                        val builder = TransportContexts.builder()
                        builder.setBackendName(cursor.getString(1))
                        // Column 2 is stored as an integer and turned back into a priority by
                        // `PriorityCodec`.
                        builder.priority = PriorityCodec.fromValue(cursor.getInt(2))
                        val data = cursor.getString(3)
                        // Column 3 holds Base64 text; a null column leaves the extras null instead
                        // of decoding to an empty array.
                        builder.extras = if (data == null) null else Base64.decode(data, Base64.DEFAULT)
                        list.add(builder.build())
                    }
                } finally {
                    // Closing in `finally` releases the cursor even when building a context throws
                    // partway through the rows.
                    cursor.close()
                }
                return list
            }
            else -> {
                val event = o as SessionEvent
                // Every kind other than 8 expects a `SessionEvent` and fails with
                // `ClassCastException` on any other input.
                return EventEncoder.instance.encode(event).toByteArray(Charset.forName("UTF-8"))
            }
        }
    }

    override fun create(container: ComponentContainer): Any? = when (kind) {
        0 -> {
            val entries = container.setOf(QualifiedType.of(ComponentEntry::class.java))
            // Double-checked locking: the first read skips the lock once the registry exists, and
            // the second read inside the lock stops two threads from each creating one;
            // `__instance` is `@Volatile`, so the published object is seen fully built. Kind 0
            // means the registry's value is a `HashSet`.
            var registry = TypedDelegate.__instance
            if (registry == null) {
                synchronized(TypedDelegate::class.java) {
                    registry = TypedDelegate.__instance
                    if (registry == null) {
                        registry = TypedDelegate(0)
                        TypedDelegate.__instance = registry
                    }
                }
            }
            EntryAggregator(entries, registry)
        }
        2 -> FirebaseSessionsRegistrar.f(container)
        3 -> FirebaseSessionsRegistrar.e(container)
        4 -> FirebaseSessionsRegistrar.d(container)
        5 -> FirebaseSessionsRegistrar.c(container)
        6 -> FirebaseSessionsRegistrar.a(container)
        7 -> FirebaseSessionsRegistrar.b(container)
        // Kinds 16 to 18 each return one of the shared scheduled executors held by
        // `ExecutorsRegistrar`, and any kind not listed gets the direct executor.
        16 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService
        17 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService
        18 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService
        else -> DirectExecutor.INSTANCE
    }

    /**
     * Failures are ignored for every kind.
     */
    override fun onFailure(e: Exception) {}

    /**
     * Left and right padding keep their current values; only the top and bottom come from the
     * insets, which are returned unconsumed.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        when (kind) {
            21 -> {
                val f = insets.impl.getInsets(7)
                // Kind 21 applies only the top inset and sets the bottom padding to 0.
                view.setPadding(view.paddingLeft, f.top, view.paddingRight, 0)
                return insets
            }
            else -> {
                val f = insets.impl.getInsets(7)
                view.setPadding(view.paddingLeft, f.top, view.paddingRight, f.bottom)
                return insets
            }
        }
    }

}

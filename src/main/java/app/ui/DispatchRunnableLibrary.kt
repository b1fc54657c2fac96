package app.ui

// DispatchRunnable's kinds that copy AndroidX (fragments, transitions, core), Play services and
// datatransport internals: no app code constructs them, so they stay out of the build
// (build/excluded.txt).

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.View
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import kotlin.math.max

private class DispatchRunnableLibrary(val kind: Int, val target: Any?, val argument: Any?) {

    /**
     * Builds a kind-11 runnable for the view and rect.
     */
    constructor(transitionImpl: h0.n0_2?, view: View, rect: Rect) : this(11, view, rect)

    override fun run() {
        when (kind) {

            1 -> (target as F.b_2).h(argument as Typeface)
            // Tells the job scheduler that the job is done and should not be rescheduled.
            2 -> (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
            3 -> {
                val provider = target as X3.p_2
                val resultHolder = argument as v4.b_2
                // Providing a second time throws; it is allowed only while provider.b still holds
                // the X3.p_2.d marker.
                if (provider.b !== X3.p_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Under the provider's lock, the pending listener is taken and cleared and
                // resultHolder is stored; the listener is then called outside the lock.
                val listener = synchronized(provider) {
                    val pending = provider.a
                    provider.a = null
                    provider.b = resultHolder
                    pending
                }
                listener.a(resultHolder)
            }

            4 -> {
                val collector = target as X3.o_2
                val resultHolder = argument as v4.b_2
                synchronized(collector) {
                    val results = collector.b
                    // While collector.b is still null, the holder itself is queued in collector.a;
                    // once b exists, the holder's value is added to it directly.
                    if (results == null) {
                        collector.a.add(resultHolder)
                    } else {
                        results.add(resultHolder.get())
                    }
                }
            }

            5 -> {
                val tt = target as Y3.a_2
                // Sets this thread's priority and, if one is given, its StrictMode policy, before
                // running the argument runnable on this thread.
                Process.setThreadPriority(tt.c)
                tt.d?.let { StrictMode.setThreadPolicy(it) }
                (argument as Runnable).run()
            }

            6 -> {
                val callable = target as Callable<*>
                val future = (argument as C4.d_2).j as Y3.h_2
                try {
                    // The callable's result goes to future.i; an Exception it throws goes to
                    // future.j instead.
                    future.i(callable.call())
                } catch (ex: Exception) {
                    future.j(ex)
                }
            }


            9 -> {
                val task = argument as Runnable
                val wrapper = target as h.D_2
                try {
                    task.run()
                } finally {
                    // wrapper.a() runs even if the task throws.
                    wrapper.a()
                }
            }

            10 -> {
                val operation = target as h0.q0_2
                val listener = argument as h0.l_2
                // 2 is Log.VERBOSE, so the message is written only when verbose logging is enabled
                // for the FragmentManager tag.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "Transition for operation $operation has completed")
                }
                operation.c(listener)
            }

            11 -> h0.n0_2.g(target as View, argument as Rect)
            12 -> {
                val task = target as j4.c_2
                try {
                    val config = task.h
                    val builder = (config.k as D2.i).b(A2.c_2.HIGHEST)
                    D2.s_2.a().d.a(builder, 1)
                } catch (e: Exception) {
                    // ignore
                }
                (argument as CountDownLatch).countDown()
            }

            13 -> {
                // On API 28 and up the main-looper handler comes from u0.g_2.a; below that, a
                // plain Handler on the main looper is used.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    u0.g_2.a(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // nextInt(1000) gives 0 to 999, so the post runs 5000 to 5999 ms later; for
                // example, a draw of 250 means 5250 ms.
                val delay = Random().nextInt(max(1000, 1))
                handler.postDelayed(h.h_2(argument as Context, 1), (delay + 5000).toLong())
            }

            else -> {
                val command = target as Runnable
                val wrapper = argument as h.D_2
                try {
                    command.run()
                } finally {
                    // As in kind 9, wrapper.a() runs even if the command throws.
                    wrapper.a()
                }
            }
        }
    }

}

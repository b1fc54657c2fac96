/*
 * Passes one broadcast to one of seven receiver behaviours, chosen by type, and casts target to
 * the class that behaviour needs. The behaviours are: hand the intent to a handler, fan it out to
 * registered receivers whose filters match its action, track screen state, refresh or update a
 * task, report the current network type, or stop a task runner. The function keeps no state of its
 * own; any state lives in target, and a target of the wrong class makes the cast throw
 * ClassCastException.
 */
package app.overlay3

// EventReceiver's types 1 to 7, copies of the ads SDK's broadcast internals: no app code
// constructs them, so they stay out of the build (build/excluded.txt).

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.google.android.gms.ads.internal.util.BroadcastRegistry
import com.google.android.gms.ads.internal.util.ScreenStateTracker
import com.google.android.gms.internal.ads.BuildInfo
import com.google.android.gms.internal.ads.HandlerTask
import com.google.android.gms.internal.ads.NetworkTypeReporter
import com.google.android.gms.internal.ads.PollingTask
import com.google.android.gms.internal.ads.TelephonyStateCallback
import handler.IntentHandler
import task.TaskRunner

/**
 * A type outside 1 to 7 matches no branch and returns with no effect. Only type 2 reads context,
 * passing it to each receiver, and type 6, which uses it to look up system services.
 */
private fun eventReceiverLibrary(type: Int, target: Any, context: Context, intent: Intent?) {
        when (type) {
            // A null intent is dropped here, while types 2 and 3 assert it non-null with !! and so
            // throw NullPointerException on null.
            1 -> if (intent != null)
                    (target as IntentHandler).handle(intent)
            2 -> {
                val registry = target as BroadcastRegistry
                // The registry's lock is held through both the matching and the onReceive calls,
                // so other code that synchronizes on the registry waits until every matched
                // receiver has run.
                synchronized(registry) {
                    // Matching receivers are copied out first, so no receiver's onReceive runs
                    // while the entries are still being iterated.
                    val inner = ArrayList<BroadcastReceiver>()
                    for (entry in registry.receivers.entries) {
                        // Each entry's value is asked whether it has the intent's action; with two
                        // entries of which only one has it, only that entry's key receives the
                        // intent.
                        if (entry.value.hasAction(intent!!.action))
                            inner.add(entry.key)
                    }
                    for (br in inner)
                        br.onReceive(context, intent)
                }
            }
            3 -> {
                val tracker = target as ScreenStateTracker
                // Only these two actions change the flag: USER_PRESENT sets it and SCREEN_OFF
                // clears it, while any other action leaves it as it was.
                if ("android.intent.action.USER_PRESENT" == intent!!.action)
                    tracker.userPresent = true
                else if ("android.intent.action.SCREEN_OFF" == intent.action)
                    tracker.userPresent = false
            }
            4 -> {
                val t = HandlerTask.mainHandler
                val self = target as HandlerTask
                self.refresh()
            }
            5 -> {
                val p = PollingTask.interval
                val self = target as PollingTask
                self.update(3)
            }
            6 -> {
                // i starts at 0 and stays 0 when the connectivity service is missing or when
                // reading the network info throws SecurityException.
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                var i = 0
                if (cm != null) {
                    try {
                        val ni = cm.activeNetworkInfo
                        // No active network, or one that is not connected, gives 1 before the
                        // connection type is looked at.
                        if (ni == null || !ni.isConnected)
                            i = 1
                        else
                            when (ni.type) {
                                ConnectivityManager.TYPE_WIFI ->
                                    i = 2
                                // The three mobile types share one subtype table: GPRS or EDGE
                                // gives 3, the long list below gives 4, LTE gives 5, IWLAN gives 2
                                // as Wi-Fi does, and any unlisted subtype gives 6.
                                ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_MOBILE_HIPRI ->
                                    when (ni.subtype) {
                                        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE ->
                                            i = 3
                                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA ->
                                            i = 4
                                        TelephonyManager.NETWORK_TYPE_LTE ->
                                            i = 5
                                        TelephonyManager.NETWORK_TYPE_IWLAN ->
                                            i = 2
                                        // NR gives 9 only from SDK 29 on; below that no branch
                                        // assigns i, so it stays 0.
                                        TelephonyManager.NETWORK_TYPE_NR -> {
                                            if (BuildInfo.sdkInt >= 29)
                                                i = 9
                                        }
                                        else ->
                                            i = 6
                                    }
                                // Outside Wi-Fi and mobile, WiMAX gives 5 as LTE does, Ethernet
                                // gives 7, and any other connection type gives 8.
                                ConnectivityManager.TYPE_WIMAX ->
                                    i = 5
                                ConnectivityManager.TYPE_ETHERNET ->
                                    i = 7
                                else ->
                                    i = 8
                            }
                    } catch (se: SecurityException) {
                        i = 0
                    }
                }
                val reporter = target as NetworkTypeReporter
                // On SDK 31 or later, a 5 (from LTE or WiMAX) is not reported directly; a
                // TelephonyStateCallback bound to the reporter is registered instead. Every other
                // value is reported as it is.
                if (BuildInfo.sdkInt >= 31 && i == 5)
                    try {
                        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                        if (tm != null) {
                            val tsc = TelephonyStateCallback(reporter)
                            // The callback is registered on the main executor and unregistered
                            // straight after; what it reports is left to TelephonyStateCallback.
                            tm.registerTelephonyCallback(context.mainExecutor, tsc)
                            tm.unregisterTelephonyCallback(tsc)
                        } else
                            throw NullPointerException()
                    } catch (e: RuntimeException) {
                        // A missing telephony service (the NullPointerException thrown above) or
                        // any RuntimeException from registering falls back to reporting 5.
                        NetworkTypeReporter.report(reporter, 5)
                    }
                else
                    NetworkTypeReporter.report(reporter, i)
            }
            7 -> (target as TaskRunner).stop()
        }
}

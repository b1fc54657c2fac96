/*
 * A single private class that implements many callback interfaces. Each instance holds a kind code
 * and one untyped target chosen by its constructor, and each method casts the target to the type
 * it needs and forwards the call. Only the methods that match an instance's target can run; a call
 * whose cast does not fit throws ClassCastException. The secondary constructors pair kinds with
 * targets: 13 with an ArrayList, 11 with the settings cache file, 20 with a Lock, 3 with a
 * TextViewHelper, and the byte-marker form gives kind 28 a HashSet and every other kind a
 * one-count CountDownLatch.
 */
package app.di

// ActionAdapter's callbacks that copy the internals of kotlin-reflect, AndroidX (fragments,
// AppCompat, Material, RecyclerView, ProfileInstaller), Play services tasks, Crashlytics and the
// HTTP client: no app code constructs them, so they stay out of the build (build/excluded.txt).

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.profileinstaller.ProfileInstallReceiver
import annotations.AnnotationSet
import app.autoclicker.ui.EmitIndexCopySuspend
import app.dispatch2.ChildBoundsCallback
import app.dispatch2.CoroutineLauncher
import app.dispatch2.LauncherLayoutParams
import app.scenario.ui.ScenarioBottomSheetDialog
import app.user.auth.BuiltFunction
import app.user.auth.DeclaredClass
import app.user.auth.DescriptorCopyBuilder
import app.user.auth.Identity
import app.user.auth.PackageFragmentSource
import app.user.auth.PackageFragments
import app.user.auth.VisibilityLevel
import com.google.android.gms.common.api.internal.M_2
import com.google.android.gms.internal.ads.U5_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import coroutine.SuspendDispatcher
import coroutine.ValueCollector
import coroutine.ValueFlow
import crashsettings.CrashSettingsController
import deserialization.ClassDataEntry
import deserialization.ClassDataLookup
import deserialized.DeserializedFragment
import errortypes.ErrorFunction
import filestore.FileStore
import fragments.EngineHolder
import fragments.FragmentMenuProvider
import fragments.FragmentsManager
import fragments.LaunchedFragment
import fragments.ViewBindingFragment
import http.ApiCall
import http.ApiResponse
import http.ResponseCallback
import javaclasses.JavaClassHandle
import javaresolve.JavaPackageResolver
import lazyjava.LazyJavaFragment
import lookup.LookupPlace
import menuitems.ItemClickListener
import menus.MenuCallback
import menus.MenuModel
import names.ClassIdentifier
import names.SimpleName
import profiles.InstallDiagnostics
import results.ResultCallback
import results.ResultData
import settingsdata.SettingsRequestData
import settingsnet.SettingsSpiCall
import sheetinsets.EdgeInsetsCallback
import storage.LockHandle
import streams.StreamUtils
import substitution.SubstitutionRule
import suppliers.ValueSupplier
import textviews.TextViewHelper
import types.TypeEntry
import viewcompat.InsetsListener
import viewcompat.WindowInsetsData
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.Serializable
import java.util.Collections
import java.util.Objects
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.Lock
import org.json.JSONObject

/**
 * kind is read only by onApplyWindowInsets and then(task); everywhere else the target alone
 * decides what a call does.
 */
private class ActionAdapterLibrary(val kind: Int, val target: Any
) : Continuation<Any?, Any?>, ResponseCallback, ValueSupplier, ResultCallback, OnSuccessListener<Any?>,
    OnFailureListener, OnCanceledListener, SuccessContinuation<Any?, Any?>, ValueFlow, ClassDataLookup,
    MenuCallback, ItemClickListener, InsetsListener, LockHandle, DescriptorCopyBuilder, InstallDiagnostics,
    ChildBoundsCallback {

    /**
     * Every with* and as* builder method ignores its argument and returns this, so a chain of them
     * leaves the instance unchanged and build returns the target cast to ErrorFunction.
     */
    override fun withOrigin(origin: Identity): DescriptorCopyBuilder = this

    /**
     * Forwards the index unchanged to the launcher's childAt.
     */
    override fun viewAt(view: Int): View =
        (this.target as CoroutineLauncher).childAt(view)

    override fun withAnnotations(annotations: AnnotationSet): DescriptorCopyBuilder = this

    override fun childCount(): Int =
        (this.target as CoroutineLauncher).topPadding()

    /**
     * Decorated bottom plus the bottom margin: a decorated bottom of 400 and a margin of 16 give
     * 416. The view's layout params must be LauncherLayoutParams, or the cast throws.
     */
    override fun bottomMarginOf(layout: View): Int {
        val params = layout.layoutParams as LauncherLayoutParams
        return CoroutineLauncher.decoratedBottom(layout) + params.bottomMargin
    }

    override fun asSelf(): DescriptorCopyBuilder = this

    override fun withOwner(owner: DeclaredClass): DescriptorCopyBuilder = this

    override fun asIdentity(): DescriptorCopyBuilder = this

    /**
     * The caller's collector is wrapped in EmitIndexCopySuspend with kind 8, so values reach it
     * only through that wrapper.
     */
    override suspend fun collectFlow(collector: ValueCollector) {
        (this.target as SuspendDispatcher).collectFlow(EmitIndexCopySuspend(collector, 8))
    }

    override fun asStateHolder(): DescriptorCopyBuilder = this


    /**
     * Appends as given, null and duplicates included; the target is the ArrayList from the
     * capacity constructor.
     */
    fun addItem(item: Any?) {
        (this.target as ArrayList<Any?>).add(item)
    }

    // Spreads an array, collection, iterable or iterator into the backing list.
    fun addAllItems(elements: Any?) {
        // A null argument adds nothing and is not treated as an error.
        if (elements == null) {
            return
        }
        val list = this.target as ArrayList<Any?>
        if (elements is Array<*>) {
            // An empty array is skipped; otherwise the list grows once to fit every element before
            // they are copied.
            if (elements.size > 0) {
                list.ensureCapacity(list.size + elements.size)
                Collections.addAll(list, *elements)
            }
        } else if (elements is Collection<*>) {
            // Collection is tested before Iterable, since every Collection is also Iterable and
            // addAll copies it in a single call.
            list.addAll(elements)
        } else if (elements is Iterable<*>) {
            for (element in elements) {
                list.add(element)
            }
        } else {
            // Any other type throws an exception naming its class. An iterator is drained, so the
            // caller's iterator is exhausted afterwards.
            if (elements !is Iterator<*>) {
                throw UnsupportedOperationException("Don't know how to spread ${elements.javaClass}")
            }
            while (elements.hasNext()) {
                list.add(elements.next())
            }
        }
    }


    /**
     * The target must be an EngineHolder; the call goes to its fragment manager.
     */
    fun refreshState() {
        (this.target as EngineHolder).fragmentManager.noteStateNotSaved()
    }


    /**
     * Returns null when the file does not exist and also when reading or parsing fails, in which
     * case the failure is logged. closeQuietly runs in every case, including when no stream was
     * ever opened.
     */
    fun readCachedSettings(): JSONObject? {
        // Levels 3 and 2 are Log.DEBUG and Log.VERBOSE, so these messages are built only when that
        // tag is loggable at that level.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Checking for cached settings...", null)
        }
        var json: JSONObject? = null
        var stream: FileInputStream? = null
        try {
            val file = this.target as File
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", null)
                }
            } else {
                stream = FileInputStream(file)
                // The whole file is read into a string before parsing, and malformed JSON ends in
                // the catch, so the method returns null.
                json = JSONObject(StreamUtils.readFully(stream))
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            StreamUtils.closeQuietly(stream, "Error while closing settings cache file.")
        }
        return json
    }

    /**
     * Resolves a nested class by first resolving its declaring class and then looking up its
     * simple name in that class's inner scope. For Outer.Inner, Outer is resolved, then Inner is
     * searched for in Outer's scope. The result is null when the outer class cannot be resolved or
     * when the classifier found is not a DeclaredClass.
     */
    fun resolveClass(javaClass: JavaClassHandle): DeclaredClass? {
        val fqName = javaClass.fqName()
        val declaringClass = javaClass.klass.declaringClass
        val outerClass = if (declaringClass != null) JavaClassHandle(declaringClass) else null
        if (outerClass != null) {
            val scope = resolveClass(outerClass)?.innerScope()
            val classifier = scope?.findClassifier(javaClass.simpleName(), LookupPlace.FROM_JAVA_LOADER)
            return classifier as? DeclaredClass
        }
        // Only the first package fragment for the parent package is consulted. With no fragment
        // the result is null, and a first fragment of another type makes the cast throw.
        val fragment = (this.target as JavaPackageResolver).packageFragments(fqName.parent())
            .firstOrNull() as LazyJavaFragment?
        return if (fragment != null) {
            fragment.packageScope.javaScope.resolveJavaClass(javaClass.simpleName(), javaClass)
        } else {
            null
        }
    }

    override fun build(): BuiltFunction = this.target as ErrorFunction

    /**
     * This and onCallSuccess resume the suspended coroutine held as target, with the failure or
     * with the response.
     */
    override fun onCallFailure(call: ApiCall, t: Throwable) {
        (this.target as kotlin.coroutines.Continuation<Any?>).resumeWith(Result.failure(t))
    }

    override fun asOriginal(): DescriptorCopyBuilder = this

    /**
     * Maps the code to its name, with 9 and any unknown code giving an empty message. Codes 6, 7
     * and 8 are logged as errors with data as the throwable; code 7, for example, logs
     * RESULT_IO_EXCEPTION at error level. For those codes data must be a Throwable or null. Every
     * code, known or not, is then set on the receiver.
     */
    override fun onResultReceived(code: Int, data: Serializable?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (this.target as ProfileInstallReceiver).setResultCode(code)
    }

    override fun withValueParameters(parameters: List<*>): DescriptorCopyBuilder = this

    /**
     * Pops the most recently launched record (pollLast), so results are matched last in, first
     * out. It then finds the fragment by its who and delivers the request code with the result
     * code and data. With no record, or no fragment left under that who, it logs a warning and the
     * result is dropped.
     */
    override fun onActivityResult(result: Any?) {
        val activityResult = result as ResultData
        val manager = this.target as FragmentsManager
        val launched = manager.launchedFragments.pollLast() as LaunchedFragment?
        if (launched == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
        } else {
            val records = manager.fragmentRecords
            val who = launched.who
            val fragment = records.findByWho(who)
            if (fragment == null) {
                Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            } else {
                val resultCode = activityResult.resultCode
                fragment.onActivityResult(launched.requestCode, resultCode, activityResult.data)
            }
        }
    }

    /**
     * Asks the toolbar's menu providers in order; the first whose manager handles the item stops
     * the walk and returns true. The result is false when there is no listener or when no provider
     * handles the item.
     */
    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val listener = (this.target as ActionMenuView).mOnMenuItemClickListener
        if (listener != null) {
            val iterator = ((listener as ActionAdapter).target as Toolbar).mMenuHostHelper.mMenuProviders.iterator()
            while (iterator.hasNext()) {
                if ((iterator.next() as FragmentMenuProvider).manager.onOptionsItemSelected(item)) {
                    return true
                }
            }
            return false
        }
        return false
    }

    /**
     * Goes through the package's fragments but reads only the deserialized ones, returning the
     * first class data found and null when none has it.
     */
    override fun findClass(classId: ClassIdentifier): ClassDataEntry? {
        val packageName = classId.packageName()
        for (fragment in PackageFragments.collect(this.target as PackageFragmentSource, packageName)) {
            if (fragment is DeserializedFragment) {
                val classData = fragment.classDataFinder.findClass(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    /**
     * Kind 19 updates an AppBarLayout; any other kind treats the target as the scenario bottom
     * sheet dialog. Both branches return the insets they received unchanged.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsData): WindowInsetsData {
        val target = this.target
        when (kind) {
            19 -> {
                val layout = target as AppBarLayout
                // When the layout does not fit system windows it stores null, and when the stored
                // insets are equal to the new ones it skips the redraw and layout.
                val newInsets = if (layout.fitsSystemWindows) insets else null
                if (!Objects.equals(layout.lastInsets, newInsets)) {
                    layout.lastInsets = newInsets
                    // The layout draws itself only when it has a status bar foreground and a top
                    // inset above zero.
                    layout.setWillNotDraw(!(layout.statusBarForeground != null && layout.topInset > 0))
                    layout.requestLayout()
                }
                return insets
            }
            else -> {
                // Removes the previous edge callback before creating one from the new insets, then
                // adds the new callback to the behavior unless it is already there, so a repeated
                // insets pass does not stack this dialog's callbacks.
                val dialog = target as ScenarioBottomSheetDialog
                val previous = dialog.edgeToEdgeCallback
                if (previous != null) {
                    dialog.behavior.callbacks.remove(previous)
                }
                val created = EdgeInsetsCallback(dialog.bottomSheet, insets)
                dialog.edgeToEdgeCallback = created
                created.setWindow(dialog.window)
                val behavior: BottomSheetBehavior<*> = dialog.behavior
                val current = dialog.edgeToEdgeCallback
                val callbacks = behavior.callbacks
                if (!callbacks.contains(current)) {
                    callbacks.add(current)
                }
                return insets
            }
        }
    }

    /**
     * Usable bottom edge: a height of 1920 with a bottom padding of 48 gives 1872.
     */
    override fun parentEnd(): Int {
        val manager = this.target as CoroutineLauncher
        return manager.height - manager.bottomPadding()
    }

    override fun withSubstitution(substitution: SubstitutionRule): DescriptorCopyBuilder = this

    override fun withName(name: SimpleName): DescriptorCopyBuilder = this

    /**
     * This and lock2 forward to the Lock given to the kind 20 constructor; pairing each lock with
     * an unlock is left to the caller.
     */
    override fun unlock2() {
        (this.target as Lock).unlock()
    }

    /**
     * Decorated top minus the top margin, the mirror of bottomMarginOf.
     */
    override fun topMarginOf(layout: View): Int {
        val params = layout.layoutParams as LauncherLayoutParams
        return CoroutineLauncher.decoratedTop(layout) - params.topMargin
    }

    /**
     * onCanceled, onFailure and onSuccess each count down the latch. With a count of 1, the first
     * outcome of any kind releases the waiters, and later count-downs on a latch already at zero
     * have no effect.
     */
    override fun onCanceled() {
        (this.target as CountDownLatch).countDown()
    }

    override fun onFailure(error: Exception) {
        (this.target as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (this.target as CountDownLatch).countDown()
    }

    override fun asPrimitive(): DescriptorCopyBuilder = this

    override fun lock2() {
        (this.target as Lock).lock()
    }

    override fun withType(type: TypeEntry): DescriptorCopyBuilder = this

    override fun onCallSuccess(call: ApiCall, response: ApiResponse) {
        (this.target as kotlin.coroutines.Continuation<Any?>).resumeWith(Result.success(response))
    }

    override fun asNullable(): DescriptorCopyBuilder = this

    /**
     * Kind 1 runs the Callable and returns its value. Any other kind collects the result of each
     * task in the target collection in iteration order, and a task that did not succeed makes its
     * result call throw out of then.
     */
    @Throws(Exception::class)
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            1 -> return (this.target as Callable<*>).call()
            else -> {
                val list = ArrayList<Any?>()
                for (pending in this.target as Collection<Task<*>>) {
                    list.add(pending.result)
                }
                return list
            }
        }
    }

    override fun withKind(kind: Int): DescriptorCopyBuilder = this

    override fun withVisibility(visibility: VisibilityLevel): DescriptorCopyBuilder = this

    /**
     * Uses the activity result registry of the host's activity when the fragment has a host.
     * Otherwise it uses requireActivity, which throws when the fragment is not attached.
     */
    override fun getHostContext(): Any {
        val fragment = this.target as ViewBindingFragment
        val host = fragment.host
        return if (host != null) {
            host.activity.activityResultRegistry
        } else {
            fragment.requireActivity().activityResultRegistry
        }
    }

    override fun asNonNull(): DescriptorCopyBuilder = this

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Does nothing when the menu view has no builder callback.
     */
    override fun addMenuProvider(menuProvider: MenuModel) {
        (this.target as ActionMenuView).mMenuBuilderCallback?.addMenuProvider(menuProvider)
    }

    /**
     * The byte only selects this overload. Kind 28 gets a HashSet, and any other kind gets a
     * CountDownLatch of 1 for the task listeners.
     */
    constructor(marker: Byte, kind: Int) : this(
        kind,
        when (kind) {
            28 -> HashSet<Any?>()
            else -> CountDownLatch(1)
        },
    )

    // Fetches remote settings, caches them to disk and publishes them.
    override fun then(result: Any?): Task<Any?> {
        // The incoming result is ignored. The request is built with its query parameters and
        // headers and sent, and its response goes through handleResponse. When that yields JSON,
        // it is parsed, cached, logged and published in that order.
        val controller = this.target as CrashSettingsController
        val requestData = controller.requestData as SettingsRequestData
        val spiCall = controller.settingsSpiCall as SettingsSpiCall
        val url = spiCall.url
        var writer: FileWriter? = null
        // Only IOException is caught here; any other exception from building or sending the
        // request propagates out of then.
        val json: JSONObject? = try {
            val queryParams = SettingsSpiCall.buildQueryParams(requestData)
            val request = U5_2(url, queryParams)
            val headers = request.l as HashMap<String, String>
            headers["User-Agent"] = "Crashlytics Android SDK/19.0.2"
            headers["X-CRASHLYTICS-DEVELOPER-TOKEN"] = "YOUR_DEVELOPER_TOKEN"
            SettingsSpiCall.applyHeaders(request, requestData)
            val requestMessage = "Requesting settings from $url"
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", requestMessage, null)
            }
            val paramsMessage = "Settings query params were: $queryParams"
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", paramsMessage, null)
            }
            spiCall.handleResponse(request.d())
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Settings request failed.", e)
            null
        }
        // When no JSON came back, nothing is cached or published and the settings task is left as
        // it was.
        if (json != null) {
            val loaded = (controller.settingsParser as M_2).R(json)
            val expiresAt = loaded.expiresAtMillis
            val cache = controller.settingsCache as ActionAdapter
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
            }
            try {
                // The expiry from the parsed settings is added to the same JSON object that is
                // then written and logged, so the cached file carries it too.
                json.put("expires_at", expiresAt)
                writer = FileWriter(cache.target as File)
                writer.write(json.toString())
                writer.flush()
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
            } finally {
                // Runs on every path, including when the writer was never created.
                StreamUtils.closeQuietly(writer, "Failed to close settings writer.")
            }
            CrashSettingsController.logSettings("Loaded settings: ", json)
            val instanceId = requestData.instanceId
            // The instance id is stored before the settings are published.
            val editor: SharedPreferences.Editor = (controller.context as Context)
                .getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            editor.putString("existing_instance_identifier", instanceId)
            // apply commits the preference change in the background and does not wait for the
            // write to disk.
            editor.apply()
            (controller.settings as AtomicReference<Any?>).set(loaded)
            ((controller.settingsTask as AtomicReference<*>).get() as TaskCompletionSource<Any?>).trySetResult(loaded)
        }
        // Returns an already completed task with a null result whether or not the fetch succeeded,
        // so work chained after it never waits on or sees the outcome.
        return Tasks.forResult<Any?>(null)
    }


    /**
     * Kind 13: the empty ArrayList that addItem and addAllItems fill, sized to the given capacity.
     */
    constructor(capacity: Int) : this(13, ArrayList<Any?>(capacity))

    /**
     * Kind 11: the settings cache file under the store's root, the file that readCachedSettings
     * reads and that then(result) writes through the controller's cache.
     */
    constructor(fileStore: FileStore) : this(11, File(fileStore.rootDir as File, "com.crashlytics.settings.json"))

    /**
     * Kind 20: the lock used by lock2 and unlock2.
     */
    constructor(lock: Lock) : this(20, lock)

    /**
     * Kind 3: the target is a TextViewHelper built around the given view.
     */
    constructor(view: TextView) : this(3, TextViewHelper(view))
}

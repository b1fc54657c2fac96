/*
 * Gathers many unrelated roles into one class: ad-mediation and custom-event callbacks, an ad
 * preload pool keyed by request, WorkManager request copying and SystemIdInfo database access,
 * Java-to-Kotlin type resolution, a flow combiner, a draggable-window touch handler, menu dialog
 * actions, a Custom Tabs launcher and a settings URL builder. Each constructor fills the untyped
 * slots first, second and third with the objects one role needs and fixes tag. That role's methods
 * cast the slots back, so a method must only be called on a holder built by its role's
 * constructor. Overrides shared by several roles (onFailure, onSuccess, getLayout, toString)
 * branch on tag. Staged roles fill second and third through setters that return this before a
 * build call reads them, and the pool methods share one map, config and counter object under the
 * instance lock.
 */
package app.bridge

import android.app.Activity
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.work.OverwritingInputMerger
import androidx.work.impl.WorkDatabase_Impl

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.internal.client.zzba
import com.google.android.gms.ads.internal.client.zzl
import com.google.android.gms.ads.internal.client.zzw
import com.google.android.gms.ads.internal.zzt
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAppOpenAd
import com.google.android.gms.ads.mediation.MediationInterscrollerAd
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener
import com.google.android.gms.ads.nonagon.signalgeneration.zzae
import com.google.android.gms.ads.nonagon.signalgeneration.zzg
import com.google.android.gms.ads.nonagon.signalgeneration.zzh
import com.google.android.gms.internal.ads.G5_2
import com.google.android.gms.internal.ads.H5
import com.google.android.gms.internal.ads.J5_2
import com.google.android.gms.internal.ads.O2_2
import com.google.android.gms.internal.ads.Y8
import com.google.android.gms.internal.ads.Z2_2
import com.google.android.gms.internal.ads.e3_2
import com.google.android.gms.internal.ads.p5_2
import com.google.android.gms.internal.ads.zzazc
import com.google.android.gms.internal.ads.zzazd
import com.google.android.gms.internal.ads.zzaze
import com.google.android.gms.internal.ads.zzazg
import com.google.android.gms.internal.ads.zzazh
import com.google.android.gms.internal.ads.zzazi
import com.google.android.gms.internal.ads.zzazj
import com.google.android.gms.internal.ads.zzazk
import com.google.android.gms.internal.ads.zzbcu
import com.google.android.gms.internal.ads.zzbdc
import com.google.android.gms.internal.ads.zzbeb
import com.google.android.gms.internal.ads.zzbed
import com.google.android.gms.internal.ads.zzblb
import com.google.android.gms.internal.ads.zzbpx
import com.google.android.gms.internal.ads.zzbqi
import com.google.android.gms.internal.ads.zzbqs
import com.google.android.gms.internal.ads.zzbra
import com.google.android.gms.internal.ads.zzbrg
import com.google.android.gms.internal.ads.zzbrm
import com.google.android.gms.internal.ads.zzbsb
import com.google.android.gms.internal.ads.zzbwe
import com.google.android.gms.internal.ads.zzcbn
import com.google.android.gms.internal.ads.zzcvb
import com.google.android.gms.internal.ads.zzcxr
import com.google.android.gms.internal.ads.zzdud
import com.google.android.gms.internal.ads.zzduy
import com.google.android.gms.internal.ads.zzduz
import com.google.android.gms.internal.ads.zzfgd
import com.google.android.gms.internal.ads.zzfgf
import com.google.android.gms.internal.ads.zzfgk
import com.google.android.gms.internal.ads.zzfgm
import com.google.android.gms.internal.ads.zzfgn
import com.google.android.gms.internal.ads.zzfgo
import com.google.android.gms.internal.ads.zzfha
import com.google.android.gms.internal.ads.zzhdx
import com.google.android.gms.internal.ads.zzhed

import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService

/**
 * One instance serves only one of the implemented interfaces at a time; which one is decided by
 * the constructor used, not by the type, so passing a holder where another interface is expected
 * compiles but breaks on the first slot cast.
 */
@Suppress("UNCHECKED_CAST")
class SlotHolder : flow.Flow, CustomEventInterstitialListener, inputcontent.ContentInfo, tasks.TaskExecutor,
    binding.LayoutBinding, menuactions.MenuCallbacks, zzbeb, MediationAdLoadCallback<Any, Any>, zzduy, zzg, zzfgd {

    /**
     * Fixed for the life of the holder: hard-coded by most constructors (29 pool, 15 database, 12
     * type resolver, 11 toString helper, 8 work request, 2 drag), passed in by the others;
     * onFailure and onSuccess give 23, 24 and 25 their own branches and send every other value to
     * the last branch.
     */
    val tag: Int
    /**
     * The three slots hold whatever the chosen constructor stores, so their types and meaning
     * change with tag; several methods also overwrite them later (copyWorkRequest, captureStart,
     * postDispatch, setBackendName and the setter-style zza/zzb overloads).
     */
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null

    /**
     * Stores only the component; zzc_3 and zzc both read it from first, and each needs its other
     * two slots filled by the matching zza/zzb setters before it is called.
     */
    constructor(component: O2_2, tag: Int) {
        this.tag = tag
        this.first = component
    }

    /**
     * The parameters come in the order third, first, second, while the five-argument overload
     * below takes first, second, third and uses its Boolean only to differ in signature; callers
     * must match the order of the overload they pick.
     */
    constructor(third: Any?, first: Any?, second: Any?, tag: Int) {
        this.tag = tag
        this.third = third
        this.first = first
        this.second = second
    }

    constructor(first: Any?, second: Any?, third: Any?, tag: Int, ignored: Boolean) {
        this.tag = tag
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Ad pool store: first maps each key to its pool and is created with config.zzd as initial
     * capacity, second keeps the config read by zzd, zze, zzc and logPoolState, and third is the
     * shared counter object that those methods update and print.
     */
    constructor(config: zzfgk) {
        this.tag = 29
        this.first = ConcurrentHashMap<Any, Any>(config.zzd)
        this.second = config
        this.third = H5()
    }

    constructor(classFinder: lists.ClassFinder, resolverCache: exec.ResolverCache) {
        this.tag = 4
        this.first = classFinder
        this.second = resolverCache
        this.third = ConcurrentHashMap<Any, Any>()
    }

    /**
     * SystemIdInfo access: the insert adapter in second and the delete statement in third are both
     * built on the same database kept in first, so getSystemIdInfo, insertSystemIdInfo and
     * deleteSystemIdInfo all run against one database and its transactions.
     */
    constructor(database: WorkDatabase_Impl) {
        this.tag = 15
        this.first = database
        this.second = dao.SystemIdInsertAdapter(database, 3)
        this.third = dao.SystemIdDeleteStatement(database, 2)
    }

    /**
     * Drag helper: first is the callback that handleTouch invokes with each new window position;
     * both points start at (0, 0) and are replaced by captureStart on the first ACTION_DOWN, so a
     * move that arrives before any down is measured from the origin.
     */
    constructor(onMove: functions.Fn1) {
        this.tag = 2
        this.first = onMove as kotlin.jvm.internal.j
        this.second = Point(0, 0)
        this.third = Point(0, 0)
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this constructor must run
     * on a thread that has one; third starts null and postDispatch keeps the most recently posted
     * runnable there.
     */
    constructor(owner: androidx.lifecycle.x_2) {
        this.tag = 17
        this.first = androidx.lifecycle.w_2(owner)
        this.second = Handler()
    }

    /**
     * third holds the host that settingsUrl uses as the URL authority; first supplies the app id
     * and version values for the path and query.
     */
    constructor(appInfo: appinfo.AppInfo, context: coroutines.CoroutineContext) {
        this.tag = 5
        this.first = appInfo
        this.second = context
        this.third = "firebase-settings.crashlytics.com"
    }

    /**
     * Only execute uses first, which wraps the service in a SerialExecutor; second posts to the
     * main thread, and third is a task built with a reference to this holder.
     */
    constructor(service: ExecutorService) {
        this.tag = 16
        this.second = Handler(Looper.getMainLooper())
        this.third = support.MainThreadTask(1, this)
        this.first = exec.SerialExecutor(service)
    }

    /**
     * Type resolver: first is the resolution context used by resolveType, transformJavaType and
     * transformArrayType, second resolves Java type parameters in resolveType, and third is the Y8
     * that ErasureHelper.project receives when raw type arguments are erased.
     */
    constructor(c: support.ResolverContext, typeParameterResolver: lazyjava.TypeParameterResolver) {
        this.tag = 12
        this.first = c
        this.second = typeParameterResolver
        val eraser = erasure.ErasureHelper(8)
        this.third = Y8(eraser)
    }

    constructor(listener: compat.CompatListener, view: View) {
        this.tag = 1
        val sdk = Build.VERSION.SDK_INT
        // Picks a delegate by platform level: SDK 34 and above gets Api34Delegate, SDK 33 gets
        // Api33Delegate, and anything older leaves first null, so code reading first must handle
        // null on those devices.
        this.first = if (sdk >= 34) compat.Api34Delegate() else if (sdk >= 33) compat.Api33Delegate() else null
        this.second = listener
        this.third = view
    }

    constructor(classifierDescriptor: ClassifierWithTypeParameters, arguments: List<*>, outer: SlotHolder?) {
        this.tag = 0
        this.first = classifierDescriptor
        this.second = arguments
        this.third = outer
    }

    constructor(runnable: Runnable) {
        this.tag = 10
        this.second = CopyOnWriteArrayList<Any>()
        this.third = HashMap<Any, Any>()
        this.first = runnable
    }

    constructor(flowA: flow.Flow, flowB: flow.StateFlow, transform: functions.Fn3) {
        this.tag = 6
        this.first = flowA
        this.second = flowB
        this.third = transform as suspendsupport.SuspendBlock
    }

    /**
     * Work request builder: copyWorkRequest reads the id, spec and tag set from these slots, and
     * the spec's id string is derived from the UUID stored just before it.
     */
    constructor(workerClass: Class<*>) {
        this.tag = 8
        this.third = HashSet<String>()
        this.first = UUID.randomUUID()
        this.second = model.WorkSpec((first as UUID).toString(), workerClass.name)
        // The worker class's fully qualified name becomes the first entry of the tag set in third,
        // and the spec's input merger is set to OverwritingInputMerger before any caller can
        // change it.
        val name = workerClass.name
        (third as HashSet<String>).add(name)
        (second as model.WorkSpec).inputMergerClassName = OverwritingInputMerger::class.java.name
    }

    /**
     * second and third start as the same ValueHolder node; toString begins from second.next, so
     * the node created here is never printed and only later linked holders appear in the output.
     */
    constructor(className: String) {
        this.tag = 11
        this.second = tostring.ValueHolder(15)
        this.third = this.second
        this.first = className
    }

    /**
     * Only tag 9 initialises anything: both first and second become empty lists; for every other
     * tag all three slots stay null.
     */
    constructor(tag: Int) {
        this.tag = tag
        when (tag) {
            9 -> {
                this.second = Collections.emptyList<Any>()
                this.first = Collections.emptyList<Any>()
            }
        }
    }

    companion object {
        /**
         * Builds the settings endpoint from a tag-5 holder: https, the host in third, the fixed
         * path spi/v2/platforms/android/gmp, the app id, then settings, with build_version and
         * display_version query parameters. For an app id X the path is
         * /spi/v2/platforms/android/gmp/X/settings. Uri.Builder encodes each path segment and
         * query value, and URL throws MalformedURLException if the result cannot be parsed.
         */
        @JvmStatic
        @Throws(MalformedURLException::class)
        fun settingsUrl(holder: SlotHolder): URL {
            val builder = Uri.Builder().scheme("https").authority(holder.third as String?).appendPath("spi")
                .appendPath("v2").appendPath("platforms").appendPath("android").appendPath("gmp")
            val appInfo = holder.first as appinfo.AppInfo
            val settingsBuilder = builder.appendPath(appInfo.appId).appendPath("settings")
            val androidInfo = appInfo.androidInfo
            val queryBuilder = settingsBuilder.appendQueryParameter("build_version", androidInfo.buildVersion)
                .appendQueryParameter("display_version", androidInfo.displayVersion)
            return URL(queryBuilder.build().toString())
        }
    }

    /**
     * Combines the flow in first with the state flow in second through the transform in third and
     * emits into collector. The combine block runs in a ScopeCoroutine started undispatched, so it
     * begins on the caller's thread before any suspension.
     */
    override fun runSuspend(collector: G6.FlowCollector, continuation: coroutines.Continuation): Any? {
        val flows = arrayOf<flow.Flow>(first as flow.Flow, second as flow.StateFlow)
        val transform = flow.CombineTransform(third as functions.Fn3, null)
        val block = flowinternal.CombineBlock(flows, transform, collector, null)
        val scope = flowinternal.ScopeCoroutine(continuation, continuation.getContext())
        var result = shared.Helpers.startUndispatched(scope, scope, block)
        val suspended = intrinsics.CoroutineMarker.COROUTINE_SUSPENDED
        val unit = lang.UnitValue.INSTANCE
        // Collapses the start result to the coroutine protocol: COROUTINE_SUSPENDED is passed back
        // so the caller suspends, and any other value, including a value the block returned, is
        // reported as Unit.
        if (result !== suspended) {
            result = unit
        }
        if (result === suspended) {
            return result
        }
        return unit
    }

    override fun getResult(): Any? = null

    /**
     * The three content-info getters read fixed slots: target URI from first, clip description
     * from second, fallback URI from third; the holder must come from one of the positional
     * constructors with those types in those places.
     */
    override fun getTargetUri(): Uri = first as Uri

    override fun clear() {}

    /**
     * Fire-and-forget: the action is launched on the view model's coroutine scope on the
     * background dispatcher, and the method returns before it runs, so callers cannot see its
     * outcome here.
     */
    override fun dispatchAction() {
        val viewModel = (first as menu.MenuDialog).getViewModel()
        val action = second as actions.SimpleAction
        launch.Builders.launchDefault(androidx.lifecycle.X_2.h(viewModel), launch.Dispatchers.background, null, menu.DispatchActionTask(viewModel, action, null), 2)
    }

    override fun getFallbackUri(): Uri = third as Uri

    /**
     * While the view model reports busy, an error message is shown and the dialog stays open.
     * Otherwise the listener gets the selection before the dialog closes, and the current settings
     * value is saved under "points_config" in preferences named by the package, after the dialog
     * has closed.
     */
    override fun onPointsClicked() {
        val dialog = first as menu.MenuDialog
        if (dialog.getViewModel().busy) {
            menu.MenuDialog.showMessage(dialog, R.string.error_before_activity, menu.DialogAction(dialog, 1), null, 4)
        } else {
            val listener = dialog.listener
            listener?.onSelected(dialog.getSelection())
            dialog.close()
            prefs.Preferences.save(dialog.dialogContext(), dialog.dialogContext().packageName, "points_config", dialog.getSettings().value)
        }
    }

    override fun getDescription(): ClipDescription = second as ClipDescription

    /**
     * The callback in third runs right after the task is launched, not after it finishes, so it
     * must not rely on the action's result; a null third skips it.
     */
    override fun handleAction(simpleAction: actions.SimpleAction) {
        val viewModel = (first as menu.MenuDialog).getViewModel()
        launch.Builders.launchDefault(androidx.lifecycle.X_2.h(viewModel), launch.Dispatchers.background, null, menu.HandleActionTask(viewModel, simpleAction, null), 2)
        val callback = third as callbacks.Callback?
        if (callback != null) callback.invoke()
    }

    /**
     * backendName (first) and priority (third) are required and the extras byte array in second
     * may stay null. Each missing field adds a leading space plus its name, so with both missing
     * the message reads "Missing required properties: backendName priority".
     */
    fun build(): support.TransportContext {
        var missing = if (first as String? == null) " backendName" else ""
        if (third as transport.Priority? == null) missing = missing + " priority"

        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return support.TransportContext(first as String?, second as ByteArray?, third as transport.Priority?)
    }

    /**
     * Returns a request built from the current id, spec and tag set, then prepares this holder for
     * another build: first gets a new UUID and second a field-by-field copy of the spec under that
     * id. The returned request keeps the old spec object, while the tag HashSet stays shared
     * between it and later builds.
     */
    fun copyWorkRequest(): work.WorkRequestData {
        val id = first as UUID
        val spec = second as model.WorkSpec
        val tags = third as HashSet<String>

        val builder = work.WorkRequestData()
        builder.id = id
        builder.workSpec = spec
        builder.tags = tags

        val constraints = spec.constraints
        // Only content URI triggers, battery-not-low, charging and device-idle count here; network
        // type and storage-not-low are left out, so an expedited request may still carry those
        // two.
        val hasConstraints = constraints.contentUriTriggers.triggers.size > 0 || constraints.requiresBatteryNotLow ||
                                constraints.requiresCharging || constraints.requiresDeviceIdle

        // The check runs before any slot is changed, so a rejected request leaves first and second
        // untouched for a retry with other settings.
        if (spec.expedited && hasConstraints) {
            throw IllegalArgumentException("Expedited jobs only support network and storage constraints")
        }

        first = UUID.randomUUID()

        val originalSpec = spec

        val copy = model.WorkSpec()
        // Each default assigned here (state, data, constraints, backoff, schedule time, quota
        // policy) is overwritten by the original spec's value in the lines that follow.
        copy.state = 1
        copy.input = work.Data.EMPTY
        copy.output = work.Data.EMPTY
        copy.constraints = work.Constraints.NONE
        copy.backoffPolicy = 1
        copy.backoffDelayDuration = 30000L
        copy.scheduleRequestedAt = -1L
        copy.outOfQuotaPolicy = 1
        copy.id = originalSpec.id
        copy.workerClassName = originalSpec.workerClassName
        copy.state = originalSpec.state
        copy.inputMergerClassName = originalSpec.inputMergerClassName
        copy.input = work.Data(originalSpec.input)
        copy.output = work.Data(originalSpec.output)
        copy.initialDelay = originalSpec.initialDelay
        copy.intervalDuration = originalSpec.intervalDuration
        copy.flexDuration = originalSpec.flexDuration

        // The constraints are rebuilt field by field, but contentUriTriggers is assigned the
        // original's instance, so both specs share that trigger object.
        val newConstraints = work.Constraints(0)
        newConstraints.requiredNetworkType = 1
        newConstraints.contentTriggerUpdateDelay = -1L
        newConstraints.contentTriggerMaxDelay = -1L
        newConstraints.contentUriTriggers = work.ContentUriTriggers()
        newConstraints.requiresCharging = originalSpec.constraints.requiresCharging
        newConstraints.requiresDeviceIdle = originalSpec.constraints.requiresDeviceIdle
        newConstraints.requiredNetworkType = originalSpec.constraints.requiredNetworkType
        newConstraints.requiresBatteryNotLow = originalSpec.constraints.requiresBatteryNotLow
        newConstraints.requiresStorageNotLow = originalSpec.constraints.requiresStorageNotLow
        newConstraints.contentUriTriggers = originalSpec.constraints.contentUriTriggers
        copy.constraints = newConstraints

        copy.runAttemptCount = originalSpec.runAttemptCount
        copy.backoffPolicy = originalSpec.backoffPolicy
        copy.backoffDelayDuration = originalSpec.backoffDelayDuration
        copy.periodStartTime = originalSpec.periodStartTime
        copy.minimumRetentionDuration = originalSpec.minimumRetentionDuration
        copy.scheduleRequestedAt = originalSpec.scheduleRequestedAt
        copy.expedited = originalSpec.expedited
        copy.outOfQuotaPolicy = originalSpec.outOfQuotaPolicy

        second = copy
        // The copy first received the original id, and only now takes the UUID generated above,
        // keeping the new spec's id equal to first for the next build.
        copy.id = (first as UUID).toString()

        return builder
    }

    /**
     * Maps a Java classifier type to a Kotlin SimpleType. Attributes come from lowerBound when
     * given, otherwise from the type's annotations. A class is turned into a descriptor and then
     * its type constructor; a type parameter is resolved through the resolver in second. Arguments
     * come from one of three paths: erased raw arguments, converted real arguments, or error types
     * when the counts differ. A null return means an unresolved type parameter, while an
     * unresolved class throws UnsupportedOperationException.
     */
    fun resolveType(classifierType: reflectjava.ReflectClassifierType, attributes: typeattrs.JavaTypeAttributes, lowerBound: types.SimpleType?): types.SimpleType? {
        val context = first as support.ResolverContext
        val typeAttributes = lowerBound?.getAttributes()
            ?: types.TypeAttributesFactory.fromAnnotations(lazyjava.LazyAnnotations(context, classifierType, false))
        val classifier = classifierType.classifier
            ?: throw UnsupportedOperationException("Type not found: " + classifierType.reflectType)
        val isClass = classifier is reflectjava.ReflectClass
        val outVariance = types.Variance.OUT_VARIANCE
        val supertype = types.TypeUsage.SUPERTYPE
        val flexibleLower = typeattrs.Flexibility.FLEXIBLE_LOWER_BOUND
        val usage = attributes.usage
        val flexibility = attributes.flexibility
        val isForAnnotation = attributes.isForAnnotation
        val typeConstructor: types.TypeConstructor?
        if (isClass) {
            val javaClass = classifier as reflectjava.ReflectClass
            val fqName = javaClass.fqName()
            var descriptor: ClassDescriptor?
            if (isForAnnotation && fqName == typeattrs.AnnotationNames.javaLangClass) {
                val reflectionTypes = (context.components as lazyjava.Components).reflectionTypes
                val property = builtins.ReflectionTypes.properties[0]
                val name = names.Name.identifier(kt.StringUtils.capitalize(property.getName()))
                val classifierDescriptor = ((reflectionTypes.scope as lang.LazyValue).getValue() as scopes.MemberScope)
                    .getContributedClassifier(name, lookup.LookupLocation.FROM_REFLECTION)
                descriptor = classifierDescriptor as? ClassDescriptor
                if (descriptor == null) {
                    val packageName = builtins.StandardNames.reflectPackage
                    val classId = names.ClassId(packageName, name)
                    val typeParameterCounts = kt.ListUtils.of(1)
                    descriptor = reflectionTypes.notFoundClasses.findClass(classId, typeParameterCounts)
                }
            } else {
                // A Java class name first goes through the Java-to-Kotlin class map; when the
                // mapped descriptor is in mutableToReadOnly, it is switched to the read-only form
                // for a lower flexible bound or a supertype use, and otherwise only in the
                // wildcard case checked below.
                descriptor = mapping.ClassMapper.mapJavaToKotlin(fqName, (context.components as lazyjava.Components).module.builtIns)
                if (descriptor != null) {
                    val readOnlyMap = mapping.ClassMap.mutableToReadOnly
                    if (readOnlyMap.containsKey(descriptors.DescriptorUtils.getFqName(descriptor))) {
                        if (flexibility != flexibleLower && usage != supertype) {
                            val lastArgument = collectionkit.CollectionUtils.lastOrNull(classifierType.typeArguments()) as javamodel.JavaType?
                            val wildcard = lastArgument as? reflectjava.ReflectWildcardType
                            if (wildcard != null && wildcard.bound() != null) {
                                val upperBounds = wildcard.reflectWildcard.upperBounds
                                // Upper bounds equal to exactly Object mean a super-wildcard such
                                // as ? super E; then the read-only class is chosen only if its
                                // last type parameter is not declared out.
                                if (collectionkit.ArrayUtils.singleOrNull(upperBounds) == Any::class.java) {
                                    val readOnlyName = readOnlyMap.get(descriptors.DescriptorUtils.getFqName(descriptor)) as names.FqName?
                                        ?: throw IllegalArgumentException("Given class $descriptor is not a read-only collection")
                                    val parameters = builtinsutil.BuiltIns.of(descriptor).classByFqName(readOnlyName).typeConstructor().getParameters()
                                    val lastParameter = collectionkit.CollectionUtils.lastOrNull(parameters) as TypeParameterDescriptor?
                                    if (lastParameter != null) {
                                        val variance = lastParameter.getVariance()
                                        if (variance != null && variance != outVariance) {
                                            descriptor = mapping.ClassMapper.toReadOnly(descriptor)
                                        }
                                    }
                                }
                            }
                        } else {
                            descriptor = mapping.ClassMapper.toReadOnly(descriptor)
                        }
                    }
                }
            }
            // Classes with no mapped Kotlin counterpart, or mapping that yielded nothing, are
            // resolved through the resolver cache; if that also yields null the type cannot be
            // built and resolution throws.
            if (descriptor == null) {
                val resolverCache = (context.components as lazyjava.Components).resolverCache
                descriptor = resolverCache.resolver.resolveClass(javaClass)
            }
            typeConstructor = descriptor?.typeConstructor()
                ?: throw UnsupportedOperationException("Type not found: " + classifierType.reflectType)
        } else {
            if (classifier !is reflectjava.ReflectTypeParameter) {
                throw IllegalStateException("Unknown classifier kind: $classifier")
            }
            val parameterDescriptor = (second as lazyjava.TypeParameterResolver).resolveTypeParameter(classifier)
            typeConstructor = parameterDescriptor?.typeConstructor()
        }
        if (typeConstructor == null) {
            return null
        }
        // A lower flexible bound is never itself flexible; otherwise flexibility is allowed except
        // in annotations and supertype positions.
        val mayBeFlexible = if (flexibility == flexibleLower) {
            false
        } else {
            !isForAnnotation && usage != supertype
        }
        // Second call for the same non-raw flexible type: transformJavaType passes the lower bound
        // back in, and when the constructor matches, the upper bound is simply that lower bound
        // made nullable, skipping argument conversion.
        if (lowerBound?.getConstructor() == typeConstructor && !classifierType.isRaw() && mayBeFlexible) {
            return lowerBound!!.withNullability(true)
        }
        // A type counts as raw when flagged raw or when it is written with no arguments but its
        // constructor has parameters, as with a bare List against a one-parameter constructor.
        val isRaw = if (!classifierType.isRaw()) {
            classifierType.typeArguments().isEmpty() && typeConstructor.getParameters().isNotEmpty()
        } else {
            true
        }
        val parameters = typeConstructor.getParameters()
        val arguments: List<types.TypeProjection>
        if (isRaw) {
            val projections = ArrayList<types.TypeProjection>(collectionkit.IterableUtils.collectionSizeOrDefault(parameters, 10))
            for (parameter in parameters as Iterable<TypeParameterDescriptor>) {
                val projection: types.TypeProjection
                // Parameters whose bounds refer back to themselves become star projections; the
                // others get a lazily computed erased type, so erasure work is deferred until the
                // type is read.
                if (utils.Utils.hasRecursiveBounds(parameter, null, attributes.visited)) {
                    projection = types.StarProjections.starProjection(parameter, attributes)
                } else {
                    val storageManager = (context.components as lazyjava.Components).storageManager
                    val erasedType = typeattrs.ErasedTypeComputation(this, parameter, attributes, typeConstructor, classifierType)
                    val lazyType = types.LazyType(storageManager, erasedType)
                    projection = erasure.ErasureHelper.project(parameter, typeattrs.JavaTypeAttributes.copyWith(attributes, null, classifierType.isRaw(), null, null, 59), third as Y8, lazyType)
                }
                projections.add(projection)
            }
            arguments = projections
        } else if (parameters.size == classifierType.typeArguments().size) {
            val indexedArguments = collectionkit.CollectionUtils.withIndex(classifierType.typeArguments())
            val projections = ArrayList<types.TypeProjection>(collectionkit.IterableUtils.collectionSizeOrDefault(indexedArguments, 10))
            for (indexed in indexedArguments) {
                val indexedValue = indexed as collectionkit.IndexedEntry
                val argument = indexedValue.value as javamodel.JavaType
                val parameter = parameters[indexedValue.index] as TypeParameterDescriptor
                val common = types.TypeUsage.COMMON
                val commonAttributes = shared.Helpers.typeAttributes(common, false, false, null, 7)
                val invariant = types.Variance.INVARIANT
                val projection: types.TypeProjection
                if (argument is reflectjava.ReflectWildcardType) {
                    val bound = argument.bound()
                    val upperBounds = argument.reflectWildcard.upperBounds
                    // By reflection convention ? extends T reports T as its upper bound and ?
                    // super T reports Object, so a single Object upper bound selects in-variance
                    // and anything else out-variance.
                    val boundVariance = if (collectionkit.ArrayUtils.singleOrNull(upperBounds) != Any::class.java) {
                        outVariance
                    } else {
                        types.Variance.IN_VARIANCE
                    }
                    // A bounded wildcard keeps its bound only when the parameter is invariant or
                    // already has the same variance; a conflicting use-site variance, or an
                    // unbounded wildcard, becomes a star projection.
                    if (bound != null && (parameter.getVariance() == invariant || boundVariance == parameter.getVariance())) {
                        if (argument.bound() == null) {
                            throw IllegalArgumentException("Nullability annotations on unbounded wildcards aren't supported")
                        }
                        // first annotation on the wildcard that is a known nullability annotation
                        var nullabilityAnnotation: annotations.AnnotationDescriptor? = null
                        search@ for (candidate in lazyjava.LazyAnnotations(context, argument, false)) {
                            val annotation = candidate as annotations.AnnotationDescriptor
                            for (knownName in jvmnames.JvmNames.nullabilityAnnotations) {
                                if (annotation.fqName() == knownName) {
                                    nullabilityAnnotation = annotation
                                    break@search
                                }
                            }
                        }
                        // The bound is converted with common-usage attributes; a nullability
                        // annotation found on the wildcard is appended to the bound's own
                        // annotations so it survives the projection.
                        var boundType = transformJavaType(bound, shared.Helpers.typeAttributes(common, false, false, null, 7))
                        if (nullabilityAnnotation != null) {
                            val combined = collectionkit.CollectionUtils.plus(boundType.getAnnotations(), nullabilityAnnotation)
                            boundType = utils.Utils.replaceAnnotations(
                                boundType,
                                if (combined.isEmpty()) annotations.AnnotationsHolder.EMPTY else annotations.CompositeAnnotations(0, combined)
                            )
                        }
                        projection = utils.Utils.createProjection(boundType, boundVariance, parameter)
                    } else {
                        projection = types.StarProjections.starProjection(parameter, commonAttributes)
                    }
                } else {
                    val type = transformJavaType(argument, commonAttributes)
                    projection = types.TypeProjectionImpl(type, invariant)
                }
                projections.add(projection)
            }
            arguments = collectionkit.CollectionUtils.toList(projections)
        } else {
            // When argument and parameter counts differ, every parameter gets an error type named
            // after it, so the resulting type keeps the constructor's arity.
            val projections = ArrayList<types.TypeProjection>(collectionkit.IterableUtils.collectionSizeOrDefault(parameters, 10))
            for (parameter in parameters) {
                val named: NamedDescriptor = parameter as TypeParameterDescriptor
                val errorType = errors.ErrorUtils.createErrorType(errors.ErrorTypeKind.MISSED_TYPE_ARGUMENT_FOR_TYPE_PARAMETER, named.getName().asString())
                projections.add(types.TypeProjectionImpl(errorType))
            }
            arguments = collectionkit.CollectionUtils.toList(projections)
        }
        return types.TypeFactory.simpleType(arguments, typeAttributes, typeConstructor, mayBeFlexible)
    }

    /**
     * Runs the task on the SerialExecutor built by the ExecutorService constructor, the only
     * constructor that stores one in first.
     */
    fun execute(runnable: Runnable) {
        (first as exec.SerialExecutor).execute(runnable)
    }

    /**
     * Returns the first matching row only, or null when none match. A null id is bound as SQL
     * NULL, and since work_spec_id=NULL is never true in SQL, that lookup finds nothing. The
     * cursor and the query are released in finally, on both success and failure.
     */
    fun getSystemIdInfo(workSpecId: String?): model.SystemIdInfo? {
        val query = room.RoomQuery.acquire(1, "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?")
        if (workSpecId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, workSpecId)
        }
        val database: room.Database = first as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = dbutil.QueryHelper.query(database, query, false)
        return try {
            val workSpecIdIndex = utils.Utils.columnIndex(cursor, "work_spec_id")
            val systemIdIndex = utils.Utils.columnIndex(cursor, "system_id")
            var result: model.SystemIdInfo? = null
            if (cursor.moveToFirst()) {
                val workSpecIdValue = cursor.getString(workSpecIdIndex)
                val systemId = cursor.getInt(systemIdIndex)
                result = model.SystemIdInfo(workSpecIdValue, systemId)
            }
            result
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * The insert runs inside a transaction; if it throws, setTransactionSuccessful is skipped and
     * endTransaction rolls the write back.
     */
    fun insertSystemIdInfo(info: model.SystemIdInfo) {
        val database: room.Database = first as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            (second as dao.SystemIdInsertAdapter).insert(info)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Each custom-event callback logs a fixed message and forwards to the interstitial listener
     * stored in second, passing the adapter held by this holder; the failure callback exists in
     * both an Int error code and an AdError form.
     */
    override fun onAdClicked() {
        zzcbn.zze("Custom event adapter called onAdClicked.")
        (second as MediationInterstitialListener).onAdClicked(first as CustomEventAdapter)
    }

    override fun onAdClosed() {
        zzcbn.zze("Custom event adapter called onAdClosed.")
        (second as MediationInterstitialListener).onAdClosed(first as CustomEventAdapter)
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        zzcbn.zze("Custom event adapter called onFailedToReceiveAd.")
        (second as MediationInterstitialListener).onAdFailedToLoad(first as CustomEventAdapter, errorCode)
    }

    override fun onAdLeftApplication() {
        zzcbn.zze("Custom event adapter called onAdLeftApplication.")
        (second as MediationInterstitialListener).onAdLeftApplication(first as CustomEventAdapter)
    }

    override fun onAdLoaded() {
        zzcbn.zze("Custom event adapter called onReceivedAd.")
        (second as MediationInterstitialListener).onAdLoaded(third as CustomEventAdapter)
    }

    override fun onAdOpened() {
        zzcbn.zze("Custom event adapter called onAdOpened.")
        (second as MediationInterstitialListener).onAdOpened(first as CustomEventAdapter)
    }

    /**
     * For tag 23 the failure is logged with the adapter class name plus code, message and domain,
     * then reported through three calls on the callback in first; the other tags forward only
     * err.zza(). A RemoteException is logged and swallowed, so the caller never sees it.
     */
    override fun onFailure(err: AdError) {
        when (tag) {
            23 -> {
                val callback = first as zzbpx
                try {
                    zzcbn.zze(
                        (second as Adapter).javaClass.canonicalName + "failed to load mediation ad: ErrorCode = " + err.getCode() + ". ErrorMessage = " + err.getMessage() + ". ErrorDomain = " + err.getDomain()
                    )
                    callback.zzh(err.zza())
                    callback.zzi(err.getCode(), err.getMessage())
                    callback.zzg(err.getCode())
                } catch (e: RemoteException) {
                    zzcbn.zzh("", e)
                }
            }
            24 -> {
                try {
                    (first as zzbrg).zzf(err.zza())
                } catch (e: RemoteException) {
                    zzcbn.zzh("", e)
                }
            }
            25 -> {
                try {
                    (first as zzbra).zzf(err.zza())
                } catch (e: RemoteException) {
                    zzcbn.zzh("", e)
                }
            }
            else -> {
                try {
                    (first as zzbrm).zzf(err.zza())
                } catch (e: RemoteException) {
                    zzcbn.zzh("", e)
                }
            }
        }
    }

    /**
     * Reports a loaded ad back through the callback in first and returns a wrapper. Tag 23 stores
     * the interscroller ad without a null check and always returns a zzbqi. Tags 24, 25 and any
     * other value treat a null ad as a failure and return null; otherwise they store the ad in its
     * own field of third and return a p5_2 over second.
     */
    override fun onSuccess(result: Any?): Any? {
        return when (tag) {
            23 -> {
                val adapter = first as zzbpx
                val mediationAd = result as MediationInterscrollerAd?
                try {
                    (third as zzbqs).q = mediationAd
                    adapter.zzo()
                } catch (e: RemoteException) {
                    zzcbn.zzh("", e)
                }
                zzbqi(adapter)
            }
            24 -> {
                val mediationAd = result as MediationInterstitialAd?
                val adapter = first as zzbrg

                if (mediationAd == null) {
                    zzcbn.zzj("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.")
                    try {
                        adapter.zze("Adapter returned null.")
                    } catch (e: RemoteException) {
                        zzcbn.zzh("", e)
                    }
                    null
                } else {
                    try {
                        (third as zzbsb).j = mediationAd
                        adapter.zzg()
                    } catch (e: RemoteException) {
                        zzcbn.zzh("", e)
                    }
                    p5_2(12, second as zzbpx)
                }
            }
            25 -> {
                val mediationAd = result as MediationAppOpenAd?
                val adapter = first as zzbra

                if (mediationAd == null) {
                    zzcbn.zzj("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.")
                    try {
                        adapter.zze("Adapter returned null.")
                    } catch (e: RemoteException) {
                        zzcbn.zzh("", e)
                    }
                    null
                } else {
                    try {
                        (third as zzbsb).l = mediationAd
                        adapter.zzg()
                    } catch (e: RemoteException) {
                        zzcbn.zzh("", e)
                    }
                    p5_2(12, second as zzbpx)
                }
            }
            else -> {
                val mediationAd = result as MediationRewardedAd?
                val adapter = first as zzbrm

                if (mediationAd == null) {
                    zzcbn.zzj("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.")
                    try {
                        adapter.zze("Adapter returned null.")
                    } catch (e: RemoteException) {
                        zzcbn.zzh("", e)
                    }
                    null
                } else {
                    try {
                        (third as zzbsb).k = mediationAd
                        adapter.zzg()
                    } catch (e: RemoteException) {
                        zzcbn.zzh("", e)
                    }
                    p5_2(12, second as zzbpx)
                }
            }
        }
    }

    /**
     * Records where the window and the finger were when the gesture began. The view's layout
     * params must be WindowManager.LayoutParams, as for a view added directly through
     * WindowManager, or the cast fails.
     */
    fun captureStart(viewToMove: View, event: MotionEvent) {
        val params = viewToMove.layoutParams as WindowManager.LayoutParams
        second = Point(params.x, params.y)
        third = Point(event.rawX.toInt(), event.rawY.toInt())
    }

    /**
     * ACTION_DOWN (0) captures the start and ACTION_MOVE (2) reports a new window position; every
     * other action, including up and cancel, returns false. Example: window at (100, 200), down at
     * raw (50, 60), move to (80, 75) gives (80 - 50 + 100, 75 - 60 + 200) = (130, 215).
     */
    fun handleTouch(viewToMove: View, event: MotionEvent): Boolean {
        val action = event.action
        var handled = true
        if (action != 0) {
            if (action != 2) {
                handled = false
            } else {
                val x = (second as Point).x
                val newX = event.rawX.toInt() - (third as Point).x + x
                val y = (second as Point).y
                val newY = event.rawY.toInt() - (third as Point).y + y
                val point = Point(newX, newY)
                ((first as kotlin.jvm.internal.j) as functions.Fn1).invoke(point)
            }
        } else {
            captureStart(viewToMove, event)
        }
        return handled
    }

    /**
     * Before a new event is queued, the previously posted runnable is run at once on the calling
     * thread; the new runnable then goes to the front of the Handler queue and is remembered in
     * third for the next call.
     */
    fun postDispatch(event: androidx.lifecycle.l_2) {
        val previous = third as androidx.lifecycle.c0_2?
        previous?.run()
        val dispatchRunnable = androidx.lifecycle.c0_2(first as androidx.lifecycle.w_2, event)
        third = dispatchRunnable
        (second as Handler).postAtFrontOfQueue(dispatchRunnable)
    }

    /**
     * The statement is borrowed from the delete helper, executed inside a transaction, and handed
     * back in finally after the transaction ends, even when the update throws.
     */
    fun deleteSystemIdInfo(workSpecId: String?) {
        val database: room.Database = first as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        val deleteStatement = third as dao.SystemIdDeleteStatement
        val statement = deleteStatement.acquire()
        if (workSpecId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, workSpecId)
        }
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteStatement.release(statement)
        }
    }

    /**
     * Rejects null immediately with "Null backendName"; build repeats the check, so a builder
     * never given a name still fails there.
     */
    fun setBackendName(name: String?) {
        if (name == null) {
            throw NullPointerException("Null backendName")
        }
        first = name
    }

    /**
     * Tag 11 prints the class name and every linked value in braces, such as Name{a, null, [1,
     * 2]}; other tags fall back to the default toString. Null values print as null through
     * StringBuilder.
     */
    override fun toString(): String {
        when (tag) {
            11 -> {
                val stringBuilder = StringBuilder(32)
                stringBuilder.append(first as String)
                stringBuilder.append('{')
                var holder = (second as tostring.ValueHolder).next as tostring.ValueHolder?
                var separator = ""
                while (holder != null) {
                    val value = holder.value
                    stringBuilder.append(separator)
                    if (value != null && value.javaClass.isArray) {
                        // Wrapping the value in a one-element array lets deepToString handle every
                        // array kind, including nested ones; the outer brackets are then cut off.
                        // Example: int[]{1, 2} gives "[[1, 2]]" and "[1, 2]" is appended.
                        val arrayString: String = Arrays.deepToString(arrayOf(value))
                        stringBuilder.append(arrayString, 1, arrayString.length - 1)
                    } else {
                        stringBuilder.append(value)
                    }
                    holder = holder.next as tostring.ValueHolder?
                    separator = ", "
                }
                return stringBuilder.append('}').toString()
            }
            else -> {
                return super.toString()
            }
        }
    }

    /**
     * Converts a Java array type. A primitive component other than void yields the builtin
     * primitive array with both annotation sets, flexible between non-null and nullable unless it
     * appears in an annotation. Any other component, void included, is converted first. In
     * annotations the result is Array<T>, or Array<out T> for a vararg. Elsewhere it is flexible
     * from Array<T> to a nullable Array<out T>.
     */
    fun transformArrayType(arrayType: reflectjava.ReflectArrayType, attributes: typeattrs.JavaTypeAttributes, isVararg: Boolean): types.UnwrappedType {
        val componentType = arrayType.componentType
        val primitiveComponent = componentType as? reflectjava.ReflectPrimitiveType
        var primitiveType: builtins.PrimitiveType? = null

        if (primitiveComponent != null) {
            val primitiveClass = primitiveComponent.primitiveClass
            if (primitiveClass != Void.TYPE) {
                primitiveType = jvmtypes.JvmPrimitive.get(primitiveClass.name).primitiveType()
            }
        }

        val context = first as support.ResolverContext
        val lazyAnnotations = lazyjava.LazyAnnotations(context, arrayType, true)
        val components = context.components as lazyjava.Components
        val isForAnnotation = attributes.isForAnnotation
        if (primitiveType != null) {
            val type = components.module.builtIns.primitiveArrayType(primitiveType)
            val annotationSets = arrayOf<app.bridge.Annotations>(type.getAnnotations(), lazyAnnotations)
            val annotated = utils.Utils.replaceAnnotations(type, annotations.CompositeAnnotations(annotationSets))
            val simpleType = annotated as types.SimpleType
            return if (!isForAnnotation) types.TypeFactory.flexibleType(simpleType, simpleType.withNullability(true)) else simpleType
        }

        val type = transformJavaType(componentType, shared.Helpers.typeAttributes(types.TypeUsage.COMMON, isForAnnotation, false, null, 6))

        val invariant = types.Variance.INVARIANT
        val outVariance = types.Variance.OUT_VARIANCE

        if (isForAnnotation) {
            val variance = if (isVararg) outVariance else invariant
            return components.module.builtIns.arrayType(variance, type, lazyAnnotations)
        }

        return types.TypeFactory.flexibleType(
            components.module.builtIns.arrayType(invariant, type, lazyAnnotations),
            components.module.builtIns.arrayType(outVariance, type, lazyAnnotations).withNullability(true)
        )
    }

    /**
     * Dispatches on the Java type's kind: primitives map to builtin types, with void mapping to
     * Unit; classifiers go through resolveType; arrays go to transformArrayType; wildcards use
     * their bound or the default bound. A null type also yields the default bound, and any other
     * kind throws.
     */
    fun transformJavaType(javaType: javamodel.JavaType?, attributes: typeattrs.JavaTypeAttributes): types.KotlinType {
        var primitiveType: builtins.PrimitiveType? = null
        val context = first as support.ResolverContext
        val result: types.KotlinType

        if (javaType is reflectjava.ReflectPrimitiveType) {
            val primitiveClass = javaType.primitiveClass
            if (primitiveClass != Void.TYPE) {
                primitiveType = jvmtypes.JvmPrimitive.get(primitiveClass.name).primitiveType()
            }
            result = if (primitiveType != null) {
                (context.components as lazyjava.Components).module.builtIns.primitiveType(primitiveType)
            } else {
                (context.components as lazyjava.Components).module.builtIns.unitType()
            }
        } else if (javaType is reflectjava.ReflectClassifierType) {
            var mayBeFlexible = false
            if (!attributes.isForAnnotation) {
                if (attributes.usage != types.TypeUsage.SUPERTYPE) {
                    mayBeFlexible = true
                }
            }
            val isRaw = javaType.isRaw()
            val errorKind = errors.ErrorTypeKind.UNRESOLVED_JAVA_CLASS
            val reflectType = javaType.reflectType
            // Non-raw types in annotations or supertype positions resolve once. Other classifier
            // types resolve twice: as a lower flexible bound, then as an upper bound given that
            // lower bound. Raw types pair the two into a RawType, the rest into a flexible type.
            if (!isRaw && !mayBeFlexible) {
                result = resolveType(javaType, attributes, null)
                    ?: errors.ErrorUtils.createErrorType(errorKind, reflectType.toString())
            } else {
                val lower = resolveType(javaType, typeattrs.JavaTypeAttributes.copyWith(attributes, typeattrs.Flexibility.FLEXIBLE_LOWER_BOUND, false, null, null, 61), null)
                // Whichever resolution fails first yields an UNRESOLVED_JAVA_CLASS error type
                // carrying the reflected type's text, so callers always receive a type rather than
                // null.
                if (lower == null) {
                    result = errors.ErrorUtils.createErrorType(errorKind, reflectType.toString())
                } else {
                    val upper = resolveType(javaType, typeattrs.JavaTypeAttributes.copyWith(attributes, typeattrs.Flexibility.FLEXIBLE_UPPER_BOUND, false, null, null, 61), lower)
                    result = if (upper == null) {
                        errors.ErrorUtils.createErrorType(errorKind, reflectType.toString())
                    } else if (isRaw) {
                        typeattrs.RawType(lower, upper)
                    } else {
                        types.TypeFactory.flexibleType(lower, upper)
                    }
                }
            }
        } else if (javaType is reflectjava.ReflectArrayType) {
            result = transformArrayType(javaType, attributes, false)
        } else if (javaType is reflectjava.ReflectWildcardType) {
            val bound = javaType.bound()
            result = if (bound != null) {
                transformJavaType(bound, attributes)
            } else {
                (context.components as lazyjava.Components).module.builtIns.defaultBound()
            }
        } else {
            if (javaType != null) {
                throw UnsupportedOperationException("Unsupported type: $javaType")
            }
            result = (context.components as lazyjava.Components).module.builtIns.defaultBound()
        }
        return result
    }

    /**
     * Logs nothing unless the zzgr flag is on. Each pool line shows an [O] for each stored entry
     * and an [ ] for each free slot up to config.zzd, then its timing figures; numbered blank
     * lines then pad the list to config.zzc pools. Example: zzd = 3 and one stored entry print
     * "[O][ ][ ]". pool.a() is called before every read of pool.a here and in zzd, zze and zzb.
     */
    fun logPoolState() {
        val flag: zzbcu = zzbdc.zzgr
        if (zzba.zzc().zza(flag) as Boolean) {
            val stringBuilder = StringBuilder()
            val config = second as zzfgk
            stringBuilder.append(config.zzb)
            stringBuilder.append(" PoolCollection")
            val stats = third as H5
            stringBuilder.append("\n\tPool does not exist: " + stats.d + "\n\tNew pools created: " + stats.b + "\n\tPools removed: " + stats.c + "\n\tEntries added: " + stats.f + "\n\tNo entries retrieved: " + stats.e + "\n")
            var index = 0
            for (entry in (first as ConcurrentHashMap<Any, Any>).entries) {
                index++
                stringBuilder.append(index)
                stringBuilder.append(". ")
                stringBuilder.append(entry.value)
                stringBuilder.append("#")
                stringBuilder.append((entry.key as zzfgn).hashCode())
                stringBuilder.append("    ")
                var slot = 0
                while (true) {
                    val pool = entry.value as G5_2
                    pool.a()
                    if (slot >= pool.a.size) {
                        break
                    }
                    stringBuilder.append("[O]")
                    slot++
                }
                val pool = entry.value as G5_2
                pool.a()
                for (free in pool.a.size until config.zzd) {
                    stringBuilder.append("[ ]")
                }
                stringBuilder.append("\n")
                val timing: J5_2 = (entry.value as G5_2).d
                stringBuilder.append("Created: " + timing.a + " Last accessed: " + timing.c + " Accesses: " + timing.d + "\nEntries retrieved: Valid: " + timing.e + " Stale: " + timing.f)
                stringBuilder.append("\n")
            }
            while (index < config.zzc) {
                index++
                stringBuilder.append(index)
                stringBuilder.append(".\n")
            }
            zzcbn.zze(stringBuilder.toString())
        }
    }

    /**
     * Tag 19 returns the ConstraintLayout in first; tag 18 and every other tag cast first to
     * LinearLayout.
     */
    override fun getLayout(): View {
        return when (tag) {
            18 -> {
                first as LinearLayout
            }
            19 -> {
                first as ConstraintLayout
            }
            else -> {
                first as LinearLayout
            }
        }
    }

    /**
     * zza and zzb store the two inputs that zzc_3 needs and return this so the calls can be
     * chained; both must run before zzc_3.
     */
    override fun zza(signalsContext: zzcxr): zzg {
        second = signalsContext
        return this
    }

    override fun zzb(signalsHelper: zzae): zzg {
        third = signalsHelper
        return this
    }

    /**
     * Passes each staged slot to zzhdx.zzc with its expected class before building, then creates
     * e3_2 from the component in first, the helper in third and the context in second.
     */
    override fun zzc_3(): zzh {
        zzhdx.zzc(second as zzcxr, zzcxr::class.java)
        zzhdx.zzc(third as zzae, zzae::class.java)
        val signalsHelper = third as zzae
        zzcvb()
        val dudComponent = zzdud()
        val signalsContext = second as zzcxr
        return e3_2(first as O2_2, signalsHelper, dudComponent, signalsContext)
    }

    /**
     * Adds an entry to the pool for key, creating the pool if missing. When the map already holds
     * config.zzc pools, one pool is first evicted by the policy in config.zzg, where 0 throws
     * NullPointerException. The entry is refused when its pool is full. Pool-level flags and
     * counters are snapshotted, reset and sent as an event through the entry, and the pool state
     * is logged. Returns whether the entry was stored.
     */
    @Synchronized
    override fun zzd(key: zzfgn, entry: zzfgm): Boolean {
        var pool = (first as ConcurrentHashMap<Any, Any>)[key] as G5_2?
        entry.zzd = zzt.zzB().currentTimeMillis()
        if (pool == null) {
            val config = second as zzfgk
            pool = G5_2(config.zzd, config.zze * 1000)
            val pools = first as ConcurrentHashMap<Any, Any>
            // Eviction is considered only when a new pool has to be created, so adding to an
            // existing pool never removes another pool.
            if (pools.size == (second as zzfgk).zzc) {
                val evictionPolicy = (second as zzfgk).zzg
                val policyIndex = evictionPolicy - 1
                var evicted: zzfgn? = null
                if (evictionPolicy == 0) {
                    throw NullPointerException()
                }
                var lowest = Long.MAX_VALUE
                if (policyIndex != 0) {
                    if (policyIndex != 1) {
                        if (policyIndex == 2) {
                            // evict the pool with the fewest accesses
                            var fewestAccesses = Int.MAX_VALUE
                            for (mapEntry in (first as ConcurrentHashMap<Any, Any>).entries) {
                                if ((mapEntry.value as G5_2).d.d < fewestAccesses) {
                                    fewestAccesses = (mapEntry.value as G5_2).d.d
                                    evicted = mapEntry.key as zzfgn
                                }
                            }
                            if (evicted != null) {
                                (first as ConcurrentHashMap<Any, Any>).remove(evicted)
                            }
                        }
                    } else {
                        // evict the least recently accessed pool
                        for (mapEntry in (first as ConcurrentHashMap<Any, Any>).entries) {
                            if ((mapEntry.value as G5_2).d.c < lowest) {
                                lowest = (mapEntry.value as G5_2).d.c
                                evicted = mapEntry.key as zzfgn
                            }
                        }
                        if (evicted != null) {
                            (first as ConcurrentHashMap<Any, Any>).remove(evicted)
                        }
                    }
                } else {
                    // evict the oldest pool
                    for (mapEntry in (first as ConcurrentHashMap<Any, Any>).entries) {
                        if ((mapEntry.value as G5_2).d.a < lowest) {
                            lowest = (mapEntry.value as G5_2).d.a
                            evicted = mapEntry.key as zzfgn
                        }
                    }
                    if (evicted != null) {
                        (first as ConcurrentHashMap<Any, Any>).remove(evicted)
                    }
                }
                val removedStats = third as H5
                removedStats.c++
                removedStats.a.zzb = true
            }
            (first as ConcurrentHashMap<Any, Any>).put(key, pool)
            val createdStats = third as H5
            createdStats.b++
            createdStats.a.zza = true
        }
        val timing: J5_2 = pool.d
        timing.c = zzt.zzB().currentTimeMillis()
        timing.d++
        pool.a()
        val entries = pool.a
        val added: Boolean
        // A full pool leaves the entry out but still counts the attempt below and still sends the
        // event, so the counter tracks puts rather than stored entries.
        if (entries.size == pool.b) {
            added = false
        } else {
            entries.add(entry)
            added = true
        }
        val stats = third as H5
        stats.f++
        val flags = stats.a
        // The created and removed flags, set earlier in this method, are captured and then
        // cleared, so each event reports only what happened since the previous put; the per-pool
        // counters are captured and reset in the same way.
        val flagsSnapshot: zzfgf = flags.clone()
        flags.zza = false
        flags.zzb = false
        val counters = pool.d.b
        val countersSnapshot: zzfha = counters.clone()
        counters.zza = false
        counters.zzb = 0
        val eventBuilder: zzaze = zzazk.zza()
        val poolEventBuilder: zzazc = zzazd.zza()
        poolEventBuilder.zzd(2)
        val detailsBuilder: zzazi = zzazj.zza()
        detailsBuilder.zza(flagsSnapshot.zza)
        detailsBuilder.zzb(flagsSnapshot.zzb)
        detailsBuilder.zzc(countersSnapshot.zzb)
        poolEventBuilder.zzc(detailsBuilder)
        eventBuilder.zza(poolEventBuilder)
        val event = eventBuilder.zzal() as zzazk
        entry.zza.zzb().zzc().zzj(event)
        logPoolState()
        return added
    }

    /**
     * Reports whether a put for key would fit: true when no pool exists yet, otherwise whether the
     * pool holds fewer than config.zzd entries. Example: zzd = 3 with three stored entries gives
     * false. The lock is held only while reading, so the answer can be stale when zzd later runs.
     */
    override fun zze(key: zzfgn): Boolean {
        val size: Int
        val capacity: Int
        synchronized(this) {
            val pool = (first as ConcurrentHashMap<Any, Any>)[key] as G5_2? ?: return true
            val config = second as zzfgk
            pool.a()
            size = pool.a.size
            capacity = config.zzd
        }
        return size < capacity
    }

    override fun zza_5(): zzfgk {
        return second as zzfgk
    }

    /**
     * zzb and zza fill second with the context and third with the ad config; zzc reads both and
     * fails if either is still unset.
     */
    override fun zzb(context: Context): zzduy {
        this.second = context
        return this
    }

    override fun onAdFailedToLoad(err: AdError) {
        zzcbn.zze("Custom event adapter called onFailedToReceiveAd.")
        (second as MediationInterstitialListener).onAdFailedToLoad(first as CustomEventAdapter, err)
    }

    override fun zza(adConfig: zzblb): zzduy {
        third = adConfig
        return this
    }

    /**
     * Takes one entry out of the pool for key, or returns null. A missing pool and an empty pool
     * count as different misses in the shared counters. Any existing pool has its access time and
     * count updated and its counters snapshotted and reset, but an event is sent through the entry
     * only when one was returned. The state is logged in both cases.
     */
    @Synchronized
    override fun zzb(key: zzfgn): zzfgm? {
        val pool = (first as ConcurrentHashMap<Any, Any>)[key] as G5_2?
        var entry: zzfgm? = null
        if (pool != null) {
            val timing: J5_2 = pool.d
            timing.c = zzt.zzB().currentTimeMillis()
            timing.d++
            pool.a()
            val entries = pool.a
            if (!entries.isEmpty()) {
                entry = entries.remove() as zzfgm?
                if (entry != null) {
                    timing.e++
                    timing.b.zza = true
                }
            }
            if (entry == null) {
                val stats = third as H5
                stats.e++
            }
            val counters = pool.d.b
            val countersSnapshot: zzfha = counters.clone()
            counters.zza = false
            counters.zzb = 0
            if (entry != null) {
                val eventBuilder: zzaze = zzazk.zza()
                val poolEventBuilder: zzazc = zzazd.zza()
                poolEventBuilder.zzd(2)
                val detailsBuilder: zzazg = zzazh.zza()
                detailsBuilder.zza(countersSnapshot.zza)
                detailsBuilder.zzb(countersSnapshot.zzb)
                poolEventBuilder.zza(detailsBuilder)
                eventBuilder.zza(poolEventBuilder)
                val event = eventBuilder.zzal() as zzazk
                entry.zza.zzb().zzc().zzi(event)
            }
            logPoolState()
        } else {
            val stats = third as H5
            stats.d++
            logPoolState()
        }
        return entry
    }

    /**
     * Opens the URI in third as a Custom Tab. The session extra is always present: it carries the
     * session's callback binder when a session exists and a null binder otherwise. The package set
     * from the session is then replaced by the one zzhed.zza returns. second must be an Activity,
     * because it is cast as one after startActivity to notify the helper in first.
     */
    override fun zza() {
        val cctha = first as zzbed
        val session = cctha.zza()
        val intent = Intent(Intent.ACTION_VIEW)
        if (session != null) {
            intent.setPackage(session.componentName.packageName)
            val callback = session.callback
            val bundle = Bundle()
            bundle.putBinder("android.support.customtabs.extra.SESSION", callback)
            intent.putExtras(bundle)
        }
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            val bundle = Bundle()
            bundle.putBinder("android.support.customtabs.extra.SESSION", null)
            intent.putExtras(bundle)
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
        intent.putExtras(Bundle())
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
        val context = second as Context
        intent.setPackage(zzhed.zza(context))
        intent.setData(third as Uri)
        context.startActivity(intent, null)
        cctha.zzf(context as Activity)
    }

    override fun zzc(): zzduz {
        zzhdx.zzc(second as Context, Context::class.java)
        zzhdx.zzc(third as zzblb, zzblb::class.java)
        val context = second as Context
        val adConfig = third as zzblb
        return Z2_2(first as O2_2, context, adConfig)
    }

    /**
     * Builds the pool key from the request, ad unit id, an ad format derived from config.zza,
     * config.zzf and the request info; zzd, zzb and zze look pools up by these keys.
     */
    override fun zzc(request: zzl, adUnitId: String, requestInfo: zzw): zzfgn {
        val config = second as zzfgk
        val format: Int = zzbwe(config.zza).zza().zzk
        return zzfgo(request, adUnitId, format, config.zzf, requestInfo)
    }

    /**
     * Every tag wraps the message in an AdError with code 0 and domain "undefined" and hands it to
     * onFailure(AdError), which then picks the branch by tag.
     */
    override fun onFailure(message: String) {
        when (tag) {
            23 -> {
                onFailure(AdError(0, message, "undefined"))
            }
            24 -> {
                onFailure(AdError(0, message, "undefined"))
            }
            25 -> {
                onFailure(AdError(0, message, "undefined"))
            }
            else -> {
                onFailure(AdError(0, message, "undefined"))
            }
        }
    }
}

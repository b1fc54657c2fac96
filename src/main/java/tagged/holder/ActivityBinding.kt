/*
 * Holds five untyped slots whose meaning depends on which constructor filled them, and records
 * that choice in kind. Each method reads the slots cast to the types its own role expects. Roles
 * include building a stack frame, scheduling a transport event, registering collected array
 * arguments, looking up and caching a ViewModel, forwarding annotation visits, printing a font
 * request, returning a root view, and wiring provider graphs. Calling a method on an instance
 * built for another role makes a cast fail with ClassCastException or NullPointerException instead
 * of giving a result.
 */
package tagged.holder

import app.bridge.SlotHolder
import binary.AnnotationVisitor
import binary.FieldVisitor
import naming.ClassId
import naming.Name
import delegates.LazyValue
import binding.ArgumentVisitor
import resolution.ResolverComponents
import resolution.TypeParameterResolver
import report.StackFrame
import text.Strings
import util.Lists
import values.ValueList
import constants.ArrayConstant
import constants.ClassLiteral
import visitor.ArgumentCollector
import reflection.ViewModelClass
import extras.Extras
import transport.Encoding
import transport.Event
import transport.ScheduleCallback
import transport.Transformer
import builders.EventBuilder
import scheduling.DefaultScheduler
import scheduling.ScheduleTask
import android.content.Context
import android.util.Base64
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.internal.zzf
import com.google.android.gms.internal.ads.O2_2
import com.google.android.gms.internal.ads.U5_2
import com.google.android.gms.internal.ads.V2
import com.google.android.gms.internal.ads.zzccf
import com.google.android.gms.internal.ads.zzcrp
import com.google.android.gms.internal.ads.zzcsx
import com.google.android.gms.internal.ads.zzcsy
import com.google.android.gms.internal.ads.zzcsz
import com.google.android.gms.internal.ads.zzcta
import com.google.android.gms.internal.ads.zzctb
import com.google.android.gms.internal.ads.zzctc
import com.google.android.gms.internal.ads.zzcuh
import com.google.android.gms.internal.ads.zzcui
import com.google.android.gms.internal.ads.zzcuj
import com.google.android.gms.internal.ads.zzcuk
import com.google.android.gms.internal.ads.zzcul
import com.google.android.gms.internal.ads.zzcwb
import com.google.android.gms.internal.ads.zzcyb
import com.google.android.gms.internal.ads.zzczh
import com.google.android.gms.internal.ads.zzczu
import com.google.android.gms.internal.ads.zzczy
import com.google.android.gms.internal.ads.zzdcq
import com.google.android.gms.internal.ads.zzdfu
import com.google.android.gms.internal.ads.zzelt
import com.google.android.gms.internal.ads.zzely
import com.google.android.gms.internal.ads.zzeyv
import com.google.android.gms.internal.ads.zzezt
import com.google.android.gms.internal.ads.zzezv
import com.google.android.gms.internal.ads.zzfaa
import com.google.android.gms.internal.ads.zzfab
import com.google.android.gms.internal.ads.zzfbn
import com.google.android.gms.internal.ads.zzfdu
import com.google.android.gms.internal.ads.zzfeh
import com.google.android.gms.internal.ads.zzfes
import com.google.android.gms.internal.ads.zzhdo
import com.google.android.gms.internal.ads.zzhdq
import com.google.android.gms.internal.ads.zzhdx
import com.google.android.gms.internal.ads.zzhea
import com.google.android.gms.internal.ads.zzhec

// One holder serving several unrelated roles; kind tells which one the instance plays.
class ActivityBinding private constructor(
    @JvmField val kind: Int
) : AnnotationVisitor, LazyValue<Any>, ArgumentVisitor, zzeyv, zzcsy, zzf {

    /**
     * Slots are positional and untyped, and each constructor assigns them in its own order; for
     * example kind 1 puts the package in primary and the authority in secondary.
     */
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null
    @JvmField var quaternary: Any? = null
    @JvmField var extra: Any? = null

    /**
     * Uses kind 11 and leaves every slot null, so callers must assign the public fields before
     * calling build() or any other slot-reading method.
     */
    constructor() : this(11)

    /**
     * Copies all five slots and kind as given, with no check that the slot types match the methods
     * later called.
     */
    constructor(
        primary: Any?,
        secondary: Any?,
        tertiary: Any?,
        quaternary: Any?,
        extra: Any?,
        kind: Int
    ) : this(kind) {
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = quaternary
        this.extra = extra
    }

    // Collects the names of all missing properties before building the frame.
    fun build(): StackFrame {
        // primary, secondary, quaternary and extra are required and tertiary is optional; each
        // missing name starts with a space, so primary and extra both null gives "Missing required
        // properties: pc importance". A non-null slot of the wrong type throws ClassCastException
        // here rather than being reported as missing.
        var missing = if (primary as Long? == null) " pc" else ""
        if (secondary as String? == null) {
            missing = missing + " symbol"
        }
        if (quaternary as Long? == null) {
            missing = Strings.concat(missing, " offset")
        }
        if (extra as Int? == null) {
            missing = Strings.concat(missing, " importance")
        }
        // Throws only after every slot has been checked, so one message lists every absent
        // property.
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return StackFrame(
            primary as Long?,
            secondary as String?,
            tertiary as String?,
            quaternary as Long?,
            extra as Int?
        )
    }

    /**
     * Reads primary as target, secondary as transport name, tertiary as encoding, quaternary as
     * transformer and extra as runtime.
     */
    fun schedule(event: Event, callback: ScheduleCallback) {
        val context = primary as TransportTarget
        val name = secondary as String?
        val transformer = quaternary as Transformer?
            ?: throw NullPointerException("Null transformer")
        val encoding = tertiary as Encoding?
        val runtime = extra as TransportRuntime
        // The event's priority is applied to the target before scheduling, so the task carries the
        // prioritized target, not the stored one.
        val prioritized = context.withPriority(event.priority)
        val builder = EventBuilder(1)
        builder.metadata = HashMap()
        // The event clock and the uptime clock are each read once, while the record is built, not
        // when the task later runs.
        builder.eventMillis = runtime.eventClock.time()
        builder.uptimeMillis = runtime.uptimeClock.time()
        builder.transportName = name
        // The event payload goes through the transformer first, and its result must be a byte
        // array to be paired with the encoding.
        builder.payload = EncodedPayload(encoding, transformer.apply(event.payload) as ByteArray?)
        builder.code = null
        val record = builder.build()
        // The runtime's scheduler must be a DefaultScheduler, or the cast throws. The task runs on
        // its executor, so schedule returns without waiting and results reach the caller only
        // through callback.
        val scheduler = runtime.scheduler as DefaultScheduler
        val task = ScheduleTask(scheduler, prioritized, callback, record)
        scheduler.executor.execute(task)
    }

    /**
     * Registers the secondary collector first, then stores the array under quaternary's name in
     * tertiary's arguments map. A repeated name replaces the earlier entry, and a null name is a
     * valid HashMap key.
     */
    @Suppress("UNCHECKED_CAST")
    override fun register() {
        (secondary as ArgumentCollector).register()
        val array = ArrayConstant(Lists.toList(extra as ArrayList<Any?>) as ValueList)
        val name = quaternary as Name?
        ((tertiary as ArgumentCollector).arguments as HashMap<Any?, Any?>)[name] = array
    }

    /**
     * extra caches the model, so only the first call invokes the three lambdas, in the order
     * store, factory, extras. Later calls return the same instance without invoking them again.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(): Any {
        var viewModel = extra as ViewModel?
        if (viewModel == null) {
            val store = (secondary as () -> ViewModelStore).invoke()
            val factory = (tertiary as () -> ViewModelProvider.Factory).invoke()
            val extras = (quaternary as () -> Extras).invoke()
            val provider = U5_2(store, factory, extras)
            val modelClass = primary as ViewModelClass
            // Local and anonymous classes have no qualified name, so they are rejected here before
            // any lookup.
            val canonicalName = modelClass.qualifiedName() ?: throw IllegalArgumentException(
                "Local and anonymous classes can not be ViewModels"
            )
            // The lookup key is the fixed prefix plus the canonical name, so a.B gives
            // "androidx.lifecycle.ViewModelProvider.DefaultKey:a.B".
            viewModel = provider.n(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
            extra = viewModel
        }
        return viewModel
    }

    /**
     * This and the following visitor methods pass their arguments unchanged to primary; for kind 3
     * primary is the outer collector.
     */
    override fun visitClassLiteral(name: Name?, value: ClassLiteral?) {
        (primary as ArgumentCollector).visitClassLiteral(name, value)
    }

    override fun visitEnum(name: Name?, enumClassId: ClassId?, entryName: Name?) {
        (primary as ArgumentCollector).visitEnum(name, enumClassId, entryName)
    }

    override fun visitArray(name: Name?): FieldVisitor? {
        return (primary as ArgumentCollector).visitArray(name)
    }

    override fun visitAnnotation(classId: ClassId?, name: Name?): AnnotationVisitor? {
        return (primary as ArgumentCollector).visitAnnotation(classId, name)
    }

    override fun visit(name: Name?, value: Any?) {
        (primary as ArgumentCollector).visit(name, value)
    }

    /**
     * Only kind 1 gets this format; every other kind falls back to the default object string.
     */
    override fun toString(): String {
        when (kind) {
            1 -> {
                val sb = StringBuilder()
                sb.append(
                    "FontRequest {mProviderAuthority: " + (secondary as String?) +
                        ", mProviderPackage: " + (primary as String?) +
                        ", mQuery: " + (tertiary as String?) +
                        ", mCertificates:"
                )
                // The outer list holds certificate sets, and each set is printed as " [ ... ]".
                // Two sets of one and two certificates give " [ "x" ] [ "y" "z" ]".
                val certificates = quaternary as List<*>
                for (i in certificates.indices) {
                    sb.append(" [")
                    val set0 = certificates[i] as List<*>
                    for (j in set0.indices) {
                        sb.append(" \"")
                        // With Base64.DEFAULT the encoded text ends in a newline, so each quoted
                        // certificate contains a line break before its closing quote.
                        sb.append(Base64.encodeToString(set0[j] as ByteArray?, Base64.DEFAULT))
                        sb.append("\"")
                    }
                    sb.append(" ]")
                }
                // The array part of the output is always the literal text "0" and does not depend
                // on the instance.
                return sb.append("}mCertificatesArray: 0").toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * kind 5 expects a ConstraintLayout and kind 6 a LinearLayout; any other kind expects a
     * CardView. A null primary returns null, but a view of another type makes the cast throw.
     */
    override fun getRoot(): View? {
        return when (kind) {
            5 -> primary as ConstraintLayout?
            6 -> primary as LinearLayout?
            else -> primary as CardView?
        }
    }

    /**
     * Uses the kind 10 slot layout: extra is the loader, secondary the request, tertiary the
     * configuration and quaternary the listener. The result is handed to primary's zzc.
     */
    override fun zza(view: View) {
        val result = (extra as zzelt).d.zza(
            secondary as zzfeh?,
            tertiary as zzfdu?,
            view,
            quaternary as zzely?
        )
        (primary as zzccf).zzc(result)
    }

    /**
     * Has no effect, like zzc below it.
     */
    override fun zzb() {}

    override fun zzc() {}

    /**
     * Builds kind 10 and puts the first argument in extra and the second in primary, matching what
     * zza(view) reads.
     */
    constructor(
        loader: zzelt,
        future: zzccf,
        request: zzfeh,
        configuration: zzfdu,
        listener: zzely
    ) : this(10) {
        this.extra = loader
        this.primary = future
        this.secondary = request
        this.tertiary = configuration
        this.quaternary = listener
    }

    /**
     * Reads the controller from the provider in extra and passes it to zzhdx.zzb before returning
     * it.
     */
    override fun zza_5(): zzcrp {
        val controller = (extra as zzhec).zzb() as zzcsx
        zzhdx.zzb(controller)
        return controller
    }

    /**
     * Builds kind 8. Context and identifier are each wrapped once, and the same wrapped instances
     * are reused by every provider below. Providers are created in dependency order:
     * cachedProvider and loaderProvider must exist before the provider stored in extra, which
     * takes both.
     */
    constructor(graph: O2_2, context: Context, identifier: String) : this(8) {
        val contextInstance = zzhdq.zza(context)
        primary = contextInstance
        val identifierInstance = zzhdq.zza(identifier)
        secondary = identifierInstance
        val sharedProvider: zzhec = graph.x0
        val configModule = zzfbn(contextInstance, sharedProvider, graph.y0)
        // Stored in tertiary and also passed into both later providers, so all of them share this
        // one wrapped instance.
        val cachedProvider = zzhdo.zzc(zzezt(graph.x0))
        tertiary = cachedProvider
        val timeSource = zzfes.zza()
        val graphProvider = graph.m
        val sharedInstance = graph.N
        val engine = graph.h
        val loaderProvider = zzhdo.zzc(
            zzezv(contextInstance, graphProvider, sharedInstance, configModule, cachedProvider, timeSource, engine)
        )
        quaternary = loaderProvider
        extra = zzhdo.zzc(
            zzfab(sharedInstance, contextInstance, identifierInstance, loaderProvider, cachedProvider, engine, graph.S)
        )
    }

    /**
     * Valid for kind 8, where extra holds the last provider built by that constructor.
     */
    override fun zza(): zzfaa {
        return (extra as zzhec).zzb() as zzfaa
    }

    /**
     * Builds kind 9. In each zzhea.zza(a, b) call, a equals the number of zzb calls and b the
     * number of zza calls that follow. For example (4, 4) is followed by four zzb and four zza
     * calls, so adding an element means updating these counts.
     */
    constructor(
        graph: O2_2,
        component: V2,
        options: zzcuh,
        listeners: zzcsz
    ) : this(9) {
        val optionsModule = zzcul(options)
        val contextModule = zzcui(options)
        val firstSetBuilder = zzhea.zza(0, 2)
        firstSetBuilder.zza(component.u1)
        firstSetBuilder.zza(component.v1)
        val firstSet = firstSetBuilder.zzc()
        val firstProvider = zzhdo.zzc(zzczh(firstSet))
        primary = firstProvider
        val secondSetBuilder = zzhea.zza(4, 4)
        secondSetBuilder.zzb(component.M1)
        secondSetBuilder.zza(component.N1)
        secondSetBuilder.zzb(component.O1)
        secondSetBuilder.zzb(component.P1)
        secondSetBuilder.zza(component.X1)
        secondSetBuilder.zza(component.Y1)
        secondSetBuilder.zza(component.Z1)
        secondSetBuilder.zzb(component.Q1)
        val secondSet = secondSetBuilder.zzc()
        val secondProvider = zzhdo.zzc(zzczu(secondSet))
        secondary = secondProvider
        val thirdModule = zzcuj(options)
        val fourthModule = zzcuk(options)
        val sharedProvider = component.o
        val combinedModule = zzcyb(contextModule, thirdModule, component.Z0, fourthModule, sharedProvider)
        // thirdProvider is stored in tertiary and also passed to assemblyModule, so both use the
        // same instance.
        val thirdProvider = zzhdo.zzc(zzdcq.zza())
        tertiary = thirdProvider
        val thirdSetBuilder = zzhea.zza(1, 1)
        thirdSetBuilder.zza(component.b2)
        thirdSetBuilder.zzb(component.c2)
        val thirdSet = thirdSetBuilder.zzc()
        val setModule = zzczy(thirdSet)
        val fourthSetBuilder = zzhea.zza(0, 1)
        fourthSetBuilder.zza(component.J1)
        val fourthSet = fourthSetBuilder.zzc()
        val fourthProvider = zzhdo.zzc(zzdfu(fourthSet))
        quaternary = fourthProvider
        // Combines the options and context modules with all four stored providers, so tertiary,
        // primary, secondary and quaternary must be set before this point.
        val assemblyModule = zzcwb(
            optionsModule,
            contextModule,
            firstProvider,
            secondProvider,
            component.a2,
            combinedModule,
            thirdProvider,
            setModule,
            fourthProvider
        )
        val firstListenerModule = zzctb(listeners)
        val secondListenerModule = zzcta(listeners)
        val graphProvider = graph.m
        // extra receives the outermost provider, built from the assembly module, the two listener
        // modules and the graph's provider.
        extra = zzhdo.zzc(zzctc(assemblyModule, firstListenerModule, secondListenerModule, graphProvider))
    }

    /**
     * Builds kind 4 for getValue(). extra starts null, so the first getValue() call performs the
     * lookup.
     */
    constructor(
        viewModelClass: ViewModelClass,
        ownerApp: () -> ViewModelStore,
        findApp: () -> ViewModelProvider.Factory,
        rangedSecretResolver: () -> Extras
    ) : this(4) {
        primary = viewModelClass
        secondary = ownerApp
        tertiary = findApp
        quaternary = rangedSecretResolver
    }

    /**
     * Builds kind 1: the authority goes to secondary and the package to primary, the order that
     * toString prints them. extra joins all three strings with dashes, so a null query gives
     * "auth-pkg-null".
     */
    constructor(
        providerAuthority: String,
        providerPackage: String,
        query: String?,
        certificates: List<List<ByteArray>>
    ) : this(1) {
        secondary = providerAuthority
        primary = providerPackage
        tertiary = query
        quaternary = certificates
        extra = "$providerAuthority-$providerPackage-$query"
    }

    /**
     * Builds kind 2 with the same delegate in tertiary and quaternary. The SlotHolder in extra
     * receives this instance while it is still being constructed.
     */
    constructor(
        components: ResolverComponents?,
        typeParameterResolver: TypeParameterResolver,
        delegate: LazyValue<*>?
    ) : this(2) {
        primary = components
        secondary = typeParameterResolver
        tertiary = delegate
        quaternary = delegate
        extra = SlotHolder(this, typeParameterResolver)
    }

    /**
     * Builds kind 3 for register(): outer is stored in both secondary and primary, so visits and
     * registration reach the same collector.
     */
    constructor(
        outer: ArgumentCollector,
        target: ArgumentCollector,
        name: Name?,
        elements: ArrayList<Any?>
    ) : this(3) {
        secondary = outer
        tertiary = target
        quaternary = name
        extra = elements
        primary = outer
    }
}

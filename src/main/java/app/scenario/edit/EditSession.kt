/*
 * Implements many callback, helper and type-system interfaces in one class. The constructor used
 * and the resulting [variant] decide which role an instance plays and what [primary] and
 * [secondary] hold. The type-system methods delegate to ClassicTypeSystem, passing this context
 * along where needed; constructor equality adds fallbacks to injected axioms and a matching map,
 * and intersection handles error and flexible members. Other methods read stream data: a bounded
 * timestamp search over one window, a program-table reader that registers per-program readers, and
 * caption track creation and forwarding. Most methods cast the two fields to their role's types
 * without checking the variant, while zzb(Any?), zza(Throwable) and getRoot branch on it
 * explicitly.
 */
package app.scenario.edit

import android.content.Context
import android.content.SharedPreferences
import android.os.RemoteException
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.bridge.RolloutAssignment
import binding.RootViewBinding
import captured.CapturedType
import captured.CapturedTypeConstructor
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.internal.client.zzba
import com.google.android.gms.ads.internal.util.zze
import com.google.android.gms.ads.internal.zzt
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.internal.ads.L2_2
import com.google.android.gms.internal.ads.M2_2
import com.google.android.gms.internal.ads.O2_2
import com.google.android.gms.internal.ads.n0_2
import com.google.android.gms.internal.ads.p5_2
import com.google.android.gms.internal.ads.p_2
import com.google.android.gms.internal.ads.zzabo
import com.google.android.gms.internal.ads.zzabp
import com.google.android.gms.internal.ads.zzabr
import com.google.android.gms.internal.ads.zzabu
import com.google.android.gms.internal.ads.zzabx
import com.google.android.gms.internal.ads.zzace
import com.google.android.gms.internal.ads.zzacf
import com.google.android.gms.internal.ads.zzach
import com.google.android.gms.internal.ads.zzadk
import com.google.android.gms.internal.ads.zzak
import com.google.android.gms.internal.ads.zzakx
import com.google.android.gms.internal.ads.zzaky
import com.google.android.gms.internal.ads.zzalg
import com.google.android.gms.internal.ads.zzalk
import com.google.android.gms.internal.ads.zzam
import com.google.android.gms.internal.ads.zzane
import com.google.android.gms.internal.ads.zzanj
import com.google.android.gms.internal.ads.zzanv
import com.google.android.gms.internal.ads.zzbdc
import com.google.android.gms.internal.ads.zzbfv
import com.google.android.gms.internal.ads.zzboa
import com.google.android.gms.internal.ads.zzboj
import com.google.android.gms.internal.ads.zzbpx
import com.google.android.gms.internal.ads.zzbqx
import com.google.android.gms.internal.ads.zzbrj
import com.google.android.gms.internal.ads.zzcbn
import com.google.android.gms.internal.ads.zzccf
import com.google.android.gms.internal.ads.zzcch
import com.google.android.gms.internal.ads.zzccj
import com.google.android.gms.internal.ads.zzcgv
import com.google.android.gms.internal.ads.zzcqa
import com.google.android.gms.internal.ads.zzdkf
import com.google.android.gms.internal.ads.zzdlg
import com.google.android.gms.internal.ads.zzdmg
import com.google.android.gms.internal.ads.zzef
import com.google.android.gms.internal.ads.zzeiz
import com.google.android.gms.internal.ads.zzejq
import com.google.android.gms.internal.ads.zzewb
import com.google.android.gms.internal.ads.zzewk
import com.google.android.gms.internal.ads.zzewl
import com.google.android.gms.internal.ads.zzewm
import com.google.android.gms.internal.ads.zzewn
import com.google.android.gms.internal.ads.zzexs
import com.google.android.gms.internal.ads.zzfdu
import com.google.android.gms.internal.ads.zzfdy
import com.google.android.gms.internal.ads.zzfgy
import com.google.android.gms.internal.ads.zzfgz
import com.google.android.gms.internal.ads.zzfhz
import com.google.android.gms.internal.ads.zzfi
import com.google.android.gms.internal.ads.zzfil
import com.google.android.gms.internal.ads.zzfj
import com.google.android.gms.internal.ads.zzfjw
import com.google.android.gms.internal.ads.zzfkh
import com.google.android.gms.internal.ads.zzflf
import com.google.android.gms.internal.ads.zzfq
import com.google.android.gms.internal.ads.zzfs
import com.google.android.gms.internal.ads.zzgax
import com.google.android.gms.internal.ads.zzhdx
import common.ResourceUtils
import component.SingletonComponent
import data.Repository
import entry.AppEntryPoint
import errors.ErrorTypeKind
import errors.ErrorUtils
import extractor.ProgramMapReader
import hilt.EntryPointLookup
import model.ArgumentList
import model.ArgumentListMarker
import model.CaptureStatusMarker
import model.CapturedTypeMarker
import model.ConstructorMarker
import model.SimpleTypeMarker
import model.TypeMarker
import model.VarianceMarker
import org.json.JSONObject
import raw.RawType
import state.StateHolder
import types.DefinitelyNotNullType
import types.DynamicType
import types.FlexibleType
import types.FlexibleTypeFactory
import types.SimpleType
import types.TypeConstructor
import types.TypeProjection
import types.TypeUtils
import types.UnwrappedType
import typesystem.ClassicTypeSystem
import typesystem.NewCapturedTypeConstructor
import typesystem.SupertypesPolicy
import typesystem.TypeConstructorEquality
import typesystem.TypeIntersector
import typesystem.TypeSystemContext
import variance.VarianceConverter
import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Several unrelated roles share this class; [variant] tells which one an instance plays
 * and [primary] / [secondary] hold that role's state.
 */
class EditSession : TypeSystemContext, RootViewBinding, zzane, zzabp, zzakx, zzanv, zzcch,
    MediationAdLoadCallback<Any?, Any?>, zzgax<Any?>, zzewk, zzewm, zzbfv {

    /**
     * Fixed at construction and never changed. Constructors set it to 0, 1, 3, 4, 8, 10, 11 or 12,
     * or take it from the caller. The Context constructor, getRoot, zzb(Any?) and zza(Throwable)
     * branch on it; every other method ignores it and relies on the field casts instead.
     */
    @JvmField
    val variant: Int

    /**
     * Untyped state for the current role. Each method casts it to what its role expects: a HashMap
     * for constructor matching, a zzfq for the timestamp search, a List of formats for caption
     * tracks, and so on. Using the wrong role's method therefore throws ClassCastException.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second untyped slot for the role. Some roles reassign it after construction, for example
     * zza(zzexs) and zza(zzewb), and zza_5 reads a Context from it.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Both fields stay null until a setter such as zza(zzexs) or zza(zzewb) assigns secondary.
     */
    constructor(variant: Int) {
        this.variant = variant
    }

    constructor(variant: Int, primary: Any?, secondary: Any?) {
        this.variant = variant
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Variant 11, the program-table reader. primary is a zzfi over a 4-byte array that zza(zzfj)
     * refills once per program entry, and secondary is the reader whose e table receives the new
     * entries.
     */
    constructor(reader: zzalg) {
        variant = 11
        secondary = reader
        primary = zzfi(ByteArray(4), 4)
    }

    /**
     * primary holds the O2_2 that zzb_3 and zzb_4 pass to L2_2 and M2_2, together with the module
     * given through the matching zza setter.
     */
    constructor(component: O2_2, variant: Int) {
        this.variant = variant
        primary = component
    }

    /**
     * Same as the three-field constructor, except that secondary comes before primary in the
     * argument order.
     */
    constructor(secondary: Any?, primary: Any?, variant: Int, unused: Boolean) {
        this.variant = variant
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Variant 8. The flag in secondary starts false and becomes true once createExtractor sees
     * ClassNotFoundException, so the class is never looked up again.
     */
    constructor(extensionLoader: zzabx) {
        variant = 8
        primary = extensionLoader
        secondary = AtomicBoolean(false)
    }

    /**
     * Variant 10. The zzfq converts clock references during zza(zzacf, Long), and secondary is the
     * zzfj buffer reused by every search and passed to zzE by zzb().
     */
    constructor(timestampAdjuster: zzfq) {
        variant = 10
        primary = timestampAdjuster
        secondary = zzfj()
    }

    /**
     * Variant 12. The array has one null slot per format, filled by createTracks and read by
     * consume. Calling consume before createTracks passes an array of nulls to zzabr.zzb.
     */
    constructor(closedCaptionFormats: List<*>) {
        variant = 12
        primary = closedCaptionFormats
        secondary = arrayOfNulls<zzadk>(closedCaptionFormats.size)
    }

    /**
     * Variant 0. primary is a fresh StateHolder and secondary stays null.
     */
    constructor() {
        variant = 0
        primary = StateHolder()
    }

    /**
     * Variant 4, used by areEqualTypeConstructors. The map may be null; then only the structural
     * check and the axioms can report equality.
     */
    constructor(matchingConstructors: HashMap<*, *>?, equalityAxioms: TypeConstructorEquality) {
        variant = 4
        primary = matchingConstructors
        secondary = equalityAxioms
    }

    /**
     * Variant 3. secondary is the Repository taken from the application-level entry point. The
     * casts throw if that entry point is not also a SingletonComponent or if its provider gives
     * something other than a Repository.
     */
    constructor(context: Context, owner: androidx.lifecycle.p_2) {
        variant = 3
        primary = owner
        val entryPoint = EntryPointLookup.get(context.applicationContext, AppEntryPoint::class.java)
        secondary = ((entryPoint as AppEntryPoint) as SingletonComponent).provider.get() as Repository
    }

    /**
     * The variant decides the layout. 14 keeps the context in secondary for zza_5's cache
     * directory. 28 keeps the package name and the preferences used by store and remove. Any other
     * value keeps the context in primary, which is what the platform-detecting constructor reads.
     */
    constructor(context: Context, variant: Int) {
        this.variant = variant
        when (variant) {
            14 -> {
                secondary = context
                primary = null
            }
            28 -> {
                primary = context.packageName
                secondary = context.getSharedPreferences("paid_storage_sp", 0)
            }
            else -> {
                primary = context
                secondary = null
            }
        }
    }

    /** Detects the development platform (Unity or Flutter) from the context held by [source]. */
    constructor(source: EditSession) {
        // Variant 1. It reads source.primary as a Context, so source must come from the default
        // branch of the Context constructor. A non-zero resource id is taken to mean the resource
        // exists.
        variant = 1
        val resourceId = ResourceUtils.getResourceId(
            source.primary as Context,
            "com.google.firebase.crashlytics.unity_version",
            "string"
        )
        val context = source.primary as Context
        // First platform found: primary gets its name and secondary gets the version string read
        // from that resource.
        if (resourceId != 0) {
            primary = "Unity"
            val version = context.resources.getString(resourceId)
            secondary = version
            val message = "Unity Editor version is: $version"
            // Level 2 is Log.VERBOSE, so the message is written only when verbose logging is
            // enabled for the tag.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null)
            }
        } else {
            // Second probe. The asset is opened only to test that it exists and is closed at once;
            // an IOException is treated as absent.
            if (context.assets != null) {
                var found = true
                try {
                    context.assets.open("flutter_assets/NOTICES.Z")?.close()
                } catch (e: IOException) {
                    found = false
                }
                if (found) {
                    primary = "Flutter"
                    secondary = null
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null)
                    }
                    // Early return keeps the fallback below from clearing the fields just set.
                    return
                }
            }
            // Neither marker found: both fields are null, meaning no platform was detected.
            primary = null
            secondary = null
        }
    }

    private fun ignoreFailure(e: Throwable) {}

    private fun ignoreResult(result: Any?) {}

    override fun isClassType(type: SimpleTypeMarker): Boolean {
        return ClassicTypeSystem.isClassConstructor(ClassicTypeSystem.typeConstructor(type))
    }

    override fun isDenotable(constructor: ConstructorMarker): Boolean {
        return ClassicTypeSystem.isDenotable(constructor)
    }

    override fun upperBound(type: FlexibleType): SimpleType {
        return ClassicTypeSystem.upperBound(type)
    }

    override fun isSingleClassifierType(type: SimpleTypeMarker): Boolean {
        return ClassicTypeSystem.isSingleClassifierType(type)
    }

    /**
     * Converts to a simple type first, so a type that is not simple answers false instead of
     * failing.
     */
    override fun isDefinitelyNotNullType(type: TypeMarker): Boolean {
        val simple = ClassicTypeSystem.asSimpleType(type)
        return (if (simple != null) ClassicTypeSystem.asDefinitelyNotNullType(simple) else null) != null
    }

    override fun supertypes(constructor: ConstructorMarker): Collection<*> {
        return ClassicTypeSystem.supertypes(constructor)
    }

    /**
     * Passes this context so the factory can call back into the methods of this class.
     */
    override fun createFlexibleType(lowerBound: SimpleTypeMarker, upperBound: SimpleTypeMarker): UnwrappedType {
        return ClassicTypeSystem.createFlexibleType(this, lowerBound, upperBound)
    }

    override fun parameterVariance(parameter: RolloutAssignment): VarianceMarker {
        return VarianceConverter.convert(parameter.variance)
    }

    override fun isMarkedNullable(type: SimpleTypeMarker): Boolean {
        return ClassicTypeSystem.isMarkedNullable(type)
    }

    override fun asDynamicType(type: TypeMarker): DynamicType? {
        return ClassicTypeSystem.asDynamicType(type)
    }

    override fun identicalArguments(first: SimpleTypeMarker, second: SimpleTypeMarker): Boolean {
        return ClassicTypeSystem.identicalArguments(first, second)
    }

    override fun asDefinitelyNotNullType(type: SimpleTypeMarker): DefinitelyNotNullType? {
        return ClassicTypeSystem.asDefinitelyNotNullType(type)
    }

    override fun capturedTypeConstructor(type: CapturedTypeMarker): NewCapturedTypeConstructor {
        return ClassicTypeSystem.capturedTypeConstructor(type)
    }

    override fun withNullability(type: SimpleTypeMarker, nullable: Boolean): SimpleType {
        return ClassicTypeSystem.withNullability(type, nullable)
    }

    /**
     * No-op: visiting a constructor records nothing here.
     */
    override fun onConstructorVisited(type: SimpleTypeMarker, constructor: ConstructorMarker) {}

    override fun makeNotNullable(type: TypeMarker): TypeMarker {
        return ClassicTypeSystem.makeNotNullable(this, type)
    }

    override fun verifyType(type: SimpleTypeMarker) {
        ClassicTypeSystem.verifyType(type)
    }

    /**
     * Accepts two list forms: a simple type, whose own arguments are indexed, or an ArgumentList,
     * indexed directly. Any other marker throws IllegalStateException. The index is not
     * range-checked here; getArgumentOrNull is the checked form.
     */
    override fun getArgumentFromList(arguments: ArgumentListMarker, index: Int): TypeProjection {
        return when (arguments) {
            is SimpleTypeMarker -> ClassicTypeSystem.getArgument(arguments as TypeMarker, index)
            is ArgumentList -> arguments[index] as TypeProjection
            else -> throw IllegalStateException(
                "unknown type argument list type: $arguments, ${arguments::class}"
            )
        }
    }

    override fun originalType(type: DefinitelyNotNullType): SimpleType {
        return ClassicTypeSystem.originalType(type)
    }

    override fun parametersCount(constructor: ConstructorMarker): Int {
        return ClassicTypeSystem.parametersCount(constructor)
    }

    override fun asCapturedType(type: SimpleTypeMarker): CapturedTypeMarker? {
        return ClassicTypeSystem.asCapturedType(this, type)
    }

    override fun lowerType(type: CapturedTypeMarker): UnwrappedType? {
        return ClassicTypeSystem.lowerType(type)
    }

    /**
     * Types that are not simple are judged by their lower bound. A flexible type therefore yields
     * its lower bound's constructor, and a type that is neither flexible nor simple hits the !! in
     * lowerBoundIfFlexible.
     */
    override fun typeConstructorOf(type: TypeMarker): TypeConstructor {
        val simple = ClassicTypeSystem.asSimpleType(type)
        return ClassicTypeSystem.typeConstructor(simple ?: lowerBoundIfFlexible(type))
    }

    override fun normalizedSimpleType(type: SimpleTypeMarker): SimpleType {
        return ClassicTypeSystem.normalizedSimpleType(type)
    }

    /**
     * Mirrors getArgumentFromList: a simple type counts its own arguments, an ArgumentList gives
     * its size, and any other marker throws.
     */
    override fun listSize(arguments: ArgumentListMarker): Int {
        return when (arguments) {
            is SimpleTypeMarker -> ClassicTypeSystem.argumentsCount(arguments as TypeMarker)
            is ArgumentList -> arguments.size
            else -> throw IllegalStateException(
                "unknown type argument list type: $arguments, ${arguments::class}"
            )
        }
    }

    override fun asArgumentList(type: SimpleTypeMarker): ArgumentListMarker {
        return ClassicTypeSystem.asArgumentList(type)
    }

    override fun getType(projection: TypeProjection): UnwrappedType {
        return ClassicTypeSystem.getType(projection)
    }

    override fun projection(constructor: CapturedTypeConstructor): TypeProjection {
        return ClassicTypeSystem.projection(constructor)
    }

    /**
     * True when exactly one bound is marked nullable, for example a flexible type whose lower
     * bound is not nullable and whose upper bound is. For a simple type both calls see the same
     * type, so the result is false.
     */
    override fun hasFlexibleNullability(type: UnwrappedType): Boolean {
        return ClassicTypeSystem.isMarkedNullable(lowerBoundIfFlexible(type)) !=
            ClassicTypeSystem.isMarkedNullable(upperBoundIfFlexible(type))
    }

    override fun argumentAt(type: TypeMarker, index: Int): TypeProjection {
        return ClassicTypeSystem.getArgument(type, index)
    }

    override fun asSimpleType(type: TypeMarker): SimpleType? {
        return ClassicTypeSystem.asSimpleType(type)
    }

    override fun argumentsCount(type: TypeMarker): Int {
        return ClassicTypeSystem.argumentsCount(type)
    }

    override fun isStarProjection(projection: TypeProjection): Boolean {
        return ClassicTypeSystem.isStarProjection(projection)
    }

    /**
     * Passes this so the policy can use this context while substituting supertypes.
     */
    override fun substitutionSupertypePolicy(type: SimpleTypeMarker): SupertypesPolicy {
        return ClassicTypeSystem.substitutionSupertypePolicy(this, type)
    }

    /**
     * Checks the concrete class only, so other captured-type markers return false.
     */
    override fun isPlainCapturedType(type: CapturedTypeMarker): Boolean {
        return type is CapturedType
    }

    /**
     * A flexible type gives its lower bound. Any other type must convert to a simple type, or the
     * !! throws NullPointerException. upperBoundIfFlexible follows the same rule for the upper
     * bound.
     */
    override fun lowerBoundIfFlexible(type: TypeMarker): SimpleType {
        return ClassicTypeSystem.asFlexibleType(type)?.let { ClassicTypeSystem.lowerBound(it) }
            ?: ClassicTypeSystem.asSimpleType(type)!!
    }

    override fun isFinalClassConstructor(constructor: ConstructorMarker): Boolean {
        return ClassicTypeSystem.isFinalClassConstructor(constructor)
    }

    override fun isNothingConstructor(constructor: ConstructorMarker): Boolean {
        return ClassicTypeSystem.isNothingConstructor(constructor)
    }

    override fun makeDefinitelyNotNull(type: TypeMarker): UnwrappedType {
        return ClassicTypeSystem.makeDefinitelyNotNull(type)
    }

    override fun getParameter(constructor: ConstructorMarker, index: Int): RolloutAssignment {
        return ClassicTypeSystem.getParameter(constructor, index)
    }

    override fun isProjectionNotNull(type: CapturedTypeMarker): Boolean {
        return ClassicTypeSystem.isProjectionNotNull(type)
    }

    override fun inspectFlexibleType(type: TypeMarker) {
        ClassicTypeSystem.asFlexibleType(type)
    }

    override fun isIntegerLiteralConstructor(constructor: ConstructorMarker): Boolean {
        return ClassicTypeSystem.isIntegerLiteralConstructor(constructor)
    }

    /**
     * Unwraps one definitely-not-null layer to its original type; any other type is returned
     * unchanged.
     */
    override fun originalIfDefinitelyNotNull(type: SimpleTypeMarker): SimpleTypeMarker {
        return ClassicTypeSystem.asDefinitelyNotNullType(type)?.let { ClassicTypeSystem.originalType(it) }
            ?: type
    }

    override fun upperBoundIfFlexible(type: TypeMarker): SimpleType {
        return ClassicTypeSystem.asFlexibleType(type)?.let { ClassicTypeSystem.upperBound(it) }
            ?: ClassicTypeSystem.asSimpleType(type)!!
    }

    override fun typeParameterMatches(parameter: RolloutAssignment, constructor: ConstructorMarker): Boolean {
        return ClassicTypeSystem.typeParameterMatches(parameter, constructor)
    }

    override fun isRawType(type: TypeMarker): Boolean {
        return type is RawType
    }

    override fun projectionVariance(projection: TypeProjection): VarianceMarker {
        return ClassicTypeSystem.projectionVariance(projection)
    }

    override fun captureStatus(type: CapturedTypeMarker): CaptureStatusMarker {
        return ClassicTypeSystem.captureStatus(type)
    }

    /**
     * Passes this so supertype search can call back into this context.
     */
    override fun correspondingSupertypes(type: SimpleTypeMarker): Collection<*> {
        return ClassicTypeSystem.correspondingSupertypes(this, type)
    }

    /**
     * An empty list throws IllegalStateException, and a single type is returned as it is.
     */
    override fun intersectTypes(types: ArrayList<*>): UnwrappedType {
        val size = types.size
        if (size == 0) {
            throw IllegalStateException("Expected some types")
        }
        val result: UnwrappedType
        if (size != 1) {
            var hasErrorType = false
            var hasFlexibleType = false
            // Every element must be simple or flexible; anything else throws
            // NoWhenBranchMatchedException. Lower bounds are collected while noting whether any
            // member is an error type or flexible.
            val lowerBounds = types.map { item ->
                val type = item as UnwrappedType
                hasErrorType = hasErrorType || TypeUtils.isError(type)
                when (type) {
                    is SimpleType -> type
                    is FlexibleType -> {
                        hasFlexibleType = true
                        type.lowerBound
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            // Any error member turns the whole result into an error type labelled with the list's
            // text. With no flexible member, the lower bounds, which are then the types
            // themselves, are intersected directly.
            result = if (hasErrorType) {
                ErrorUtils.createErrorType(ErrorTypeKind.INTERSECTION_OF_ERROR_TYPES, types.toString())
            } else if (!hasFlexibleType) {
                TypeIntersector.intersectTypes(lowerBounds)
            } else {
                // With at least one flexible member the result is flexible. For example [A, B..B?]
                // gives lower A & B and upper A & B?, because a simple member serves as both of
                // its bounds.
                val upperBounds = types.map { TypeUtils.upperIfFlexible(it as UnwrappedType) }
                FlexibleTypeFactory.flexibleType(
                    TypeIntersector.intersectTypes(lowerBounds),
                    TypeIntersector.intersectTypes(upperBounds)
                )
            }
        } else {
            result = types.single() as UnwrappedType
        }
        return result
    }

    /** Instantiates the optional extension extractor, remembering when its class is absent. */
    fun createExtractor(vararg args: Any?): zzace? {
        // The flag in secondary is both the failure marker and the lock. Callers load the
        // constructor one at a time, and once the class is found missing no further lookup is
        // made.
        val loadFailed = secondary as AtomicBoolean
        // zza() on the loader supplies the constructor. ClassNotFoundException sets the flag and
        // yields null; any other exception is wrapped in RuntimeException and propagates.
        val constructor: Constructor<*>? = synchronized(loadFailed) {
            if (!(secondary as AtomicBoolean).get()) {
                try {
                    (primary as zzabx).zza()
                } catch (e: ClassNotFoundException) {
                    (secondary as AtomicBoolean).set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else {
                null
            }
        }
        // Null covers both a fresh failure and one recorded earlier, so callers get null rather
        // than an exception when the class is absent.
        if (constructor == null) {
            return null
        }
        // Instantiation runs outside the lock. Arguments that do not fit the constructor make
        // newInstance throw, which is rethrown as IllegalStateException.
        try {
            return constructor.newInstance(*args) as zzace
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    override fun typeConstructor(type: SimpleTypeMarker): TypeConstructor {
        return ClassicTypeSystem.typeConstructor(type)
    }

    /** Forwards closed-caption user data to the caption outputs. */
    fun consume(timeUs: Long, data: zzfj) {
        // Requires zza() to be at least 9 before reading two values with zzf and one with zzl.
        // Only when they equal 434, 1195456820 and 3 is the data passed on, with the outputs from
        // createTracks; anything else is silently ignored.
        if (data.zza() >= 9) {
            val startCode = data.zzf()
            val userIdentifier = data.zzf()
            val userDataType = data.zzl()
            if (startCode == 434 && userIdentifier == 1195456820 && userDataType == 3) {
                @Suppress("UNCHECKED_CAST")
                zzabr.zzb(timeUs, data, secondary as Array<zzadk?>)
            }
        }
    }

    override fun areEqualTypeConstructors(c1: ConstructorMarker, c2: ConstructorMarker): Boolean {
        // Both arguments must be TypeConstructor instances, or require throws
        // IllegalArgumentException.
        require(c1 is TypeConstructor)
        require(c2 is TypeConstructor)
        // Checks run in order: structural equality, then the axioms in secondary, then the map in
        // primary. The map matches when either constructor maps to the other; with {X -> Y}, both
        // (X, Y) and (Y, X) are equal, while (X, Z) is not.
        if (!ClassicTypeSystem.areEqualConstructors(c1, c2)) {
            if (!(secondary as TypeConstructorEquality).areEqual(c1, c2)) {
                val matchingConstructors = primary as HashMap<*, *>?
                if (matchingConstructors != null) {
                    val matchForFirst = matchingConstructors[c1] as TypeConstructor?
                    val matchForSecond = matchingConstructors[c2] as TypeConstructor?
                    if (matchForFirst != null && matchForFirst == c2 || matchForSecond != null && matchForSecond == c1) {
                        return true
                    }
                }
                // Reached when every check fails, including when the map is null.
                return false
            }
        }
        return true
    }

    override fun onFailure(adError: AdError) {
        // Passes adError.zza() to zzf on the callback in primary. A RemoteException from that call
        // goes to zzcbn.zzh and is not propagated.
        try {
            (primary as zzbrj).zzf(adError.zza())
        } catch (e: RemoteException) {
            zzcbn.zzh("", e)
        }
    }

    override fun onSuccess(result: Any?): Any? {
        val mapper = result as UnifiedNativeAdMapper?
        val callback = primary as zzbrj
        val adCallback: p5_2?
        if (mapper == null) {
            zzcbn.zzj("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.")
            adCallback = null
            try {
                callback.zze("Adapter returned null.")
            } catch (e: RemoteException) {
                zzcbn.zzh("", e)
            }
        } else {
            try {
                // A non-null mapper is wrapped in zzbqx and passed through zzg.
                callback.zzg(zzbqx(mapper))
            } catch (e: RemoteException) {
                zzcbn.zzh("", e)
            }
            // Built even when zzg threw RemoteException, because the catch above does not return.
            // The result depends only on whether the mapper was null.
            adCallback = p5_2(12, secondary as zzbpx)
        }
        return adCallback
    }

    /**
     * Same conversion guard as isDefinitelyNotNullType: types that are not simple answer false.
     */
    override fun isCapturedType(type: SimpleTypeMarker): Boolean {
        val simple = ClassicTypeSystem.asSimpleType(type)
        return (if (simple != null) ClassicTypeSystem.asCapturedType(this, simple) else null) != null
    }

    /** Creates one closed-caption track output per configured format. */
    fun createTracks(output: zzach, idGenerator: zzalk) {
        // Fills each slot of the array created by the List constructor, so index i of the outputs
        // pairs with format i of the list in primary.
        @Suppress("UNCHECKED_CAST")
        val outputs = secondary as Array<zzadk?>
        for (index in outputs.indices) {
            // zzc is called on the generator before each output is requested. zza() names the
            // output, and zzb() goes to the format builder.
            idGenerator.zzc()
            val trackOutput = output.zzw(idGenerator.zza(), 3)
            val format = (primary as List<*>)[index] as zzam
            val mimeType = format.zzm
            val isCea608 = "application/cea-608" == mimeType
            var valid = true
            // Only the two caption MIME types are valid. Any other, including a null MIME type,
            // sends false to zzef.zze together with a message naming the type.
            if (!isCea608 && "application/cea-708" != mimeType) {
                valid = false
            }
            zzef.zze(valid, "Invalid closed caption MIME type provided: " + mimeType)
            // The new format copies the MIME type and four further fields from the configured
            // format, is built with zzac(), and is handed to the track output before being stored.
            val builder = zzak()
            builder.zzJ(idGenerator.zzb())
            builder.zzU(mimeType)
            builder.zzW(format.zze)
            builder.zzM(format.zzd)
            builder.zzw(format.zzE)
            builder.zzK(format.zzo)
            trackOutput.zzl(builder.zzac())
            outputs[index] = trackOutput
        }
    }

    override fun isIntegerLiteralType(type: SimpleTypeMarker): Boolean {
        return ClassicTypeSystem.isIntegerLiteralConstructor(ClassicTypeSystem.typeConstructor(type))
    }

    override fun isAnyConstructor(constructor: ConstructorMarker): Boolean {
        return ClassicTypeSystem.isAnyConstructor(constructor)
    }

    /**
     * Writes synchronously with commit and accepts only String, Long or Boolean values. An Int,
     * for example, is not a Long and throws IllegalArgumentException after logging. A commit that
     * returns false throws IOException. Both messages name the package held in primary.
     */
    @Throws(IOException::class)
    fun store(value: Any, key: String) {
        val isString = value is String
        val packageName = primary as String?
        val preferences = secondary as SharedPreferences
        val committed: Boolean
        if (isString) {
            committed = preferences.edit().putString(key, value as String).commit()
        } else if (value is Long) {
            committed = preferences.edit().putLong(key, value).commit()
        } else {
            if (value !is Boolean) {
                val message = "Unexpected object class " + value.javaClass + " for app " + packageName
                Log.e("PaidLifecycleSPHandler", message)
                throw IllegalArgumentException(message)
            }
            committed = preferences.edit().putBoolean(key, value).commit()
        }
        if (!committed) {
            val message = "Failed to store " + key + " for app " + packageName
            Log.e("PaidLifecycleSPHandler", message)
            throw IOException(message)
        }
    }

    override fun verifyCapturedType(type: SimpleTypeMarker) {
        ClassicTypeSystem.verifyCapturedType(type)
    }

    @Throws(IOException::class)
    fun remove(key: String) {
        // Same commit-and-check rule as store: a false commit result is logged and thrown as
        // IOException.
        if (!(secondary as SharedPreferences).edit().remove(key).commit()) {
            val message = "Failed to remove " + key + " for app " + (primary as String?)
            Log.e("PaidLifecycleSPHandler", message)
            throw IOException(message)
        }
    }

    /**
     * Uses typeConstructorOf, so a flexible type is judged by its lower bound's constructor. Stub
     * types are excluded even when the constructor is a classifier.
     */
    override fun isPlainClassifierType(type: SimpleTypeMarker): Boolean {
        return ClassicTypeSystem.isClassifierConstructor(typeConstructorOf(type)) &&
            !ClassicTypeSystem.isStubType(type)
    }

    override fun getArgumentOrNull(type: SimpleTypeMarker, index: Int): TypeProjection? {
        // Range-checked counterpart of argumentAt. With 2 arguments, indices 0 and 1 return a
        // projection, while -1 and 2 return null.
        if (index >= 0 && index < ClassicTypeSystem.argumentsCount(type)) {
            return ClassicTypeSystem.getArgument(type, index)
        }
        return null
    }

    override fun lowerBound(type: FlexibleType): SimpleType {
        return ClassicTypeSystem.lowerBound(type)
    }

    override fun isClassifierConstructor(constructor: ConstructorMarker): Boolean {
        return ClassicTypeSystem.isClassifierConstructor(constructor)
    }

    override fun asFlexibleType(type: TypeMarker): FlexibleType? {
        return ClassicTypeSystem.asFlexibleType(type)
    }

    override fun getRoot(): View {
        // Variant 5 holds a ConstraintLayout; every other variant is cast to CardView, which
        // throws if primary holds something else.
        return when (variant) {
            5 -> primary as ConstraintLayout
            else -> primary as CardView
        }
    }

    override fun isClassConstructor(constructor: ConstructorMarker): Boolean {
        return ClassicTypeSystem.isClassConstructor(constructor)
    }

    /**
     * Stores the module and returns this for chaining. zzb_3 later casts it back, so this must be
     * called first.
     */
    override fun zza(module: zzexs): zzewk {
        secondary = module
        return this
    }

    /**
     * No-op for this role.
     */
    override fun zzb(timestampAdjuster: zzfq, output: zzach, idGenerator: zzalk) {}

    /**
     * Walks the names in zzdlg.zza and stops at the first one present in the controller's zzm()
     * map. That triggers a single onClick with the ViewGroup in secondary. Nothing happens when
     * the map is null or holds none of the names.
     */
    override fun zzc() {
        val assetNames = zzdlg.zza
        val controller = primary as zzdmg
        val assets = controller.zzm()
        if (assets != null) {
            val size = assetNames.size
            for (index in 0 until size) {
                if (assets[assetNames[index] as String] != null) {
                    controller.onClick(secondary as ViewGroup)
                    return
                }
            }
        }
    }

    /**
     * Forwards the event to the controller with a null view.
     */
    override fun zzd(event: MotionEvent) {
        (primary as zzdmg).onTouch(null, event)
    }

    /**
     * Stores the module and returns this. zzb_4 later casts it back, so this must be called first.
     */
    override fun zza(module: zzewb): zzewm {
        secondary = module
        return this
    }

    override fun zzb_3(): zzewl {
        // zzhdx.zzc receives the module and its class before the cast. The cast itself throws if
        // the zza(zzexs) setter was never called.
        zzhdx.zzc(secondary as zzexs?, zzexs::class.java)
        val module = secondary as zzexs
        return L2_2(primary as O2_2, module)
    }

    /**
     * Wraps the message in an AdError with code 0 and domain "undefined", then takes the AdError
     * path.
     */
    override fun onFailure(error: String) {
        onFailure(AdError(0, error, "undefined"))
    }

    /** Searches the loaded window for the pack header closest to [targetTimestamp]. */
    @Throws(IOException::class)
    override fun zza(input: zzacf, targetTimestamp: Long): zzabo {
        // Buffer offsets are relative to position, so every returned position adds it back. The
        // window is capped at 20000: position 1000 with zzd() 5000 gives 4000, and with zzd()
        // 100000 it gives 20000.
        val position = input.zzf()
        val bytesToSearch = Math.min(20000L, input.zzd() - position).toInt()
        val buffer = secondary as zzfj
        // The shared buffer from secondary is sized with zzD and filled through zzm. The input
        // must also be a zzabu, or the cast throws.
        buffer.zzD(bytesToSearch)
        val data = buffer.zzI()
        (input as zzabu).zzm(data, 0, bytesToSearch, false)
        // -9223372036854775807L (Long.MIN_VALUE + 1) means no timestamp seen yet. The two -1
        // offsets are set only once packs are processed.
        var endOfLastPack = -1
        var startOfLastPack = -1
        var lastTimestamp = -9223372036854775807L
        while (buffer.zza() >= 4) {
            // When the value from p_2.a at the current offset is not 442, the buffer moves on by
            // one with zzH(1) and tries again, so the scan resynchronises byte by byte.
            if (p_2.a(buffer.zzI(), buffer.zzc()) != 442) {
                buffer.zzH(1)
                continue
            }
            buffer.zzH(4)
            val clockReference = n0_2.a(buffer)
            // When n0_2.a gives the sentinel, no timestamp is taken for this pack and the scan
            // skips straight to the pack body.
            if (clockReference != -9223372036854775807L) {
                val timestamp = (primary as zzfq).zzb(clockReference)
                // Overshoot. With no earlier timestamp, the result carries this timestamp and the
                // window start. Otherwise it points at the previous pack, the last one seen before
                // the target.
                if (timestamp > targetTimestamp) {
                    if (lastTimestamp == -9223372036854775807L) {
                        return zzabo.zzd(timestamp, position)
                    }
                    return zzabo.zze(position + startOfLastPack)
                }
                // Within 100000 of the target is close enough. With target 500000 and timestamp
                // 450000, 550000 exceeds the target, so the current offset is returned.
                if (100000L + timestamp > targetTimestamp) {
                    return zzabo.zze(position + buffer.zzc())
                }
                // This pack is more than 100000 before the target; remember it as the fallback for
                // a later overshoot.
                startOfLastPack = buffer.zzc()
                lastTimestamp = timestamp
            }
            val limit = buffer.zzd()
            // Skip the rest of the pack: header, stuffing, system header and PES packets.
            run skipPack@{
                // Every truncated case moves straight to limit: fewer than 10 left, fewer than the
                // stuffing length, fewer than 4, or a header longer than what remains.
                if (buffer.zza() < 10) {
                    buffer.zzG(limit)
                } else {
                    buffer.zzH(9)
                    // Only the low three bits count, so the stuffing length is 0 to 7.
                    val stuffingLength = buffer.zzl() and 7
                    if (buffer.zza() < stuffingLength) {
                        buffer.zzG(limit)
                    } else {
                        buffer.zzH(stuffingLength)
                        if (buffer.zza() >= 4) {
                            // An optional block with code 443 is skipped using the length read
                            // right after its four code bytes.
                            if (p_2.a(buffer.zzI(), buffer.zzc()) == 443) {
                                buffer.zzH(4)
                                val headerLength = buffer.zzp()
                                if (buffer.zza() < headerLength) {
                                    buffer.zzG(limit)
                                    return@skipPack
                                }
                                buffer.zzH(headerLength)
                            }
                            while (buffer.zza() >= 4) {
                                val startCode = p_2.a(buffer.zzI(), buffer.zzc())
                                // Stops at a 442 or 441 code, or at any value whose bits above the
                                // lowest 8 do not equal 1. Other codes are skipped by the length
                                // that follows them.
                                if (startCode == 442 || startCode == 441 || startCode ushr 8 != 1) {
                                    break
                                }
                                buffer.zzH(4)
                                if (buffer.zza() < 2) {
                                    buffer.zzG(limit)
                                    break
                                }
                                val packetLength = buffer.zzp()
                                // Math.min keeps the jump at or below zzd(), so a declared length
                                // running past the window ends at the limit.
                                buffer.zzG(Math.min(buffer.zzd(), buffer.zzc() + packetLength))
                            }
                        } else {
                            buffer.zzG(limit)
                        }
                    }
                }
            }
            // Recorded after every pack, so the fallback result points just past the last pack
            // scanned.
            endOfLastPack = buffer.zzc()
        }
        // The window had no overshoot and no close match. A seen timestamp gives zzabo.zzf with
        // the end of the last pack; otherwise the result is zzabo.zza.
        return if (lastTimestamp != -9223372036854775807L) {
            zzabo.zzf(lastTimestamp, position + endOfLastPack)
        } else {
            zzabo.zza
        }
    }

    override fun zzb_4(): zzewn {
        // Same guard as zzb_3: zzhdx.zzc sees the possibly null module, and the cast fails if
        // zza(zzewb) was never called.
        zzhdx.zzc(secondary as zzewb?, zzewb::class.java)
        val module = secondary as zzewb
        return M2_2(primary as O2_2, module)
    }

    override fun zzb_5(): JSONObject {
        return (primary as zzdmg).zzp()
    }

    /**
     * Passes zzfs.zzf and 0 to zzE on the shared search buffer that zza(zzacf, Long) reuses.
     */
    override fun zzb() {
        (secondary as zzfj).zzE(zzfs.zzf, 0)
    }

    override fun zzb(result: Any?) {
        // Success path, dispatched on variant; unlisted variants ignore the result. zza(Throwable)
        // holds the matching failure branch for each variant.
        when (variant) {
            17 -> {
                (primary as zzccj).zza(result)
                return
            }
            // Builds the same report as variant 20 in zza(Throwable), but passes the response
            // string where the failure path passes null.
            20 -> {
                val response = result as String?
                val owner = secondary as zzcqa
                val reporter = owner.p
                val adResponse = owner.n
                val urls = adResponse.zzd
                val adUnit = primary as String?
                reporter.zza(owner.o.zzd(owner.m, adResponse, false, adUnit, response, urls))
                return
            }
            21 -> {
                val session = result as zzflf?
                val owner = secondary as zzdkf
                val webView: zzcgv? = owner.i.zzr()
                // Acts only when owner.l.zzd() is true and the session, the web view and the
                // stored view are all non-null.
                if (owner.l.zzd() && session != null && webView != null) {
                    val view = primary as View?
                    if (view != null) {
                        zzt.zzA().zzh(session, view)
                    }
                }
                return
            }
            23 -> {
                (result as zzcgv).zzT(primary as zzfdu?, secondary as zzfdy?)
                return
            }
            // Holds the owner's monitor while passing the response and primary to h.c. When h.d()
            // then returns true, owner.a receives h.a(), still under the same lock.
            24 -> {
                val owner = secondary as zzeiz
                val response = result as zzejq?
                synchronized(owner) {
                    (secondary as zzeiz).h.c(response, primary as zzfdu?)
                    if ((secondary as zzeiz).h.d()) {
                        val current = secondary as zzeiz
                        current.a(current.h.a())
                    }
                }
                return
            }
            25 -> {
                // Under the queue's lock it clears d and puts the entry from primary at the front
                // of c. It calls a() only when e equals 1.
                synchronized(secondary as zzfgz) {
                    val queue = secondary as zzfgz
                    queue.d = null
                    queue.c.addFirst(primary as zzfgy?)
                    val current = secondary as zzfgz
                    if (current.e == 1) {
                        current.a()
                    }
                }
                return
            }
            26 -> {
                (secondary as zzfil).f.c.zzd(primary as zzfhz?)
                return
            }
            else -> return
        }
    }

    override fun zza_5(): File {
        // Builds the path once from the Context in secondary and caches it in primary, so later
        // calls return the same File. Only the path object is created, not the directory.
        if (primary as File? == null) {
            primary = File((secondary as Context).cacheDir, "volley")
        }
        return primary as File
    }

    override fun zza_6(): JSONObject {
        return (primary as zzdmg).zzo()
    }

    override fun zza() {
        // Rejects the pending promise in primary with a zzboj error before calling zzb() on the
        // zzboa in secondary.
        zze.zza("callJs > getEngine: Promise rejected")
        val error = zzboj("Unable to obtain a JavascriptEngine.")
        (primary as zzccf).zzd(error)
        (secondary as zzboa).zzb()
    }

    override fun zza(error: zzanj) {
        // The message combines the URL string from primary with the error's text. secondary's zzc
        // then receives null.
        val description = error.toString()
        zzcbn.zzj("Failed to load URL: " + (primary as String?) + "\n" + description)
        (secondary as com.google.android.gms.ads.internal.util.e_2).zzc(null)
    }

    /** Reads a program association table and registers a reader for every listed program. */
    override fun zza(data: zzfj) {
        // The first zzl() result must be 0. Only then is zzl() called again, and that result must
        // have bit 0x80 set; otherwise the whole table is ignored.
        if (data.zzl() == 0 && (data.zzl() and 0x80) != 0) {
            data.zzH(6)
            // Each entry takes 4 after zzH(6), so the count rounds down. For example, 22 remaining
            // gives 5 entries, and the 2 left over are not read.
            val programCount = data.zza() / 4
            val reader = secondary as zzalg
            for (index in 0 until programCount) {
                val bits = primary as zzfi
                data.zzB(bits, 4)
                // Reads 16 bits of program number, skips 3, then handles 13 bits. Number 0 skips
                // them. Any other number registers a ProgramMapReader for that pid unless one
                // exists, so a repeated pid keeps its first reader.
                val programNumber = bits.zzd(16)
                bits.zzl(3)
                if (programNumber == 0) {
                    bits.zzl(13)
                } else {
                    val pid = bits.zzd(13)
                    if (reader.e.get(pid) == null) {
                        reader.e.put(pid, zzaky(ProgramMapReader(reader, pid)))
                    }
                }
            }
            // Entry 0 is dropped after the loop, whether or not this table added it.
            reader.e.remove(0)
        }
    }

    override fun zza(e: Throwable) {
        when (variant) {
            // Variant 17 ignores the throwable and calls zza() on the zzcch in secondary.
            17 -> {
                (secondary as zzcch).zza()
                return
            }
            20 -> {
                val owner = secondary as zzcqa
                val reporter = owner.p
                val adResponse = owner.n
                val urls = adResponse.zzd
                val adUnit = primary as String?
                reporter.zza(owner.o.zzd(owner.m, adResponse, false, adUnit, null, urls))
                return
            }
            21 -> {
                val omidFlag = zzbdc.zzfa
                // Variant 21 passes the throwable on only when the zzbdc.zzfa flag reads true.
                if (zzba.zzc().zza(omidFlag) as Boolean) {
                    zzt.zzo().zzv(e, "omid native display exp")
                }
                return
            }
            23 -> return
            24 -> {
                // Same lock and completion check as variant 24 in zzb(Any?), but only primary is
                // passed, to h.b.
                synchronized(secondary as zzeiz) {
                    (secondary as zzeiz).h.b(primary as zzfdu?)
                    if ((secondary as zzeiz).h.d()) {
                        val current = secondary as zzeiz
                        current.a(current.h.a())
                    }
                }
                return
            }
            25 -> {
                // Only clears d under the lock. Unlike the success path, nothing is put back on
                // the queue and a() is not called.
                synchronized(secondary as zzfgz) {
                    (secondary as zzfgz).d = null
                }
                return
            }
            26 -> {
                (secondary as zzfil).f.c.zzb(primary as zzfhz?, e)
                return
            }
            else -> {
                // Every other variant treats secondary as a zzfjw and primary as a zzfkh. The
                // tracker gets the throwable, then zzf(false), then is handed to primary.
                val tracker = secondary as zzfjw
                tracker.zzg(e)
                tracker.zzf(false)
                (primary as zzfkh).zza(tracker)
                return
            }
        }
    }

    companion object {
        /**
         * Static slot shared by all callers, null until something assigns it.
         */
        @JvmField
        var instance: EditSession? = null
    }
}

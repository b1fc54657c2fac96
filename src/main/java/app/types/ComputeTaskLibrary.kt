/*
 * Dispatches on caseIndex: each case casts payload to the type it expects and returns a computed
 * value. A payload of another type throws ClassCastException. Indices without their own case, such
 * as 4, 9, 10, 16, 17, 19 or 21 and above, fall to the last branch, which expects a
 * JvmBuiltInsHolder.
 */
package app.types

// ComputeTask's branches that copy kotlin-reflect, Room and annotation internals: no app code
// constructs them, so they stay out of the build (build/excluded.txt).

import app.bridge.ClassDescriptor
import app.bridge.DeclarationDescriptor
import app.bridge.PropertyDescriptor
import app.builtins.JvmBuiltInsHolder
import app.builtins.JvmBuiltInsSettings
import app.components.DeserializationComponents
import app.data.ProjectDetailsHolder
import app.descriptors.SimpleFunctionDescriptor
import app.errors.ErrorKind
import app.errors.ErrorReporter
import app.kotlintypes.KotlinType
import app.kotlintypes.KotlinTypeHolder
import app.kotlintypes.TypeProjectionImpl
import app.kotlintypes.TypeSubstitutionProvider
import app.kotlintypes.TypeUtils
import app.loader.AnnotationLoader
import lists.TypeConstructorKey
import app.members.MemberNameCollector
import app.proto.ProtoFunction
import app.proto.ProtoProperty
import app.reflect.CapturedTypeHolder
import app.reflect.IntersectionTypeHolder
import app.reflect.TypeAliasProvider
import app.reflect.TypeArgument
import app.reflect.TypeArgumentFactory
import app.reflect.TypeCheckerState
import app.reflect.TypeMapper
import app.reflect.TypeParameterDescriptorImpl
import app.reflect.TypeParameterProvider
import app.reflect.WrappedTypeConstructor
import app.scopes.ScopeUtils
import app.substitution.SubstitutionContext
import app.util.NameResolver
import com.google.android.gms.internal.ads.Y8
import java.util.Arrays

private fun computeTaskLibrary(caseIndex: Int, payload: Any?): Any? = when (caseIndex) {
            0 -> {
                val collector = payload as MemberNameCollector
                val names = HashSet<Any?>()
                // Collects the names of the functions and properties visible through the
                // supertypes, then adds the names of the class's own proto functions and
                // properties; the HashSet drops duplicates.
                val deserializedClass = collector.owner as DeserializedClass
                for (supertype in deserializedClass.supertypes.compute() as Collection<KotlinType>) {
                    // The null and 3 passed here are the filter arguments for
                    // getContributedDescriptors; descriptors that are neither functions nor
                    // properties are skipped below.
                    for (descriptor in ScopeUtils.getContributedDescriptors(supertype.getMemberScope(), null, 3) as Collection<DeclarationDescriptor>) {
                        if (descriptor !is SimpleFunctionDescriptor && descriptor !is PropertyDescriptor) {
                            continue
                        }
                        names.add(descriptor.getName())
                    }
                }
                val classProto = deserializedClass.classProto
                val context = deserializedClass.context
                for (function in classProto.functionList as List<ProtoFunction>) {
                    // Proto entries store their names as indexes, which the context's name
                    // resolver turns into names.
                    names.add(AppUtils.getName(context.nameResolver as NameResolver, function.name))
                }
                for (property in classProto.propertyList as List<ProtoProperty>) {
                    names.add(AppUtils.getName(context.nameResolver as NameResolver, property.name))
                }
                // The result is a5.z_2.p0 applied to the set with itself.
                a5.z_2.p0(names, names)
            }
            // The payload function is called, and the Iterable it returns goes to a5.j.Z0.
            1 -> a5.j.Z0((payload as Function0<*>).invoke() as Iterable<*>)
            2 -> {
                val scope = payload as ClassMemberScope
                val extraNames = scope.getExtraNames()
                // Null when the scope has no extra names; otherwise the declared names are joined
                // with the type alias keys and then with the extra names.
                if (extraNames != null) {
                    a5.z_2.p0(a5.z_2.p0(scope.getDeclaredNames(), scope.store.typeAliasMap.keys as Iterable<*>), extraNames as Iterable<*>)
                } else {
                    null
                }
            }
            3 -> {
                val memberScopeRequest = payload as MemberScopeRequest
                val context = memberScopeRequest.context
                // The proto's member scope is loaded through the annotation loader with the
                // context's name resolver, and the result is passed to a5.j.V0.
                a5.j.V0(((context.components as DeserializationComponents).loader as AnnotationLoader).memberScopeLoad(memberScopeRequest.proto, context.nameResolver as NameResolver))
            }
            5 -> TypeProjectionImpl((payload as TypeSubstitutionProvider).computeType())
            6 -> TypeUtils.defaultType((payload as KotlinTypeHolder).classifier as ClassDescriptor)
            // The payload's toString becomes the error type's detail text.
            7 -> ErrorReporter.createErrorType(ErrorKind.CANNOT_COMPUTE_ERASED_BOUND, (payload as Y8).toString())
            8 -> {
                val supertypesComputation = (payload as SubstitutionContext).supertypesComputation
                // Null when no supertypes computation is set; otherwise that computation's list.
                if (supertypesComputation != null) supertypesComputation.invoke() as List<*> else null
            }
            11 -> TypeArgumentFactory.create((payload as TypeAliasProvider).computeDescriptor())
            12 -> IntersectionTypeHolder(payload as TypeParameterProvider)
            13 -> WrappedTypeConstructor(payload as TypeMapper)
            14 -> CapturedTypeHolder(payload as TypeCheckerState)
            15 -> {
                val upperBounds = (payload as TypeParameterDescriptorImpl).typeParameter.upperBounds
                val iterable = upperBounds as Iterable<KotlinType>
                // Each upper bound becomes a TypeArgument with null as its second value, in the
                // order the bounds come.
                val list = ArrayList<TypeArgument>(a5.l_2.l0(iterable, 10))
                for (kotlinType in iterable) {
                    list.add(TypeArgument(kotlinType, null))
                }
                list
            }
            18 -> {
                // Content-based hash of the value map, arrays hashed by their elements
                var hashCode = 0
                // The hash adds up valueHash xor (127 * keyHash) for each entry; since addition
                // does not depend on order, the map's iteration order does not matter, and Int
                // overflow simply wraps. For example, {"a" to 1} gives 97*127 = 12319, and 1 xor
                // 12319 = 12318.
                for ((key, value) in payload as Map<String, Any>) {
                    // Arrays are hashed by their elements, so two maps holding equal array
                    // contents hash the same.
                    hashCode += (when (value) {
                        is BooleanArray -> Arrays.hashCode(value)
                        is CharArray -> Arrays.hashCode(value)
                        is ByteArray -> Arrays.hashCode(value)
                        is ShortArray -> Arrays.hashCode(value)
                        is IntArray -> Arrays.hashCode(value)
                        is FloatArray -> Arrays.hashCode(value)
                        is LongArray -> Arrays.hashCode(value)
                        is DoubleArray -> Arrays.hashCode(value)
                        is Array<*> -> Arrays.hashCode(value)
                        else -> value.hashCode()
                    }) xor (key.hashCode() * 127)
                }
                hashCode
            }
            20 -> {
                val statement = payload as TypeConstructorKey
                val query = statement.createQuery()
                val database = statement.database as ProjectDetailsHolder
                // The database is initialized and its state checked before the writable database
                // compiles the statement's query.
                database.initialize()
                database.checkState()
                database.getOpenHelper().getWritableDatabase().compileStatement(query)
            }
            else -> {
                val builtInsHolder = payload as JvmBuiltInsHolder
                // The customizer must be set before this runs; it is called once and then cleared,
                // so a second run throws AssertionError.
                val customizer = builtInsHolder.customizer
                    ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")
                val settings = customizer.invoke() as JvmBuiltInsSettings
                builtInsHolder.customizer = null
                settings
            }
        }

/*
 * Exposes FunctionLoader.loadFunction as a two-argument function reference taking a loader and a
 * function proto, so it can be passed around as a value. getName, getOwner and getSignature only
 * describe the reference, while invoke forwards the proto to the loader it is given and returns
 * that result unchanged.
 */
package app.function.reference

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer
import lists.FunctionLoader
import metadata.ProtoFunction

class LoadFunctionReference(arity: Int) : FunctionReference(arity), (FunctionLoader, ProtoFunction) -> Any? {
    public final override fun getName(): String = "loadFunction"
    public final override fun getOwner(): KDeclarationContainer = FunctionLoader::class
    public final override fun getSignature(): String = "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    public override fun invoke(p1: FunctionLoader, p2: ProtoFunction): Any? {
        return p1.loadFunction(p2)
    }

    public companion object {
        @JvmField
        val INSTANCE: LoadFunctionReference = LoadFunctionReference(2)
    }
}

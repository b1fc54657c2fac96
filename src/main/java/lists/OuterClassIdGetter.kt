/*
 * Wraps ClassId.outerClassId as a one-argument Kotlin function reference with its reflective name,
 * owner and JVM signature. The shared INSTANCE maps a ClassId to its outer ClassId, or to null
 * when it has none.
 */
package lists

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import org.jetbrains.kotlin.name.ClassId

class OuterClassIdGetter(arity: Int) : FunctionReference(arity), (ClassId) -> ClassId? {

    override val name: String
        get() = "getOuterClassId"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ClassId::class.java)

    override fun getSignature(): String = "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;"

    override fun invoke(p0: ClassId): ClassId? = p0.outerClassId

    companion object {
        @JvmField
        val INSTANCE = OuterClassIdGetter(1)
    }
}

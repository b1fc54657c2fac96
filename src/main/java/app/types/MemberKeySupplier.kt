/*
 * Builds a value from one source's map keys and the other source's non-declared names, choosing
 * functions or properties by caseIndex.
 */
package app.types

import kotlin.jvm.internal.Lambda

class MemberKeySupplier(
    @JvmField val primarySource: CacheHolder,
    @JvmField val secondarySource: ClassMemberScope,
    @JvmField val caseIndex: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // Only 0 selects functions; any other caseIndex uses properties and variables.
        return when (caseIndex) {
            0 -> a5.z_2.p0(primarySource.functionMap.keys, secondarySource.getNonDeclaredFunctionNames() as Iterable<*>)
            else -> a5.z_2.p0(primarySource.propertyMap.keys, secondarySource.getNonDeclaredVariableNames() as Iterable<*>)
        }
    }
}

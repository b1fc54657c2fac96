/*
 * Tests the declaration descriptor behind a type's constructor, with the test chosen by kind: kind
 * 0 accepts only class descriptors whose companion object is a Descriptor, and any other kind
 * accepts anything that is a Descriptor or a ClassDescriptor. A type without a declaration
 * descriptor fails both tests. The companion keeps one shared instance for each of the two kinds.
 */
package app.descriptor.filter

import app.bridge.ClassDescriptor
import app.bridge.DeclarationDescriptor
import app.bridge.Descriptor
import kotlin.jvm.internal.Lambda
import types.KotlinType
import types.SimpleKotlinType

/**
 * arity is only passed on to Lambda; kind alone selects the test.
 */
class DescriptorKindFilter(arity: Int, @JvmField val kind: Int) : Lambda<Boolean>(arity), (SimpleKotlinType) -> Boolean {
    public override fun invoke(p1: SimpleKotlinType): Boolean {
        val esv: Boolean
        var h: DeclarationDescriptor?
        when (kind) {
            0 -> {
                val y: KotlinType = p1
                h = y.getConstructor().getDeclarationDescriptor()
                esv = (h != null) && ((h is ClassDescriptor) && (h.getCompanionObject() is Descriptor))
            }
            else -> {
                val y: KotlinType = p1
                h = y.getConstructor().getDeclarationDescriptor()
                esv = (h != null) && ((h is Descriptor) || (h is ClassDescriptor))
            }
        }
        return esv
    }

    public companion object {
        @JvmField
        val CLASS_ONLY: DescriptorKindFilter = DescriptorKindFilter(1, 0)

        @JvmField
        val CLASS_OR_TYPE_ALIAS: DescriptorKindFilter = DescriptorKindFilter(1, 1)
    }
}

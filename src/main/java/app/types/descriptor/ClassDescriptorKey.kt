/*
 * Wraps a descriptor as an ActionType whose equality, hash and type all come from that descriptor.
 */
package app.types.descriptor

import app.bridge.Annotations
import app.types.BaseType

class ClassDescriptorKey(
    val classDescriptor: Annotations
) : ActionType {

    override fun equals(other: Any?): Boolean {
        // Any other kind of object compares against null, which the non-null descriptor never
        // equals.
        return classDescriptor == (other as? ClassDescriptorKey)?.classDescriptor
    }

    override fun getType(): BaseType {
        return classDescriptor.defaultType
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{" + classDescriptor.defaultType + "}"
    }
}

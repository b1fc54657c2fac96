/*
 * Tells whether a type's constructor is a captured type; usable as a plain function.
 */
package typesystem

import captured.CapturedType
import types.UnwrappedType

object CapturedTypePredicate : (UnwrappedType) -> Boolean {
  override fun invoke(type: UnwrappedType): Boolean {
    return type.typeConstructor() is CapturedType
  }
}

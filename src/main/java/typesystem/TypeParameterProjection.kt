/*
 * Bundles a type parameter descriptor with its in and out projection types, each set at
 * construction and read-only afterwards.
 */
package typesystem

import app.bridge.ClassDescriptor
import types.KotlinType

class TypeParameterProjection(
  typeParameter: ClassDescriptor,
  inProjection: KotlinType,
  outProjection: KotlinType
) {
  val typeParameter: ClassDescriptor
  val inProjection: KotlinType
  val outProjection: KotlinType

  init {
    this.typeParameter = typeParameter
    this.inProjection = inProjection
    this.outProjection = outProjection
  }
}

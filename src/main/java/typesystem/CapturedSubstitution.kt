/*
 * Maps each captured type key to its projection; a star projection becomes an out-variance
 * projection of its type. Any other key gets null.
 */
package typesystem

import captured.CapturedType
import types.KotlinTypeHolder
import types.TypeKey
import types.TypeProjection
import types.TypeSubstitution
import types.Variance

internal class CapturedSubstitution : TypeSubstitution() {
  override operator fun get(key: TypeKey): TypeProjection? {
    if (key !is CapturedType) return null
    if (key.projection().isStarProjection()) {
      return KotlinTypeHolder(key.projection().type(), Variance.OUT_VARIANCE)
    }

    return key.projection()
  }
}

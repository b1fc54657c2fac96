/*
 * Pairs a ResourceKey with a block. Equality and hashCode use only the key, so two holders with
 * equal keys count as one in hash sets and maps.
 */
package app.keys

import kotlin.jvm.internal.Lambda
import resource.ResourceKey

class KeyHolder(val key: ResourceKey, block: () -> Any?) {
  val block: Lambda<*> = block as Lambda<*>

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    return other != null && javaClass == other.javaClass && key == (other as KeyHolder).key
  }

  override fun hashCode(): Int {
    return key.hashCode()
  }
}

/*
 * getRandom returns the Random held in the randomPool field on every call.
 */
package app.random

import holders.LazyValue
import java.util.Random

class RandomSource : RandomFactory() {
  val randomPool = LazyValue(9)

  override fun getRandom(): Random {
    val random: Random = randomPool.get()
    return random
  }
}

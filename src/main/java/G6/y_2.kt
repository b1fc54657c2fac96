/*
 * Continuation for N_2.j: resuming stores the result in n, sets o's sign bit, and re-enters N_2.j.
 */
package G6

class y_2(completion: d5.d_2?) : f5.c_2(completion) {
  @JvmField var l: kotlin.jvm.internal.y_2? = null; @JvmField var m: D1.b_2? = null; @JvmField var n: Any? = null; @JvmField var o = 0
  override fun l(result: Any?): Any? { this.n = result; o = o or Int.MIN_VALUE; return N_2.j(null, this) }
}

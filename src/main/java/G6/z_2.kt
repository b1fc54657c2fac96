package G6

/**
 * Continuation for N_2.k: resuming saves the result in o, sets the sign bit of p, and calls N_2.k
 * again with this.
 */
class z_2(completion: d5.d_2?) : f5.c_2(completion) {
  @JvmField var l: m5.c_2? = null; @JvmField var m: kotlin.jvm.internal.y_2? = null; @JvmField var n: E4.B_2? = null; @JvmField var o: Any? = null; @JvmField var p = 0
  override fun l(result: Any?): Any? { this.o = result; p = p or Int.MIN_VALUE; return N_2.k(null, null, this) }
}

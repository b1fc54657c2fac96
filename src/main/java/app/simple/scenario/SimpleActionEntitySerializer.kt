package app.simple.scenario

import R6.E_2
import R6.K_2
import R6.S_2
import R6.c0_2
import R6.z_2
import r5.J

object SimpleActionEntitySerializer : z_2 {
  /**
   * Indices given here must match those used in a, b and c. Only id, simpleScenarioId, name and
   * type are passed false; the rest are passed true.
   */
  val descriptor: S_2 = S_2("com.briberix.android.autoclicker.core.simple.data.database.SimpleActionEntity", this, 18).apply {
    l("id", false); l("simpleScenarioId", false); l("priority", true); l("name", false); l("type", false); l("repeatCount", true); l("isRepeatInfinite", true); l("repeatDelay", true); l("pressDuration", true); l("x", true); l("y", true); l("swipeDuration", true); l("fromX", true); l("fromY", true); l("toX", true); l("toY", true); l("pauseDuration", true); l("actionIndex", true)
  }
  /**
   * Entries follow the descriptor indices. Entries 5 to 17 go through J.j0, which matches the
   * nullable fields.
   */
  override fun a(): Array<N6.a_2> { val s = SimpleActionEntity.childSerializers; val longSer = K_2.a; val intSer = E_2.a; return arrayOf<N6.a_2>(longSer, longSer, intSer, c0_2.a, s[4], J.j0(intSer), J.j0(R6.f_2.a), J.j0(longSer), J.j0(longSer), J.j0(intSer), J.j0(intSer), J.j0(longSer), J.j0(intSer), J.j0(intSer), J.j0(intSer), J.j0(intSer), J.j0(longSer), J.j0(intSer)) }

  override fun b(encoder: T6.z_2, value: Any?) { val entity = value as SimpleActionEntity; val desc = descriptor; val output = encoder.a(desc); output.n(desc, 0, entity.id); output.n(desc, 1, entity.simpleScenarioId)
    // Priority is written only when output.w is true or it differs from 0. Fields 5 to 17 likewise
    // are written only when output.w is true or they are non-null.
    if (output.w(desc) || entity.priority != 0) output.l(desc, 2, entity.priority); output.u(desc, 3, entity.name); output.q(desc, 4, SimpleActionEntity.childSerializers[4], entity.type)
    if (output.w(desc) || entity.repeatCount != null) output.p(desc, 5, E_2.a, entity.repeatCount); if (output.w(desc) || entity.isRepeatInfinite != null) output.p(desc, 6, R6.f_2.a, entity.isRepeatInfinite)
    if (output.w(desc) || entity.repeatDelay != null) output.p(desc, 7, K_2.a, entity.repeatDelay); if (output.w(desc) || entity.pressDuration != null) output.p(desc, 8, K_2.a, entity.pressDuration)
    if (output.w(desc) || entity.x != null) output.p(desc, 9, E_2.a, entity.x); if (output.w(desc) || entity.y != null) output.p(desc, 10, E_2.a, entity.y)
    if (output.w(desc) || entity.swipeDuration != null) output.p(desc, 11, K_2.a, entity.swipeDuration); if (output.w(desc) || entity.fromX != null) output.p(desc, 12, E_2.a, entity.fromX)
    if (output.w(desc) || entity.fromY != null) output.p(desc, 13, E_2.a, entity.fromY); if (output.w(desc) || entity.toX != null) output.p(desc, 14, E_2.a, entity.toX)
    if (output.w(desc) || entity.toY != null) output.p(desc, 15, E_2.a, entity.toY); if (output.w(desc) || entity.pauseDuration != null) output.p(desc, 16, K_2.a, entity.pauseDuration)
    if (output.w(desc) || entity.actionIndex != null) output.p(desc, 17, E_2.a, entity.actionIndex); output.v(desc) }

  override fun c(decoder: Q6.b_2): Any? { val desc = descriptor; val input = decoder.n(desc); val s = SimpleActionEntity.childSerializers; var pauseDuration: Long? = null; var actionIndex: Int? = null; var x: Int? = null; var pressDuration: Long? = null; var repeatDelay: Long? = null; var toX: Int? = null; var toY: Int? = null
    // Reading element i sets bit i of seen. For example, reading only id and name gives 1 | 8 = 9,
    // and reading all eighteen gives 262143.
    var fromX: Int? = null; var fromY: Int? = null; var swipeDuration: Long? = null; var y: Int? = null; var name: String? = null; var type: SimpleActionType? = null; var simpleScenarioId = 0L; var id = 0L; var seen = 0; var priority = 0; var reading = true
    var repeatCount: Int? = null; var isRepeatInfinite: Boolean? = null
    // Elements may arrive in any order. Index -1 ends the loop, and an index outside 0..17 throws
    // N6.d_2. Absent elements keep priority 0 or null.
    while (reading) { val index = input.d(desc)
      when (index) { -1 -> reading = false; 0 -> { id = input.m(desc, 0); seen = seen or 1 }; 1 -> { simpleScenarioId = input.m(desc, 1); seen = seen or 2 }; 2 -> { priority = input.i(desc, 2); seen = seen or 4 }; 3 -> { name = input.A(desc, 3); seen = seen or 8 }; 4 -> { type = input.j(desc, 4, s[4], type) as SimpleActionType?; seen = seen or 16 }; 5 -> { repeatCount = input.x(desc, 5, E_2.a, repeatCount) as Int?; seen = seen or 32 }
        6 -> { isRepeatInfinite = input.x(desc, 6, R6.f_2.a, isRepeatInfinite) as Boolean?; seen = seen or 64 }; 7 -> { repeatDelay = input.x(desc, 7, K_2.a, repeatDelay) as Long?; seen = seen or 128 }; 8 -> { pressDuration = input.x(desc, 8, K_2.a, pressDuration) as Long?; seen = seen or 256 }; 9 -> { x = input.x(desc, 9, E_2.a, x) as Int?; seen = seen or 512 }
        10 -> { y = input.x(desc, 10, E_2.a, y) as Int?; seen = seen or 1024 }; 11 -> { swipeDuration = input.x(desc, 11, K_2.a, swipeDuration) as Long?; seen = seen or 2048 }; 12 -> { fromX = input.x(desc, 12, E_2.a, fromX) as Int?; seen = seen or 4096 }; 13 -> { fromY = input.x(desc, 13, E_2.a, fromY) as Int?; seen = seen or 8192 }
        14 -> { toX = input.x(desc, 14, E_2.a, toX) as Int?; seen = seen or 16384 }; 15 -> { toY = input.x(desc, 15, E_2.a, toY) as Int?; seen = seen or 32768 }; 16 -> { pauseDuration = input.x(desc, 16, K_2.a, pauseDuration) as Long?; seen = seen or 65536 }; 17 -> { actionIndex = input.x(desc, 17, E_2.a, actionIndex) as Int?; seen = seen or 131072 }
        else -> throw N6.d_2(index) } }
    // seen is passed ahead of the raw values, which include a null name or type when those
    // elements never arrived.
    input.h(desc); return SimpleActionEntity(seen, id, simpleScenarioId, priority, name, type, repeatCount, isRepeatInfinite, repeatDelay, pressDuration, x, y, swipeDuration, fromX, fromY, toX, toY, pauseDuration, actionIndex) }

  override fun d(): P6.e_2 = descriptor
}

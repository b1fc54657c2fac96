/*
 * Implements several three-argument suspend lambdas in one class, each of which computes a value
 * and passes it on to the collector given as its first argument. Calling c never runs the instance
 * it is called on. Instead it builds a fresh v_2 with the same mode m and captured q, stores the
 * collector in o and the value in p, and starts it with l. l is a state machine keyed by n: state
 * 0 does the work, state 1 resumes after that work suspended, and state 2 resumes after the emit
 * suspended. Modes 0 to 2 call the captured function, while mode 3 collects a database query flow
 * into the collector.
 */
package G6

import com.briberix.android.autoclicker.core.simple.data.database.SimpleDatabase_Impl

// Several suspend lambdas share this class: [m] selects the body, [q] holds the captured receiver.
class v_2(
  @JvmField val m: Int,
  completion: d5.d_2?,
  @JvmField val q: Any?,
) : f5.j(3, completion), m5.d_2 {
  /**
   * Resume label read by l. Modes 0 to 2 use 0, 1 and 2, and mode 3 uses only 0 and 1. Any other
   * value throws IllegalStateException.
   */
  @JvmField var n = 0
  /**
   * Holds the collector from c until the emit, including while the main call is suspended. It is
   * set to null just before the emit.
   */
  @JvmField var o: g_2? = null
  /**
   * Second lambda argument as received. Modes 1 and 2 expect an Array, and mode 3 expects an
   * L1.ScenarioItem.
   */
  @JvmField var p: Any? = null

  constructor(function: B_2, completion: d5.d_2?) : this(0, completion, function)

  /**
   * Stores the function as f5.j, so mode 2 must cast q back through f5.j before calling it.
   */
  constructor(function: m5.d_2, completion: d5.d_2?) : this(2, completion, function as f5.j)

  /**
   * receiver must be a g_2, or the cast throws ClassCastException. The result is whatever the
   * first l step returns: e5.a_2.COROUTINE_SUSPENDED or Z4.y_2.a.
   */
  override fun c(receiver: Any?, value: Any?, continuation: Any?): Any? {
    val collector = receiver as g_2
    return when (m) {
      0 -> {
        val completion = continuation as d5.d_2
        val lambda = v_2(q as B_2, completion)
        lambda.o = collector
        lambda.p = value
        lambda.l(Z4.y_2.a)
      }

      1 -> {
        // The cast only checks the type; l later reads indices 0 to 2, so an array shorter than
        // three entries fails there.
        @Suppress("UNCHECKED_CAST") val args = value as Array<Any?>
        val completion = continuation as d5.d_2
        val lambda = v_2(1, completion, q as app.scenario.ui.J)
        lambda.o = collector
        lambda.p = args
        lambda.l(Z4.y_2.a)
      }

      2 -> {
        @Suppress("UNCHECKED_CAST") val args = value as Array<Any?>
        val completion = continuation as d5.d_2
        val lambda = v_2((q as f5.j) as m5.d_2, completion)
        lambda.o = collector
        lambda.p = args
        lambda.l(Z4.y_2.a)
      }

      else -> {
        val completion = continuation as d5.d_2
        val lambda = v_2(3, completion, q as app.scenario.edit.SimpleActionsProvider)
        lambda.o = collector
        lambda.p = value
        lambda.l(Z4.y_2.a)
      }
    }
  }

  override fun l(result: Any?): Any? {
    when (m) {
      0 -> {
        val suspended = e5.a_2.COROUTINE_SUSPENDED
        var value = result
        val collector: g_2?
        when (n) {
          0 -> {
            Z4.a_2.d(value)
            collector = this.o
            val arg = p
            // The collector is written back so that state 1 can reload it from o if the call below
            // suspends.
            this.o = collector
            n = 1
            // this is passed as the continuation, so a suspended call re-enters l with n = 1 and
            // its result.
            value = (q as B_2).g(arg, this)
            if (value === suspended) return suspended
          }

          1 -> {
            collector = this.o
            Z4.a_2.d(value)
          }

          2 -> {
            Z4.a_2.d(value)
            return Z4.y_2.a
          }

          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // o is cleared and n moved to 2 before the emit, so a resume after a suspended emit only
        // returns Z4.y_2.a.
        this.o = null
        n = 2
        // Throws NullPointerException if o was null, for example when l runs without going through
        // c.
        if (collector!!.b(value, this) === suspended) return suspended
        return Z4.y_2.a
      }

      1 -> {
        val suspended = e5.a_2.COROUTINE_SUSPENDED
        var value = result
        val collector: g_2?
        when (n) {
          0 -> {
            Z4.a_2.d(value)
            collector = this.o
            @Suppress("UNCHECKED_CAST") val args = p as Array<Any?>
            // Only the first three entries are read, and any extra entries are ignored.
            val first = args[0]
            val second = args[1]
            val third = args[2]
            this.o = collector
            n = 1
            value = (q as app.scenario.ui.J).i(first, second, third, this)
            if (value === suspended) return suspended
          }

          1 -> {
            collector = this.o
            Z4.a_2.d(value)
          }

          2 -> {
            Z4.a_2.d(value)
            return Z4.y_2.a
          }

          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        this.o = null
        n = 2
        if (collector!!.b(value, this) === suspended) return suspended
        return Z4.y_2.a
      }

      2 -> {
        val suspended = e5.a_2.COROUTINE_SUSPENDED
        var value = result
        val collector: g_2?
        when (n) {
          0 -> {
            Z4.a_2.d(value)
            collector = this.o
            @Suppress("UNCHECKED_CAST") val args = p as Array<Any?>
            // Mode 2 reads only entries 0 and 1.
            val first = args[0]
            val second = args[1]
            this.o = collector
            n = 1
            value = ((q as f5.j) as m5.d_2).c(first, second, this)
            if (value === suspended) return suspended
          }

          1 -> {
            collector = this.o
            Z4.a_2.d(value)
          }

          2 -> {
            Z4.a_2.d(value)
            return Z4.y_2.a
          }

          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        this.o = null
        n = 2
        if (collector!!.b(value, this) === suspended) return suspended
        return Z4.y_2.a
      }

      else -> {
        val suspended = e5.a_2.COROUTINE_SUSPENDED
        val unit = Z4.y_2.a
        when (n) {
          0 -> {
            Z4.a_2.d(result)
            val collector = this.o
            // q's repository supplies the DAO, and the item supplies the scenario id that the
            // query excludes.
            val item = p as L1.ScenarioItem
            val repository = (q as app.scenario.edit.SimpleActionsProvider).repository
            val scenarioId = item.scenario.id
            val actionDao = repository.dataSource.actionDao
            // Emits the actions of every scenario except the current one.
            val statement = x0.t_2.p(1, "SELECT * FROM simple_action_table WHERE simple_scenario_id!=?")
            // Passes scenarioId at index 1, the query's single placeholder, matching the count 1
            // given to p.
            statement.I(1, scenarioId)
            val tables = arrayOf("simple_action_table")
            val callable = H1.QueryCallable(actionDao, statement, 3)
            val database: SimpleDatabase_Impl = actionDao.database
            val queryFlow = x0.d_2(false, database, tables, callable, null)
            val mappedFlow = C4.d_2(queryFlow)
            // n is set before collecting, so a resume after the collection suspended lands in
            // state 1 and returns Z4.y_2.a.
            n = 1
            // When the collector is a c0_2, its field i is thrown and nothing is collected.
            if (collector is c0_2) throw collector.i
            var collected = mappedFlow.J(G1.d_2(collector, 0), this)
            // Only a suspended result is passed up; any other return from J collapses to Z4.y_2.a.
            if (collected !== suspended) collected = unit
            if ((if (collected !== suspended) unit else collected) === suspended) return suspended
          }

          1 -> Z4.a_2.d(result)

          else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return unit
      }
    }
  }
}

/*
 * Runs one prepared Room statement when call() is invoked, and kind chooses how the cursor is
 * turned into a result: a list of scenarios with their actions, one such scenario or null, an Int
 * count, or a list of action rows. The two scenario kinds read in two passes inside a transaction:
 * they gather the scenario ids, let dao.loadActionsByScenarioIds fill an action list per id, then
 * build the results from the rows. The statement is released in different places: kinds 1 and 2
 * release it inside call, while kinds 0 and 3 release it in finalize.
 */
package app.simple.scenario

import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import java.util.concurrent.Callable

/**
 * kind 0: all scenarios with their actions, 1: a single count, 2: one scenario with its actions,
 * any other value: a list of actions.
 */
public class SimpleActionQuery(
  private val dao: ActionDaoImpl,
  private val statement: RoomSQLiteQuery,
  private val kind: Int,
) : Callable<Any?> {
  /**
   * The return type depends on kind, so callers must cast the Any? to the shape that matches the
   * kind they built this object with.
   */
  override fun call(): Any? {
    when (kind) {
      0 -> {
        val __db = dao.database
        // Opening the transaction before the scenario query keeps the scenario rows and the action
        // rows loaded for them in one consistent read.
        __db.beginTransaction()
        try {
          val _cursor: Cursor = query(__db, statement, true)
          try {
            // Every column index is looked up by name once, before any row is read; a result set
            // lacking any of these columns throws here instead of partway through the rows.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfScenarioType: Int = getColumnIndexOrThrow(_cursor,
                "scenario_type")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfRepeatCount: Int = getColumnIndexOrThrow(_cursor,
                "repeat_count")
            val _cursorIndexOfIsRepeatInfinite: Int = getColumnIndexOrThrow(_cursor,
                "is_repeat_infinite")
            val _cursorIndexOfMaxDurationMinutes: Int = getColumnIndexOrThrow(_cursor,
                "max_duration_minutes")
            val _cursorIndexOfIsDurationInfinite: Int = getColumnIndexOrThrow(_cursor,
                "is_duration_infinite")
            val _cursorIndexOfRandomize: Int = getColumnIndexOrThrow(_cursor, "randomize")
            val _cursorIndexOfIsDefault: Int = getColumnIndexOrThrow(_cursor, "is_default")
            val _cursorIndexOfPackageName: Int = getColumnIndexOrThrow(_cursor,
                "package_name")
            val _cursorIndexOfRecentlyTime: Int = getColumnIndexOrThrow(_cursor,
                "recently_time")
            val _cursorIndexOfStopCondition: Int = getColumnIndexOrThrow(_cursor,
                "stop_condition")
            val _cursorIndexOfDelayExecuteMs: Int = getColumnIndexOrThrow(_cursor,
                "delay_execute_ms")
            // Collect the scenario ids first, then load their actions in one go
            val _collectionActions: LongSparseArray<ArrayList<SimpleActionEntity>> = LongSparseArray()
            // First pass: only ids are collected. A repeated id gets a single list, so ids 5, 5, 7
            // yield two keys.
            while (_cursor.moveToNext()) {
              val _tmpKey: Long = _cursor.getLong(_cursorIndexOfId)
              if (!_collectionActions.containsKey(_tmpKey)) {
                _collectionActions.put(_tmpKey, ArrayList())
              }
            }
            // Rewinding to -1, before the first row, lets the second pass start with moveToNext
            // and visit every row again.
            _cursor.moveToPosition(-1)
            // The lists are filled in place, so the keys must exist before this call; otherwise
            // the lookups in the second pass would find nothing.
            dao.loadActionsByScenarioIds(_collectionActions)
            val _result = ArrayList<SimpleScenarioWithActions>(_cursor.getCount())
            while (_cursor.moveToNext()) {
              // Boolean columns are stored as integers, and any nonzero value reads as true, so a
              // stored 2 becomes true just like 1.
              val _tmpScenario = SimpleScenarioEntity(
                  _cursor.getLong(_cursorIndexOfId),
                  _cursor.getInt(_cursorIndexOfScenarioType),
                  _cursor.getString(_cursorIndexOfName),
                  _cursor.getInt(_cursorIndexOfRepeatCount),
                  _cursor.getInt(_cursorIndexOfIsRepeatInfinite) != 0,
                  _cursor.getInt(_cursorIndexOfMaxDurationMinutes),
                  _cursor.getInt(_cursorIndexOfIsDurationInfinite) != 0,
                  _cursor.getInt(_cursorIndexOfRandomize) != 0,
                  _cursor.getInt(_cursorIndexOfIsDefault) != 0,
                  _cursor.getString(_cursorIndexOfPackageName),
                  _cursor.getLong(_cursorIndexOfRecentlyTime),
                  _cursor.getInt(_cursorIndexOfStopCondition),
                  _cursor.getLong(_cursorIndexOfDelayExecuteMs))
              // The !! holds because the first pass put a list under every id that appears in the
              // cursor; a scenario with no actions gets an empty list, not null.
              val _tmpActions: ArrayList<SimpleActionEntity>? =
                  _collectionActions.get(_cursor.getLong(_cursorIndexOfId))
              _result.add(SimpleScenarioWithActions(_tmpScenario, _tmpActions!!))
            }
            // Success is marked only after every row is built, so an exception in either pass
            // leaves the transaction unmarked and endTransaction rolls it back.
            __db.setTransactionSuccessful()
            return _result
          } finally {
            // The cursor is closed before the outer finally ends the transaction, so the cursor
            // never outlives the transaction it was read in.
            _cursor.close()
          }
        } finally {
          __db.endTransaction()
        }
      }
      1 -> {
        // A single count needs no transaction or related data, so it is queried directly.
        val _cursor: Cursor = query(dao.database, statement, false)
        try {
          val _result: Int
          // An empty result reads as 0 rather than failing, so a count query that returns no row
          // looks the same as a count of zero.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0)
          } else {
            _result = 0
          }
          return _result
        } finally {
          _cursor.close()
          // The statement is released right after this one read, which is why finalize leaves kind
          // 1 alone.
          statement.release()
        }
      }
      2 -> {
        val __db = dao.database
        __db.beginTransaction()
        try {
          val _cursor: Cursor = query(__db, statement, true)
          try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfScenarioType: Int = getColumnIndexOrThrow(_cursor,
                "scenario_type")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfRepeatCount: Int = getColumnIndexOrThrow(_cursor,
                "repeat_count")
            val _cursorIndexOfIsRepeatInfinite: Int = getColumnIndexOrThrow(_cursor,
                "is_repeat_infinite")
            val _cursorIndexOfMaxDurationMinutes: Int = getColumnIndexOrThrow(_cursor,
                "max_duration_minutes")
            val _cursorIndexOfIsDurationInfinite: Int = getColumnIndexOrThrow(_cursor,
                "is_duration_infinite")
            val _cursorIndexOfRandomize: Int = getColumnIndexOrThrow(_cursor, "randomize")
            val _cursorIndexOfIsDefault: Int = getColumnIndexOrThrow(_cursor, "is_default")
            val _cursorIndexOfPackageName: Int = getColumnIndexOrThrow(_cursor,
                "package_name")
            val _cursorIndexOfRecentlyTime: Int = getColumnIndexOrThrow(_cursor,
                "recently_time")
            val _cursorIndexOfStopCondition: Int = getColumnIndexOrThrow(_cursor,
                "stop_condition")
            val _cursorIndexOfDelayExecuteMs: Int = getColumnIndexOrThrow(_cursor,
                "delay_execute_ms")
            // Collect the scenario ids first, then load their actions in one go
            val _collectionActions: LongSparseArray<ArrayList<SimpleActionEntity>> = LongSparseArray()
            while (_cursor.moveToNext()) {
              val _tmpKey: Long = _cursor.getLong(_cursorIndexOfId)
              if (!_collectionActions.containsKey(_tmpKey)) {
                _collectionActions.put(_tmpKey, ArrayList())
              }
            }
            _cursor.moveToPosition(-1)
            dao.loadActionsByScenarioIds(_collectionActions)
            // Stays null when the query matches no scenario.
            var _result: SimpleScenarioWithActions? = null
            // Only the first row is turned into a result, although the first pass gathered the
            // actions for every returned id.
            if (_cursor.moveToFirst()) {
              val _tmpScenario = SimpleScenarioEntity(
                  _cursor.getLong(_cursorIndexOfId),
                  _cursor.getInt(_cursorIndexOfScenarioType),
                  _cursor.getString(_cursorIndexOfName),
                  _cursor.getInt(_cursorIndexOfRepeatCount),
                  _cursor.getInt(_cursorIndexOfIsRepeatInfinite) != 0,
                  _cursor.getInt(_cursorIndexOfMaxDurationMinutes),
                  _cursor.getInt(_cursorIndexOfIsDurationInfinite) != 0,
                  _cursor.getInt(_cursorIndexOfRandomize) != 0,
                  _cursor.getInt(_cursorIndexOfIsDefault) != 0,
                  _cursor.getString(_cursorIndexOfPackageName),
                  _cursor.getLong(_cursorIndexOfRecentlyTime),
                  _cursor.getInt(_cursorIndexOfStopCondition),
                  _cursor.getLong(_cursorIndexOfDelayExecuteMs))
              val _tmpActions: ArrayList<SimpleActionEntity>? =
                  _collectionActions.get(_cursor.getLong(_cursorIndexOfId))
              _result = SimpleScenarioWithActions(_tmpScenario, _tmpActions!!)
            }
            __db.setTransactionSuccessful()
            return _result
          } finally {
            _cursor.close()
            // Here the statement is released before the transaction ends, while kind 0 leaves its
            // release to finalize.
            statement.release()
          }
        } finally {
          __db.endTransaction()
        }
      }
      else -> {
        val _result: MutableList<SimpleActionEntity>
        // Action rows are read without a transaction, each mapped straight to an entity.
        val _cursor: Cursor = query(dao.database, statement, false)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfSimpleScenarioId: Int = getColumnIndexOrThrow(_cursor,
              "simple_scenario_id")
          val _cursorIndexOfPriority: Int = getColumnIndexOrThrow(_cursor, "priority")
          val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfRepeatCount: Int = getColumnIndexOrThrow(_cursor,
              "repeat_count")
          val _cursorIndexOfIsRepeatInfinite: Int = getColumnIndexOrThrow(_cursor,
              "is_repeat_infinite")
          val _cursorIndexOfRepeatDelay: Int = getColumnIndexOrThrow(_cursor, "repeat_delay")
          val _cursorIndexOfPressDuration: Int = getColumnIndexOrThrow(_cursor,
              "press_duration")
          val _cursorIndexOfX: Int = getColumnIndexOrThrow(_cursor, "x")
          val _cursorIndexOfY: Int = getColumnIndexOrThrow(_cursor, "y")
          val _cursorIndexOfSwipeDuration: Int = getColumnIndexOrThrow(_cursor, "swipe_duration")
          val _cursorIndexOfFromX: Int = getColumnIndexOrThrow(_cursor, "fromX")
          val _cursorIndexOfFromY: Int = getColumnIndexOrThrow(_cursor, "fromY")
          val _cursorIndexOfToX: Int = getColumnIndexOrThrow(_cursor, "toX")
          val _cursorIndexOfToY: Int = getColumnIndexOrThrow(_cursor, "toY")
          val _cursorIndexOfPauseDuration: Int = getColumnIndexOrThrow(_cursor, "pause_duration")
          val _cursorIndexOfActionIndex: Int = getColumnIndexOrThrow(_cursor, "action_index")
          _result = ArrayList<SimpleActionEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: SimpleActionEntity
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpSimpleScenarioId: Long
            _tmpSimpleScenarioId = _cursor.getLong(_cursorIndexOfSimpleScenarioId)
            val _tmpPriority: Int
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpType: ActionType
            // The type column holds the enum constant's name; valueOf throws
            // IllegalArgumentException for a name that ActionType does not declare.
            _tmpType = ActionType.valueOf(_cursor.getString(_cursorIndexOfType))
            // Each nullable column is tested with isNull first, because getInt and getLong alone
            // cannot signal SQL NULL, and a null must stay distinct from a stored 0.
            val _tmpRepeatCount: Int?
            if (_cursor.isNull(_cursorIndexOfRepeatCount)) {
              _tmpRepeatCount = null
            } else {
              _tmpRepeatCount = _cursor.getInt(_cursorIndexOfRepeatCount)
            }
            // This is tri-state: NULL stays null, 0 becomes false and any other value becomes
            // true.
            val _tmpIsRepeatInfinite: Boolean?
            val _tmp: Int?
            if (_cursor.isNull(_cursorIndexOfIsRepeatInfinite)) {
              _tmp = null
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsRepeatInfinite)
            }
            _tmpIsRepeatInfinite = _tmp?.let { it != 0 }
            val _tmpRepeatDelay: Long?
            if (_cursor.isNull(_cursorIndexOfRepeatDelay)) {
              _tmpRepeatDelay = null
            } else {
              _tmpRepeatDelay = _cursor.getLong(_cursorIndexOfRepeatDelay)
            }
            val _tmpPressDuration: Long?
            if (_cursor.isNull(_cursorIndexOfPressDuration)) {
              _tmpPressDuration = null
            } else {
              _tmpPressDuration = _cursor.getLong(_cursorIndexOfPressDuration)
            }
            val _tmpX: Int?
            if (_cursor.isNull(_cursorIndexOfX)) {
              _tmpX = null
            } else {
              _tmpX = _cursor.getInt(_cursorIndexOfX)
            }
            val _tmpY: Int?
            if (_cursor.isNull(_cursorIndexOfY)) {
              _tmpY = null
            } else {
              _tmpY = _cursor.getInt(_cursorIndexOfY)
            }
            val _tmpSwipeDuration: Long?
            if (_cursor.isNull(_cursorIndexOfSwipeDuration)) {
              _tmpSwipeDuration = null
            } else {
              _tmpSwipeDuration = _cursor.getLong(_cursorIndexOfSwipeDuration)
            }
            val _tmpFromX: Int?
            if (_cursor.isNull(_cursorIndexOfFromX)) {
              _tmpFromX = null
            } else {
              _tmpFromX = _cursor.getInt(_cursorIndexOfFromX)
            }
            val _tmpFromY: Int?
            if (_cursor.isNull(_cursorIndexOfFromY)) {
              _tmpFromY = null
            } else {
              _tmpFromY = _cursor.getInt(_cursorIndexOfFromY)
            }
            val _tmpToX: Int?
            if (_cursor.isNull(_cursorIndexOfToX)) {
              _tmpToX = null
            } else {
              _tmpToX = _cursor.getInt(_cursorIndexOfToX)
            }
            val _tmpToY: Int?
            if (_cursor.isNull(_cursorIndexOfToY)) {
              _tmpToY = null
            } else {
              _tmpToY = _cursor.getInt(_cursorIndexOfToY)
            }
            val _tmpPauseDuration: Long?
            if (_cursor.isNull(_cursorIndexOfPauseDuration)) {
              _tmpPauseDuration = null
            } else {
              _tmpPauseDuration = _cursor.getLong(_cursorIndexOfPauseDuration)
            }
            val _tmpActionIndex: Int?
            if (_cursor.isNull(_cursorIndexOfActionIndex)) {
              _tmpActionIndex = null
            } else {
              _tmpActionIndex = _cursor.getInt(_cursorIndexOfActionIndex)
            }
            // Arguments are positional, so their order must track the primary constructor of
            // SimpleActionEntity if its fields are reordered.
            _item = SimpleActionEntity(_tmpId,_tmpSimpleScenarioId,_tmpPriority,_tmpName,_tmpType,_tmpRepeatCount,_tmpIsRepeatInfinite,_tmpRepeatDelay,_tmpPressDuration,_tmpX,_tmpY,_tmpSwipeDuration,_tmpFromX,_tmpFromY,_tmpToX,_tmpToY,_tmpPauseDuration,_tmpActionIndex)
            _result.add(_item)
          }
        } finally {
          _cursor.close()
        }
        // An empty cursor gives an empty list, never null.
        return _result
      }
    }
  }

  /**
   * For kinds 0 and 3 the statement is released only when this object is garbage collected, not
   * when call returns.
   */
  protected fun finalize() {
    // Kinds 1 and 2 release the statement themselves after reading
    when (kind) {
      0, 3 -> statement.release()
    }
  }
}

package com.briberix.android.autoclicker.core.simple.data.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.simple.scenario.ActionDaoImpl

import dao.SimpleDao
import dao.SimpleDatabaseOpenDelegate

import java.util.Collections

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
class SimpleDatabase_Impl : SimpleDatabase() {
  /**
   * Lazy, so one SimpleDao is built on first use and reused afterwards.
   */
  private val _simpleDao: Lazy<SimpleDao> = lazy {
    ActionDaoImpl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Room checks these identity and legacy hashes against the stored schema on open, so they must
    // change with the schema.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, SimpleDatabaseOpenDelegate(this),
        "9235b9bf3d46777ef2c5bbed647fe65d",
        "af61fb216f0781121142a9df22589a14")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // No shadow tables or views, so only the two named tables are tracked for invalidation.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, SIMPLE_SCENARIO_TABLE,
        SIMPLE_ACTION_TABLE)
  }

  public override fun clearAllTables() {
    // The actions go first, so no row is left pointing at a deleted scenario.
    runInTransaction {
      listOf(SIMPLE_ACTION_TABLE, SIMPLE_SCENARIO_TABLE).forEach { openHelper.writableDatabase.execSQL("DELETE FROM `$it`") }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
        List<Class<*>>>()
    // SimpleDao needs no type converters.
    _typeConvertersMap.put(SimpleDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out
        AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * Empty because no auto-migrations are registered.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getSimpleDao(): SimpleDao = _simpleDao.value

  /**
   * Called by the open delegate, which lives in another package and can't reach these protected
   * members itself.
   */
  fun onOpen(db: SupportSQLiteDatabase) {
    mDatabase = db
    internalInitInvalidationTracker(db)
  }

  public companion object {
    /**
     * Used by the tracker and by clearAllTables, so they must match the table names in the schema.
     */
    public const val SIMPLE_SCENARIO_TABLE: String = "simple_scenario_table"

    public const val SIMPLE_ACTION_TABLE: String = "simple_action_table"
  }
}

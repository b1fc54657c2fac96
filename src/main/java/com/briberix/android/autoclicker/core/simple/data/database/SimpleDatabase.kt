package com.briberix.android.autoclicker.core.simple.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.simple.scenario.SimpleActionEntity
import app.simple.scenario.SimpleScenarioEntity

import dao.SimpleDao

/**
 * Room database exposing SimpleDao, with the tables and open helper set up by the concrete class.
 */
@Database(entities = [SimpleScenarioEntity::class, SimpleActionEntity::class], version = 1)
abstract class SimpleDatabase : RoomDatabase() {
    abstract fun getSimpleDao(): SimpleDao

    companion object {
        @Volatile
        private var instance: SimpleDatabase? = null

        /** The app's one database, built on first use. */
        fun getDatabase(context: Context): SimpleDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, SimpleDatabase::class.java, "simple_database")
                .build().also { instance = it }
        }
    }
}

package com.briberix.android.autoclicker.core.simple.data.database

import androidx.room.RoomDatabase

import dao.SimpleDao

/**
 * Room database exposing SimpleDao, with the tables and open helper set up by the concrete class.
 */
abstract class SimpleDatabase : RoomDatabase() {
    abstract fun getSimpleDao(): SimpleDao
}

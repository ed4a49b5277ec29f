/*
 * Room calls onCreate only when it first creates the database file, and this seeds the dashboards
 * table with an Android Auto row. MIGRATION_1_2 adds the same row on upgrade.
 */
package pl.calrolor.remote.data.sql

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room database callback. Creates the default Android Auto dashboard.
 */
class AppDatabaseCallback : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)
        val cv = ContentValues().apply {
            put("name", "Android Auto")
            put("androidAutoDashboard", true)
        }
        db.insert("dashboards", SQLiteDatabase.CONFLICT_REPLACE, cv)
    }
}

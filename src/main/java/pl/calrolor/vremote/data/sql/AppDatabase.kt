/*
 * Declares the Room database over seven entity tables at schema version 2 and exposes one DAO per
 * table. MIGRATION_1_2 upgrades a version-1 file by adding two integer flag columns and inserting
 * an Android Auto dashboard row, the same values AppDatabaseCallback writes when a database is
 * first created. DAO default methods that take an AppDatabase use these accessors to reach sibling
 * tables inside their own transaction.
 */
package pl.calrolor.vremote.data.sql

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import pl.calrolor.vremote.data.sql.dao.ButtonChannelDAO
import pl.calrolor.vremote.data.sql.dao.ButtonInputStatusDAO
import pl.calrolor.vremote.data.sql.dao.ClickButtonEventModelSqlDAO
import pl.calrolor.vremote.data.sql.dao.ControlBindingDAO
import pl.calrolor.vremote.data.sql.dao.RealReceiverDAO
import pl.calrolor.vremote.data.sql.dao.ReceiverButtonDAO
import pl.calrolor.vremote.data.sql.dao.UserDashboardDAO
import pl.calrolor.vremote.data.sql.models.ButtonChannel
import pl.calrolor.vremote.data.sql.models.ButtonInputStatus
import pl.calrolor.vremote.data.sql.models.ClickButtonEvent
import pl.calrolor.vremote.data.sql.models.ControlBinding
import pl.calrolor.vremote.data.sql.models.RealReceiver
import pl.calrolor.vremote.data.sql.models.ReceiverButton
import pl.calrolor.vremote.data.sql.models.UserDashboard

/**
 * Raising version needs a Migration for every older version still on devices, as MIGRATION_1_2
 * covers 1 to 2.
 */
@Database(
    entities = [
        RealReceiver::class,
        ReceiverButton::class,
        ButtonChannel::class,
        ButtonInputStatus::class,
        ClickButtonEvent::class,
        UserDashboard::class,
        ControlBinding::class
    ],
    version = 2,
    exportSchema = true,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun receiverDAO(): RealReceiverDAO
    abstract fun buttonDAO(): ReceiverButtonDAO
    abstract fun buttonChannelDAO(): ButtonChannelDAO
    abstract fun buttonInputStatusDAO(): ButtonInputStatusDAO
    abstract fun clickButtonEventDAO(): ClickButtonEventModelSqlDAO
    abstract fun dashboardDAO(): UserDashboardDAO
    abstract fun controlBindingDAO(): ControlBindingDAO

    companion object {
        
        var MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 1. Dodanie nowych kolumn do istniejącego schematu
                database.execSQL("ALTER TABLE buttons ADD COLUMN is_androidauto INTEGER NOT NULL DEFAULT 0")
                // DEFAULT 0 lets SQLite add a NOT NULL column to a table that already has rows,
                // and it marks every existing row as not Android Auto.
                database.execSQL("ALTER TABLE dashboards ADD COLUMN androidAutoDashboard INTEGER NOT NULL DEFAULT 0")
                
                // 2. Wstrzyknięcie domyślnego pulpitu 'Android Auto'
                val androidAutoValues = ContentValues().apply {
                    put("name", "Android Auto")
                    // Boolean true is bound as integer 1, the value _findAndroidAutoMaybe matches.
                    put("androidAutoDashboard", true)
                }
                // If the row hits a constraint conflict, the existing row is replaced and the
                // migration does not fail.
                database.insert("dashboards", SQLiteDatabase.CONFLICT_REPLACE, androidAutoValues)
            }
        }
    }

}

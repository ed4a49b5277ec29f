/*
 * Declares the Room database over seven entity tables at schema version 2 and hands out one DAO
 * per table. Default DAO methods take this database so they can reach sibling DAOs. A version 1
 * database is upgraded through MIGRATION_1_2, which only runs if it is registered with the
 * database builder.
 */
package pl.calrolor.remote.data.sql

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import pl.calrolor.remote.data.sql.dao.ButtonChannelDAO
import pl.calrolor.remote.data.sql.dao.ButtonInputStatusDAO
import pl.calrolor.remote.data.sql.dao.ClickButtonEventModelSqlDAO
import pl.calrolor.remote.data.sql.dao.ControlBindingDAO
import pl.calrolor.remote.data.sql.dao.RealReceiverDAO
import pl.calrolor.remote.data.sql.dao.ReceiverButtonDAO
import pl.calrolor.remote.data.sql.dao.UserDashboardDAO
import pl.calrolor.remote.data.sql.models.ButtonChannel
import pl.calrolor.remote.data.sql.models.ButtonInputStatus
import pl.calrolor.remote.data.sql.models.ClickButtonEvent
import pl.calrolor.remote.data.sql.models.ControlBinding
import pl.calrolor.remote.data.sql.models.RealReceiver
import pl.calrolor.remote.data.sql.models.ReceiverButton
import pl.calrolor.remote.data.sql.models.UserDashboard

@Database(
        entities = [ClickButtonEvent::class, RealReceiver::class, UserDashboard::class, ReceiverButton::class, ButtonChannel::class, ControlBinding::class, ButtonInputStatus::class],
        version = 2,
        exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun clickButtonEventDAO() : ClickButtonEventModelSqlDAO
    abstract fun receiverDAO() : RealReceiverDAO
    abstract fun dashboardDAO() : UserDashboardDAO
    abstract fun buttonDAO() : ReceiverButtonDAO
    abstract fun buttonChannelDAO() : ButtonChannelDAO
    abstract fun controlBindingDAO() : ControlBindingDAO
    abstract fun buttonInputStatusDAO(): ButtonInputStatusDAO

    companion object {
        /**
         * Adds the Android Auto flags to buttons and dashboards. NOT NULL needs a DEFAULT so that
         * existing rows get 0 (false) and the ALTER does not fail. It then inserts the same
         * Android Auto dashboard row that AppDatabaseCallback.onCreate writes for new databases,
         * so upgraded installs also have it.
         */
        var MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE buttons ADD COLUMN is_androidauto INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE dashboards ADD COLUMN androidAutoDashboard INTEGER NOT NULL DEFAULT 0")
                val cv = ContentValues().apply {
                    put("name", "Android Auto")
                    // The Boolean true is stored as 1, which is the value UserDashboardDAO's
                    // androidAutoDashboard = 1 lookup matches.
                    put("androidAutoDashboard", true)
                }
                database.insert("dashboards", SQLiteDatabase.CONFLICT_REPLACE, cv)
            }
        }
    }
}

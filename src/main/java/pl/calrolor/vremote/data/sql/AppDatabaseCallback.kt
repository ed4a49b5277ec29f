/*
 * Seeds a newly created database with an Android Auto dashboard row, the same values MIGRATION_1_2
 * inserts. onCreate runs only when the file is first created and never on an upgrade.
 */
package pl.calrolor.vremote.data.sql

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

class AppDatabaseCallback : RoomDatabase.Callback() {
    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)
        
        // Seedowanie podstawowego dashboarda
        val androidAutoValues = ContentValues().apply {
            put("name", "Android Auto")
            put("androidAutoDashboard", true)
        }
        db.insert("dashboards", SQLiteDatabase.CONFLICT_REPLACE, androidAutoValues)
    }
}

/*
 * Stores one status integer per receiver serial number in button_input_statuses through Room. The
 * constructor prepares insert, delete and update statements, each keyed by receiverSerialNumber.
 * Each public write method runs one of them inside its own transaction, which rolls back if the
 * statement throws. getAll reads every row back into ButtonInputStatus objects, and no method may
 * run inside a suspending transaction.
 */
package pl.calrolor.remote.data.sql.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.calrolor.remote.data.sql.models.ButtonInputStatus;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ButtonInputStatusDAO_Impl implements ButtonInputStatusDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ButtonInputStatus> __insertionAdapterOfButtonInputStatus;

  private final EntityInsertionAdapter<ButtonInputStatus> __insertionAdapterOfButtonInputStatus_1;

  private final EntityDeletionOrUpdateAdapter<ButtonInputStatus> __deletionAdapterOfButtonInputStatus;

  private final EntityDeletionOrUpdateAdapter<ButtonInputStatus> __updateAdapterOfButtonInputStatus;

  public ButtonInputStatusDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfButtonInputStatus = new EntityInsertionAdapter<ButtonInputStatus>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: if receiverSerialNumber is the table's key, inserting a status for a serial
        // number that already has a row drops the old row and writes the new status instead of
        // failing.
        return "INSERT OR REPLACE INTO `button_input_statuses` (`receiverSerialNumber`,`status`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonInputStatus value) {
        stmt.bindLong(1, value.getReceiverSerialNumber());
        stmt.bindLong(2, value.getStatus());
      }
    };
    this.__insertionAdapterOfButtonInputStatus_1 = new EntityInsertionAdapter<ButtonInputStatus>(__db) {
      @Override
      public String createQuery() {
        // List inserts replace too, so the two insert overloads agree on duplicates.
        return "INSERT OR REPLACE INTO `button_input_statuses` (`receiverSerialNumber`,`status`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonInputStatus value) {
        stmt.bindLong(1, value.getReceiverSerialNumber());
        stmt.bindLong(2, value.getStatus());
      }
    };
    this.__deletionAdapterOfButtonInputStatus = new EntityDeletionOrUpdateAdapter<ButtonInputStatus>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by receiverSerialNumber alone; the status of the passed model is
        // ignored.
        return "DELETE FROM `button_input_statuses` WHERE `receiverSerialNumber` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonInputStatus value) {
        stmt.bindLong(1, value.getReceiverSerialNumber());
      }
    };
    this.__updateAdapterOfButtonInputStatus = new EntityDeletionOrUpdateAdapter<ButtonInputStatus>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `button_input_statuses` SET `receiverSerialNumber` = ?,`status` = ? WHERE `receiverSerialNumber` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonInputStatus value) {
        stmt.bindLong(1, value.getReceiverSerialNumber());
        stmt.bindLong(2, value.getStatus());
        // The third bind selects the row by the same serial number set in the first, so the key
        // stays unchanged and only status changes. A serial number with no row updates nothing.
        stmt.bindLong(3, value.getReceiverSerialNumber());
      }
    };
  }

  @Override
  public void insert(final ButtonInputStatus model) {
    // assertNotSuspendingTransaction fails fast when called from within a suspending transaction;
    // begin, mark successful and end then make the single insert atomic.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfButtonInputStatus.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<ButtonInputStatus> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A status whose receiverSerialNumber is already stored replaces it.
      __insertionAdapterOfButtonInputStatus_1.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ButtonInputStatus model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, but it is not passed on, so deleting an absent
      // status is silent.
      __deletionAdapterOfButtonInputStatus.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<ButtonInputStatus> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All updates share one transaction, so a failure in any of them, such as an ABORT conflict,
      // undoes the earlier ones.
      __updateAdapterOfButtonInputStatus.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ButtonInputStatus> getAll() {
    final String _sql = "SELECT * FROM button_input_statuses";
    // No bind arguments; the query object comes from a pool and is handed back in finally, along
    // with closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfReceiverSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverSerialNumber");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // The list is sized from the cursor's row count and stays empty when the table has no rows.
      final List<ButtonInputStatus> _result = new ArrayList<ButtonInputStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ButtonInputStatus _item;
        final int _tmpReceiverSerialNumber;
        _tmpReceiverSerialNumber = _cursor.getInt(_cursorIndexOfReceiverSerialNumber);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new ButtonInputStatus(_tmpReceiverSerialNumber,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Both columns are integers, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

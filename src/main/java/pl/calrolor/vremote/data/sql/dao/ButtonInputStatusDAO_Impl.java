/*
 * Stores ButtonInputStatus models in the button_input_statuses table, keyed by
 * receiverSerialNumber, and reads them all back. Inserts replace a row with the same serial
 * number, and deletes and updates match on it. Each write runs in its own transaction, which is
 * committed only when the adapter call returns normally. The constructor builds one adapter per
 * statement kind, each pairing SQL text with the order in which model fields fill its
 * placeholders.
 */
package pl.calrolor.vremote.data.sql.dao;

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

import pl.calrolor.vremote.data.sql.models.ButtonInputStatus;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ButtonInputStatusDAO_Impl implements ButtonInputStatusDAO {
  private final RoomDatabase __db;

  // Used by the single-model insert; the list insert uses the second adapter, which has the same
  // SQL.
  private final EntityInsertionAdapter<ButtonInputStatus> __insertionAdapterOfButtonInputStatus;

  private final EntityInsertionAdapter<ButtonInputStatus> __insertionAdapterOfButtonInputStatus_1;

  private final EntityDeletionOrUpdateAdapter<ButtonInputStatus> __deletionAdapterOfButtonInputStatus;

  private final EntityDeletionOrUpdateAdapter<ButtonInputStatus> __updateAdapterOfButtonInputStatus;

  public ButtonInputStatusDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfButtonInputStatus = new EntityInsertionAdapter<ButtonInputStatus>(__db) {
      @Override
      public String createQuery() {
        // There is no nullif here, so a serial number of 0 is stored as 0 and the caller supplies
        // every key.
        return "INSERT OR REPLACE INTO `button_input_statuses` (`receiverSerialNumber`,`status`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonInputStatus value) {
        // Serial number first and status second, matching the column list in createQuery.
        stmt.bindLong(1, value.getReceiverSerialNumber());
        stmt.bindLong(2, value.getStatus());
      }
    };
    this.__insertionAdapterOfButtonInputStatus_1 = new EntityInsertionAdapter<ButtonInputStatus>(__db) {
      @Override
      public String createQuery() {
        // The list insert replaces too, so insert(x) and insert(List.of(x)) agree when x already
        // exists.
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
        return "DELETE FROM `button_input_statuses` WHERE `receiverSerialNumber` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonInputStatus value) {
        // Only the serial number is bound, so the status in the passed model plays no part in the
        // delete.
        stmt.bindLong(1, value.getReceiverSerialNumber());
      }
    };
    this.__updateAdapterOfButtonInputStatus = new EntityDeletionOrUpdateAdapter<ButtonInputStatus>(__db) {
      @Override
      public String createQuery() {
        // The key is set and matched with the same serial number, so an update changes only
        // status. A serial number with no stored row changes nothing. OR ABORT throws on a
        // constraint conflict, which rolls back the whole batch.
        return "UPDATE OR ABORT `button_input_statuses` SET `receiverSerialNumber` = ?,`status` = ? WHERE `receiverSerialNumber` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonInputStatus value) {
        stmt.bindLong(1, value.getReceiverSerialNumber());
        stmt.bindLong(2, value.getStatus());
        // Third placeholder is the WHERE key, filled with the same value as the first.
        stmt.bindLong(3, value.getReceiverSerialNumber());
      }
    };
  }

  @Override
  public void insert(final ButtonInputStatus model) {
    // Throws if called inside a suspending transaction, before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfButtonInputStatus.insert(model);
      // Skipped when the insert throws, so endTransaction then rolls the insert back.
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
      // An unknown serial number deletes nothing and raises no error.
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
      // Models are updated one at a time within a single transaction, so an exception on any of
      // them undoes the earlier ones.
      __updateAdapterOfButtonInputStatus.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ButtonInputStatus> getAll() {
    final String _sql = "SELECT * FROM button_input_statuses";
    // Pooled query with no bind arguments, released in the finally block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Both columns are found by name; a missing one throws IllegalArgumentException.
      final int _cursorIndexOfReceiverSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverSerialNumber");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<ButtonInputStatus> _result = new ArrayList<ButtonInputStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ButtonInputStatus _item;
        final int _tmpReceiverSerialNumber;
        // Read as int to match the model constructor's first argument.
        _tmpReceiverSerialNumber = _cursor.getInt(_cursorIndexOfReceiverSerialNumber);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new ButtonInputStatus(_tmpReceiverSerialNumber,_tmpStatus);
        _result.add(_item);
      }
      // An empty table gives an empty list, not null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No converters are needed, since both columns are integers.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

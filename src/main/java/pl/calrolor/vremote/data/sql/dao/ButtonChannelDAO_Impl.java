/*
 * Maps ButtonChannel models to rows of the buttons_channels table and back, using the Room
 * adapters and shared statement built in the constructor. Each write method checks that it is not
 * inside a suspending transaction, opens a transaction, runs its adapter or statement, and marks
 * the transaction successful only if nothing threw, so a failing batch is rolled back as a whole.
 * Each adapter pairs its SQL text with the order in which model fields fill its placeholders.
 * getAll reverses that mapping by finding each column by name in the cursor. All members share the
 * one RoomDatabase passed to the constructor.
 */
package pl.calrolor.vremote.data.sql.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.calrolor.vremote.data.sql.models.ButtonChannel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ButtonChannelDAO_Impl implements ButtonChannelDAO {
  // Database that every statement runs against; its transaction calls wrap each write below.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ButtonChannel> __insertionAdapterOfButtonChannel;

  private final EntityDeletionOrUpdateAdapter<ButtonChannel> __deletionAdapterOfButtonChannel;

  private final EntityDeletionOrUpdateAdapter<ButtonChannel> __updateAdapterOfButtonChannel;

  // Compiled once and reused: acquire hands out the statement and release returns it, so the two
  // calls must stay paired.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByButtonInternalId;

  public ButtonChannelDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfButtonChannel = new EntityInsertionAdapter<ButtonChannel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so with an integer primary key SQLite assigns a fresh
        // rowid to a model whose id is 0. OR REPLACE overwrites the existing row on a constraint
        // conflict, as the interface declares.
        return "INSERT OR REPLACE INTO `buttons_channels` (`id`,`button_internal_id`,`channel`,`number`,`receiver_qr`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonChannel value) {
        // Placeholder order follows the column list in createQuery: id, button_internal_id,
        // channel, number, receiver_qr. Reordering either side stores values in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getButtonInternalId());
        stmt.bindLong(3, value.getChannel());
        stmt.bindLong(4, value.getNumber());
        // A null receiver QR is stored as SQL NULL, which getAll reads back as null.
        if (value.getReceiverQr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReceiverQr());
        }
      }
    };
    this.__deletionAdapterOfButtonChannel = new EntityDeletionOrUpdateAdapter<ButtonChannel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `buttons_channels` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonChannel value) {
        // Only the id is matched, so a model whose id has no row removes nothing and raises no
        // error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfButtonChannel = new EntityDeletionOrUpdateAdapter<ButtonChannel>(__db) {
      @Override
      public String createQuery() {
        // The id is set and matched with the same value, so the key itself never changes here. OR
        // ABORT makes a constraint conflict throw, which leaves the transaction unmarked and rolls
        // back every row of the batch.
        return "UPDATE OR ABORT `buttons_channels` SET `id` = ?,`button_internal_id` = ?,`channel` = ?,`number` = ?,`receiver_qr` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonChannel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getButtonInternalId());
        stmt.bindLong(3, value.getChannel());
        stmt.bindLong(4, value.getNumber());
        if (value.getReceiverQr() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReceiverQr());
        }
        // The sixth placeholder is the WHERE id. A model whose id has no stored row updates
        // nothing.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByButtonInternalId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM buttons_channels WHERE button_internal_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ButtonChannel model) {
    // Throws if called inside a suspending transaction, before any database work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfButtonChannel.insert(model);
      // Reached only when the insert did not throw. Without this call, endTransaction rolls the
      // insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<ButtonChannel> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A row whose id is already stored replaces it.
      __insertionAdapterOfButtonChannel.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ButtonChannel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfButtonChannel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<ButtonChannel> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each model is deleted by id in turn inside one transaction, so an exception midway undoes
      // the deletions already made.
      __deletionAdapterOfButtonChannel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<ButtonChannel> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfButtonChannel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByButtonInternalId(final long buttonInternalId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it goes back to the shared slot even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByButtonInternalId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, buttonInternalId);
    __db.beginTransaction();
    try {
      // Number of rows removed. For example, a button with three stored channels gives 3, and a
      // button with none gives 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByButtonInternalId.release(_stmt);
    }
  }

  @Override
  public List<ButtonChannel> getAll() {
    final String _sql = "SELECT * FROM buttons_channels";
    // Pooled query with zero bind arguments. It is released in the finally block after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter, but a missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfButtonInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "button_internal_id");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfReceiverQr = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_qr");
      // Sized to the row count. An empty table gives an empty list, not null.
      final List<ButtonChannel> _result = new ArrayList<ButtonChannel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ButtonChannel _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpButtonInternalId;
        _tmpButtonInternalId = _cursor.getLong(_cursorIndexOfButtonInternalId);
        final int _tmpChannel;
        _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final String _tmpReceiverQr;
        if (_cursor.isNull(_cursorIndexOfReceiverQr)) {
          _tmpReceiverQr = null;
        } else {
          _tmpReceiverQr = _cursor.getString(_cursorIndexOfReceiverQr);
        }
        _item = new ButtonChannel(_tmpId,_tmpButtonInternalId,_tmpChannel,_tmpNumber,_tmpReceiverQr);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every column maps to a number or a string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

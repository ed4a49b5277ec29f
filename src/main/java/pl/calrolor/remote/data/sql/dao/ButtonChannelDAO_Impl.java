/*
 * Reads and writes ButtonChannel rows in the buttons_channels table through the Room database
 * handle passed to the constructor. The constructor builds one statement per write kind: insert,
 * delete by id, update by id, and delete by button_internal_id. Each public write method runs its
 * statement inside its own transaction. getAll maps every row back into a ButtonChannel by column
 * name. Every method first asserts that it is not running inside a suspending transaction.
 */
package pl.calrolor.remote.data.sql.dao;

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

import pl.calrolor.remote.data.sql.models.ButtonChannel;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ButtonChannelDAO_Impl implements ButtonChannelDAO {
  // Database shared by every adapter and query here; it opens the transactions and runs the reads.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ButtonChannel> __insertionAdapterOfButtonChannel;

  private final EntityDeletionOrUpdateAdapter<ButtonChannel> __deletionAdapterOfButtonChannel;

  private final EntityDeletionOrUpdateAdapter<ButtonChannel> __updateAdapterOfButtonChannel;

  // Reusable statement for deleting all channels of one button. deleteByButtonInternalId acquires
  // and releases it on each call, so the compiled SQL is kept between calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByButtonInternalId;

  public ButtonChannelDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfButtonChannel = new EntityInsertionAdapter<ButtonChannel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new model with id 0 does not store a literal 0;
        // if id is an integer primary key, SQLite then assigns it. OR ABORT makes a conflicting
        // row throw instead of overwriting.
        return "INSERT OR ABORT INTO `buttons_channels` (`id`,`button_internal_id`,`channel`,`number`,`receiver_qr`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonChannel value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getButtonInternalId());
        stmt.bindLong(3, value.getChannel());
        stmt.bindLong(4, value.getNumber());
        // receiver_qr is the only nullable column written; a null getter value is bound as SQL
        // NULL rather than passed to bindString.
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
        // Only the id is bound, so the other fields of the passed model do not affect which row is
        // deleted.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfButtonChannel = new EntityDeletionOrUpdateAdapter<ButtonChannel>(__db) {
      @Override
      public String createQuery() {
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
        // The id is bound twice, once as the new value and once to find the row. A model whose id
        // is not stored updates nothing and raises no error.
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
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfButtonChannel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<ButtonChannel> models) {
    __db.assertNotSuspendingTransaction();
    // The whole list shares one transaction, so one failing row rolls back all rows of the call.
    __db.beginTransaction();
    try {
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
      // Each model is updated by its own id within this one transaction; the affected-row count
      // from handleMultiple is dropped.
      __updateAdapterOfButtonChannel.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByButtonInternalId(final long buttonInternalId) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction starts. The statement is released in finally,
    // after endTransaction, so it can be reused even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByButtonInternalId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, buttonInternalId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // Returns the number of deleted rows, or 0 when the button has no channels.
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByButtonInternalId.release(_stmt);
    }
  }

  @Override
  public List<ButtonChannel> getAll() {
    final String _sql = "SELECT * FROM buttons_channels";
    // The query has no placeholders, hence 0 bind arguments; the pooled query is released in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfButtonInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "button_internal_id");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfReceiverQr = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_qr");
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

  // Empty because every column maps to an int, long or String without a converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

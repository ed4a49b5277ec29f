/*
 * Records ClickButtonEvent models in click_button_events, removes them by id, and queries them
 * either all at once or filtered to one receiver and one channel. Writes go through the two
 * adapters built in the constructor, and each write runs in its own transaction that is rolled
 * back if the adapter throws. Both read methods map cursor rows to models the same way, checking
 * each text column for NULL before reading it. They release the cursor and pooled query in a
 * finally block. Channels are held as one comma-separated string, which the filtered query matches
 * entry by entry.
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

import pl.calrolor.vremote.data.sql.models.ClickButtonEvent;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClickButtonEventModelSqlDAO_Impl implements ClickButtonEventModelSqlDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ClickButtonEvent> __insertionAdapterOfClickButtonEvent;

  private final EntityDeletionOrUpdateAdapter<ClickButtonEvent> __deletionAdapterOfClickButtonEvent;

  public ClickButtonEventModelSqlDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClickButtonEvent = new EntityInsertionAdapter<ClickButtonEvent>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an id of 0 to NULL so SQLite can assign the key. OR REPLACE overwrites the
        // stored event on a constraint conflict.
        return "INSERT OR REPLACE INTO `click_button_events` (`id`,`button_id`,`receiver_qr`,`channels`,`click_time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClickButtonEvent value) {
        // Bind order follows the column list: id, button_id, receiver_qr, channels, click_time.
        stmt.bindLong(1, value.getId());
        // Each text field may be null and is then bound as SQL NULL, which both readers turn back
        // into null.
        if (value.getButtonId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getButtonId());
        }
        if (value.getReceiverQr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReceiverQr());
        }
        if (value.getChannels() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getChannels());
        }
        // Click time is a long, the column that the filtered query sorts by.
        stmt.bindLong(5, value.getClickTime());
      }
    };
    this.__deletionAdapterOfClickButtonEvent = new EntityDeletionOrUpdateAdapter<ClickButtonEvent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `click_button_events` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClickButtonEvent value) {
        // Only the id is matched, so the other fields of the passed model need not equal the
        // stored ones.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(final ClickButtonEvent model) {
    // Throws if called inside a suspending transaction, before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfClickButtonEvent.insert(model);
      // Reached only when the insert returns normally; otherwise endTransaction rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<ClickButtonEvent> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An event whose id is already stored replaces it.
      __insertionAdapterOfClickButtonEvent.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ClickButtonEvent model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An event whose id has no row is a no-op, not an error.
      __deletionAdapterOfClickButtonEvent.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ClickButtonEvent> getAll() {
    final String _sql = "SELECT * FROM click_button_events";
    // Pooled query with no bind arguments, released after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are found by name once per query and reused for every row. A missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfButtonId = CursorUtil.getColumnIndexOrThrow(_cursor, "button_id");
      final int _cursorIndexOfReceiverQr = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_qr");
      final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
      final int _cursorIndexOfClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "click_time");
      final List<ClickButtonEvent> _result = new ArrayList<ClickButtonEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClickButtonEvent _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpButtonId;
        // A NULL column becomes a null string, not an empty one.
        if (_cursor.isNull(_cursorIndexOfButtonId)) {
          _tmpButtonId = null;
        } else {
          _tmpButtonId = _cursor.getString(_cursorIndexOfButtonId);
        }
        final String _tmpReceiverQr;
        if (_cursor.isNull(_cursorIndexOfReceiverQr)) {
          _tmpReceiverQr = null;
        } else {
          _tmpReceiverQr = _cursor.getString(_cursorIndexOfReceiverQr);
        }
        final String _tmpChannels;
        if (_cursor.isNull(_cursorIndexOfChannels)) {
          _tmpChannels = null;
        } else {
          _tmpChannels = _cursor.getString(_cursorIndexOfChannels);
        }
        final long _tmpClickTime;
        // Read as long, so click times beyond the int range survive the round trip.
        _tmpClickTime = _cursor.getLong(_cursorIndexOfClickTime);
        _item = new ClickButtonEvent(_tmpId,_tmpButtonId,_tmpReceiverQr,_tmpChannels,_tmpClickTime);
        _result.add(_item);
      }
      // An empty table gives an empty list, not null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ClickButtonEvent> getAll(final String receiverQr, final int channel) {
    // The channel must be one whole entry of the comma-separated channels, so channel 1 matches
    // "1" and "3,1" but not "10" or "21". Results come newest click first.
    final String _sql = "SELECT * FROM click_button_events WHERE receiver_qr = ? AND ',' || channels || ',' LIKE '%,' || ? || ',%' ORDER BY click_time DESC";
    // Two bind arguments: the receiver QR first and the channel second.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null receiver QR binds SQL NULL. In SQL, receiver_qr = NULL is never true, so such a call
    // returns an empty list.
    if (receiverQr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, receiverQr);
    }
    _argIndex = 2;
    // The channel is bound as an integer and concatenated into the LIKE pattern as text, so
    // channel 4 gives the pattern '%,4,%' against a wrapped value such as ',2,4,'.
    _statement.bindLong(_argIndex, channel);
    __db.assertNotSuspendingTransaction();
    // A row whose channels column is NULL never matches, because concatenating NULL yields NULL
    // and the LIKE is then not true.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfButtonId = CursorUtil.getColumnIndexOrThrow(_cursor, "button_id");
      final int _cursorIndexOfReceiverQr = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_qr");
      final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
      final int _cursorIndexOfClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "click_time");
      // Rows arrive newest first from the ORDER BY, and appending keeps that order in the list.
      final List<ClickButtonEvent> _result = new ArrayList<ClickButtonEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClickButtonEvent _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpButtonId;
        if (_cursor.isNull(_cursorIndexOfButtonId)) {
          _tmpButtonId = null;
        } else {
          _tmpButtonId = _cursor.getString(_cursorIndexOfButtonId);
        }
        final String _tmpReceiverQr;
        if (_cursor.isNull(_cursorIndexOfReceiverQr)) {
          _tmpReceiverQr = null;
        } else {
          _tmpReceiverQr = _cursor.getString(_cursorIndexOfReceiverQr);
        }
        final String _tmpChannels;
        if (_cursor.isNull(_cursorIndexOfChannels)) {
          _tmpChannels = null;
        } else {
          _tmpChannels = _cursor.getString(_cursorIndexOfChannels);
        }
        final long _tmpClickTime;
        _tmpClickTime = _cursor.getLong(_cursorIndexOfClickTime);
        _item = new ClickButtonEvent(_tmpId,_tmpButtonId,_tmpReceiverQr,_tmpChannels,_tmpClickTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Runs even when reading a row throws, so the pooled query is always handed back.
      _statement.release();
    }
  }

  // No converters are needed, since every column maps to a number or a string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

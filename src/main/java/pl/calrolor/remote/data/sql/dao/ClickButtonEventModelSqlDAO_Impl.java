/*
 * Persists click events in click_button_events through Room and reads them back, either all at
 * once or filtered by receiver and channel. Each row holds an id, button and receiver identifiers
 * as text, a comma-separated channels string and a long click_time. Writes go through adapters
 * built in the constructor and run in per-call transactions. Both getAll methods run SELECT
 * queries and map each row by column name into a ClickButtonEvent. The single and list inserts
 * differ on an id conflict: the single insert fails, while the list insert overwrites.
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

import pl.calrolor.remote.data.sql.models.ClickButtonEvent;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClickButtonEventModelSqlDAO_Impl implements ClickButtonEventModelSqlDAO {
  private final RoomDatabase __db;

  // Adapter for single inserts; it uses OR ABORT, unlike the list adapter below.
  private final EntityInsertionAdapter<ClickButtonEvent> __insertionAdapterOfClickButtonEvent;

  private final EntityInsertionAdapter<ClickButtonEvent> __insertionAdapterOfClickButtonEvent_1;

  private final EntityDeletionOrUpdateAdapter<ClickButtonEvent> __deletionAdapterOfClickButtonEvent;

  public ClickButtonEventModelSqlDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClickButtonEvent = new EntityInsertionAdapter<ClickButtonEvent>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a fresh event need not pick its own id if id is an
        // integer primary key. A nonzero id that is already stored makes the insert throw.
        return "INSERT OR ABORT INTO `click_button_events` (`id`,`button_id`,`receiver_qr`,`channels`,`click_time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClickButtonEvent value) {
        stmt.bindLong(1, value.getId());
        // Each text column binds SQL NULL when its getter returns null. That is why button_id,
        // receiver_qr and channels are null-checked one by one, while id and click_time are bound
        // directly.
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
        // click_time is written as a long and getAll reads it back with getLong, so the full value
        // survives the round trip.
        stmt.bindLong(5, value.getClickTime());
      }
    };
    this.__insertionAdapterOfClickButtonEvent_1 = new EntityInsertionAdapter<ClickButtonEvent>(__db) {
      @Override
      public String createQuery() {
        // List inserts use OR REPLACE, so a row with the same id is overwritten.
        return "INSERT OR REPLACE INTO `click_button_events` (`id`,`button_id`,`receiver_qr`,`channels`,`click_time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClickButtonEvent value) {
        stmt.bindLong(1, value.getId());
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
        // Only the id selects the row to delete; an event read back by getAll carries its stored
        // id and so deletes its own row.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(final ClickButtonEvent model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert aborts on a conflict, the exception leaves setTransactionSuccessful uncalled
      // and endTransaction rolls back.
      __insertionAdapterOfClickButtonEvent.insert(model);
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
      // One transaction covers the list. A row whose id is already stored replaces it.
      __insertionAdapterOfClickButtonEvent_1.insert(models);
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
      __deletionAdapterOfClickButtonEvent.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ClickButtonEvent> getAll() {
    final String _sql = "SELECT * FROM click_button_events";
    // Rows come back in whatever order SQLite yields, since this query has no ORDER BY, unlike the
    // filtered getAll.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is closed and the pooled statement released in finally, even if a column lookup
    // throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfButtonId = CursorUtil.getColumnIndexOrThrow(_cursor, "button_id");
      final int _cursorIndexOfReceiverQr = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_qr");
      final int _cursorIndexOfChannels = CursorUtil.getColumnIndexOrThrow(_cursor, "channels");
      final int _cursorIndexOfClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "click_time");
      // Capacity comes from the row count, so the list does not grow while rows are added.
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
      _statement.release();
    }
  }

  @Override
  public List<ClickButtonEvent> getAll(final String receiverQr, final int channel) {
    // channel must equal one whole entry of the comma-separated channels. For example, channel 1
    // matches "1" and "1,3" but not "12" or "21". Results come newest first by click_time.
    final String _sql = "SELECT * FROM click_button_events WHERE receiver_qr = ? AND ',' || channels || ',' LIKE '%,' || ? || ',%' ORDER BY click_time DESC";
    // Two placeholders: the receiver and the channel.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null receiverQr is bound as NULL. Because receiver_qr = NULL is never true in SQL, the
    // result is then an empty list.
    if (receiverQr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, receiverQr);
    }
    _argIndex = 2;
    // The channel is bound as a number and concatenated into the pattern as text. For channel 3
    // and channels "1,3", the query compares ",1,3," against "%,3,%", which matches. A row whose
    // channels is NULL yields a NULL string and is never returned.
    _statement.bindLong(_argIndex, channel);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Empty when no event of that receiver lists the channel.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No column needs a type converter, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

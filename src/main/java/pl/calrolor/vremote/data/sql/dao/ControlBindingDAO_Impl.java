/*
 * Stores and reads ControlBinding rows in the control_bindings table through Room. The constructor
 * builds every statement adapter once, and each write method runs its adapter inside a transaction
 * that commits only if setTransactionSuccessful is reached before endTransaction runs in finally.
 * Delete and update find a row by buttonId, buttonNumber and receiverQr together, and the boolean
 * column is stored as 1 or 0. getAll maps each row back into a new ControlBinding by column name.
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

import pl.calrolor.vremote.data.sql.models.ControlBinding;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ControlBindingDAO_Impl implements ControlBindingDAO {
  // Database shared by all adapters and by the begin/end transaction calls in every method.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ControlBinding> __insertionAdapterOfControlBinding;

  // Used by insert(List). It has the same SQL and binding as the single-row adapter above.
  private final EntityInsertionAdapter<ControlBinding> __insertionAdapterOfControlBinding_1;

  // The key bound here is the three columns buttonId, buttonNumber and receiverQr; buttonDesc and
  // isInputStatusBound play no part in which row is deleted.
  private final EntityDeletionOrUpdateAdapter<ControlBinding> __deletionAdapterOfControlBinding;

  // Parameters 1 to 5 are the new values and 6 to 8 are the key, both read from the same object,
  // so the key columns are set to the values they already hold and only buttonDesc and
  // isInputStatusBound really change. OR ABORT stops the statement on a constraint clash.
  private final EntityDeletionOrUpdateAdapter<ControlBinding> __updateAdapterOfControlBinding;

  // One compiled DELETE that is acquired and released on every deleteByReceiverQr call instead of
  // being rebuilt.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByReceiverQr;

  public ControlBindingDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Used for single-row inserts. OR REPLACE overwrites a row that clashes with the incoming one.
    this.__insertionAdapterOfControlBinding = new EntityInsertionAdapter<ControlBinding>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `control_bindings` (`buttonId`,`buttonNumber`,`buttonDesc`,`receiverQr`,`isInputStatusBound`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ControlBinding value) {
        stmt.bindLong(1, value.getButtonId());
        stmt.bindLong(2, value.getButtonNumber());
        if (value.getButtonDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getButtonDesc());
        }
        if (value.getReceiverQr() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReceiverQr());
        }
        final int _tmp;
        // True is stored as 1 and false as 0; getAll reads any non-zero value back as true.
        _tmp = value.isInputStatusBound() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__insertionAdapterOfControlBinding_1 = new EntityInsertionAdapter<ControlBinding>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `control_bindings` (`buttonId`,`buttonNumber`,`buttonDesc`,`receiverQr`,`isInputStatusBound`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ControlBinding value) {
        stmt.bindLong(1, value.getButtonId());
        stmt.bindLong(2, value.getButtonNumber());
        if (value.getButtonDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getButtonDesc());
        }
        if (value.getReceiverQr() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReceiverQr());
        }
        final int _tmp;
        _tmp = value.isInputStatusBound() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfControlBinding = new EntityDeletionOrUpdateAdapter<ControlBinding>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `control_bindings` WHERE `buttonId` = ? AND `buttonNumber` = ? AND `receiverQr` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ControlBinding value) {
        stmt.bindLong(1, value.getButtonId());
        stmt.bindLong(2, value.getButtonNumber());
        if (value.getReceiverQr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getReceiverQr());
        }
      }
    };
    this.__updateAdapterOfControlBinding = new EntityDeletionOrUpdateAdapter<ControlBinding>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `control_bindings` SET `buttonId` = ?,`buttonNumber` = ?,`buttonDesc` = ?,`receiverQr` = ?,`isInputStatusBound` = ? WHERE `buttonId` = ? AND `buttonNumber` = ? AND `receiverQr` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ControlBinding value) {
        stmt.bindLong(1, value.getButtonId());
        stmt.bindLong(2, value.getButtonNumber());
        if (value.getButtonDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getButtonDesc());
        }
        if (value.getReceiverQr() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReceiverQr());
        }
        final int _tmp;
        _tmp = value.isInputStatusBound() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The WHERE key is taken from the same object, so a binding whose key differs from the
        // stored row updates nothing.
        stmt.bindLong(6, value.getButtonId());
        stmt.bindLong(7, value.getButtonNumber());
        if (value.getReceiverQr() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReceiverQr());
        }
      }
    };
    this.__preparedStmtOfDeleteByReceiverQr = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM control_bindings WHERE receiverQr = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ControlBinding model) {
    // Room's guard run before blocking database work on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfControlBinding.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      // If the insert throws, setTransactionSuccessful is never reached, so endTransaction rolls
      // the row back.
      __db.endTransaction();
    }
  }

  // Like insert(model), this path replaces clashing rows. The whole list is written in one
  // transaction.
  @Override
  public void insert(final List<ControlBinding> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfControlBinding_1.insert(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ControlBinding model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so a model that matches no row is ignored without
      // error.
      __deletionAdapterOfControlBinding.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<ControlBinding> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every model is updated in this one transaction; an exception from any of them rolls back
      // the whole list.
      __updateAdapterOfControlBinding.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByReceiverQr(final String receiverQr) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction opens and returned to the pool in
    // finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByReceiverQr.acquire();
    int _argIndex = 1;
    if (receiverQr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, receiverQr);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded; zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the next call can reuse the same compiled statement.
      __preparedStmtOfDeleteByReceiverQr.release(_stmt);
    }
  }

  @Override
  public List<ControlBinding> getAll() {
    final String _sql = "SELECT * FROM control_bindings";
    // The query takes no bind arguments, hence the count 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, so column order under SELECT * does not matter; a
      // missing column throws here instead of misreading data.
      final int _cursorIndexOfButtonId = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonId");
      final int _cursorIndexOfButtonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonNumber");
      final int _cursorIndexOfButtonDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonDesc");
      final int _cursorIndexOfReceiverQr = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverQr");
      final int _cursorIndexOfIsInputStatusBound = CursorUtil.getColumnIndexOrThrow(_cursor, "isInputStatusBound");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<ControlBinding> _result = new ArrayList<ControlBinding>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ControlBinding _item;
        final int _tmpButtonId;
        _tmpButtonId = _cursor.getInt(_cursorIndexOfButtonId);
        final int _tmpButtonNumber;
        _tmpButtonNumber = _cursor.getInt(_cursorIndexOfButtonNumber);
        final String _tmpButtonDesc;
        // The text columns check isNull first so SQL NULL becomes Java null rather than whatever
        // getString would return.
        if (_cursor.isNull(_cursorIndexOfButtonDesc)) {
          _tmpButtonDesc = null;
        } else {
          _tmpButtonDesc = _cursor.getString(_cursorIndexOfButtonDesc);
        }
        final String _tmpReceiverQr;
        if (_cursor.isNull(_cursorIndexOfReceiverQr)) {
          _tmpReceiverQr = null;
        } else {
          _tmpReceiverQr = _cursor.getString(_cursorIndexOfReceiverQr);
        }
        final boolean _tmpIsInputStatusBound;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsInputStatusBound);
        // For example a stored 1 gives true and 0 gives false.
        _tmpIsInputStatusBound = _tmp != 0;
        _item = new ControlBinding(_tmpButtonId,_tmpButtonNumber,_tmpButtonDesc,_tmpReceiverQr,_tmpIsInputStatusBound);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are freed whether the loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Every column maps straight to int, String or boolean, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

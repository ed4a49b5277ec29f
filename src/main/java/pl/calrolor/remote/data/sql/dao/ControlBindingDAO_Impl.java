/*
 * Reads and writes rows of the control_bindings table as ControlBinding objects through Room,
 * using the one RoomDatabase held in __db. The constructor compiles insert, delete and update
 * adapters plus one shared delete-by-receiverQr statement. Each write method asserts it is not
 * inside a suspending transaction, then runs its statement between beginTransaction and
 * endTransaction and marks success only after the statement returns, so a thrown exception rolls
 * the whole call back. Delete and update find a row by buttonId, buttonNumber and receiverQr
 * together, and getAll maps every row into a new ControlBinding.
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

import pl.calrolor.remote.data.sql.models.ControlBinding;

@SuppressWarnings("unchecked")
public final class ControlBindingDAO_Impl implements ControlBindingDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ControlBinding> __insertionAdapterOfControlBinding;

  private final EntityDeletionOrUpdateAdapter<ControlBinding> __deletionAdapterOfControlBinding;

  private final EntityDeletionOrUpdateAdapter<ControlBinding> __updateAdapterOfControlBinding;

  /**
   * One compiled statement lent out by acquire and handed back by release, so each use must
   * release what it acquired.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByReceiverQr;

  public ControlBindingDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Used for single and list inserts. OR ABORT makes a row whose key is already present fail
    // with a constraint exception, and the surrounding transaction then commits nothing.
    this.__insertionAdapterOfControlBinding = new EntityInsertionAdapter<ControlBinding>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `control_bindings` (`buttonId`,`buttonNumber`,`buttonDesc`,`receiverQr`,`isInputStatusBound`) VALUES (?,?,?,?,?)";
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
        // The boolean is stored as an integer, true as 1 and false as 0, and getAll turns it back.
        final int _tmp;
        _tmp = value.isInputStatusBound() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    // Matches on buttonId, buttonNumber and receiverQr only, so the model's buttonDesc and
    // isInputStatusBound play no part. A null receiverQr binds NULL, and SQL's receiverQr = NULL
    // is never true, so such a model deletes no row.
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
    // SET writes all five columns from the model and WHERE binds the key from that same model, so
    // a row is found by the values it is being set to and only buttonDesc and isInputStatusBound
    // can actually change. A model with no matching row updates nothing and raises no error.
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
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if insert returns; otherwise the exception skips
      // it, and endTransaction in finally rolls back before the exception reaches the caller.
      __insertionAdapterOfControlBinding.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<ControlBinding> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All models share one transaction: for a list of three where the second already exists, the
      // first is rolled back too and none is kept. An empty list commits an empty transaction.
      __insertionAdapterOfControlBinding.insert(models);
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
      // The count of deleted rows that handle returns is dropped, so callers cannot tell whether
      // anything matched.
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
      // Runs the update once per model in list order inside one transaction; an exception from any
      // of them undoes the earlier updates as well.
      __updateAdapterOfControlBinding.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByReceiverQr(final String qr) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before beginTransaction, and release follows endTransaction in the finally
    // block, so the statement goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByReceiverQr.acquire();
    int _argIndex = 1;
    // A null qr binds NULL, which receiverQr = ? cannot match, so nothing is deleted.
    if (qr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, qr);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByReceiverQr.release(_stmt);
    }
  }

  @Override
  public List<ControlBinding> getAll() {
    final String _sql = "SELECT * FROM control_bindings";
    // Pooled query with zero bind arguments; the finally block releases it after closing the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once before the loop, so SELECT * column order does not
      // matter, and a missing column throws.
      final int _cursorIndexOfButtonId = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonId");
      final int _cursorIndexOfButtonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonNumber");
      final int _cursorIndexOfButtonDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonDesc");
      final int _cursorIndexOfReceiverQr = CursorUtil.getColumnIndexOrThrow(_cursor, "receiverQr");
      final int _cursorIndexOfIsInputStatusBound = CursorUtil.getColumnIndexOrThrow(_cursor, "isInputStatusBound");
      final List<ControlBinding> _result = new ArrayList<ControlBinding>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ControlBinding _item;
        final int _tmpButtonId;
        _tmpButtonId = _cursor.getInt(_cursorIndexOfButtonId);
        final int _tmpButtonNumber;
        _tmpButtonNumber = _cursor.getInt(_cursorIndexOfButtonNumber);
        final String _tmpButtonDesc;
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
        // Any nonzero stored value reads as true: 1 gives true, 0 gives false.
        _tmpIsInputStatusBound = _tmp != 0;
        _item = new ControlBinding(_tmpButtonId,_tmpButtonNumber,_tmpButtonDesc,_tmpReceiverQr,_tmpIsInputStatusBound);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every column maps straight to int, String or boolean, so no type converters are
   * required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

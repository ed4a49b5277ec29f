/*
 * Stores, changes and reads dashboards in a Room-managed SQLite database, and loads each dashboard
 * with its buttons and each button's channels. Every write runs in its own transaction, through
 * the insertion, deletion and update adapters or the shared delete-by-name statement. A write
 * commits only if setTransactionSuccessful is reached before endTransaction. Reads that return
 * buttons make two passes over the dashboard cursor: the first collects dashboard ids into a
 * LongSparseArray of empty lists, the relation fetchers fill those lists from buttons and then
 * from buttons_channels, and the second pass wraps each row around its filled list. The remaining
 * public methods pass this DAO to bodies in UserDashboardDAO.DefaultImpls, and two of them wrap
 * that call in a transaction.
 */
package pl.calrolor.vremote.data.sql.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import pl.calrolor.vremote.data.sql.AppDatabase;
import pl.calrolor.vremote.data.sql.models.ButtonChannel;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;
import pl.calrolor.vremote.data.sql.models.ReceiverButtonWithChannels;
import pl.calrolor.vremote.data.sql.models.UserDashboard;
import pl.calrolor.vremote.data.sql.models.UserDashboardWithButtons;

/**
 * Room DAO for the dashboards table. Reads with buttons fill them from buttons by dashboard_id,
 * and each button's channels from buttons_channels by button_internal_id. The Maybe and Single
 * queries run when subscribed, on the subscribing thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDashboardDAO_Impl implements UserDashboardDAO {
    // Database that owns the connection; every adapter and statement below is built against it,
    // and every method here begins and ends its transactions on it.
    private final RoomDatabase __db;

    // Writes one or many dashboards with INSERT OR REPLACE, so an id that already exists makes
    // SQLite drop the old row and store the new one instead of failing.
    private final EntityInsertionAdapter<UserDashboard> __insertionAdapterOfUserDashboard;

    // Deletes by primary key alone; no other field of the passed dashboard is read.
    private final EntityDeletionOrUpdateAdapter<UserDashboard> __deletionAdapterOfUserDashboard;

    // Updates the row whose id matches the dashboard's id; with OR REPLACE, a row that clashes on
    // a uniqueness constraint is removed rather than the update aborting.
    private final EntityDeletionOrUpdateAdapter<UserDashboard> __updateAdapterOfUserDashboard;

    // Reusable compiled delete-by-name; every acquire must be paired with a release so the
    // statement can be handed out again.
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    // Builds every write statement up front; the SQL text is fixed, so each call only binds
    // values.
    public UserDashboardDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserDashboard = new EntityInsertionAdapter<UserDashboard>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 becomes NULL, so the table picks the key of a new dashboard.
                return "INSERT OR REPLACE INTO `dashboards` (`id`,`name`,`oldName`,`androidAutoDashboard`) VALUES (nullif(?, 0),?,?,?)";
            }

            // Binds in the column order id, name, oldName, androidAutoDashboard, matching the four
            // placeholders of the INSERT.
            @Override
            public void bind(SupportSQLiteStatement stmt, UserDashboard value) {
                // A new dashboard with id 0 binds 0, which nullif turns into NULL, so SQLite
                // assigns the next rowid; an id such as 7 writes row 7, replacing it if present.
                stmt.bindLong(1, value.getId());
                // Null strings go through bindNull so the column receives SQL NULL.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getOldName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getOldName());
                }
                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0; the Android
                // Auto lookup below matches exactly 1.
                _tmp = value.getAndroidAutoDashboard() ? 1 : 0;
                stmt.bindLong(4, _tmp);
            }
        };
        this.__deletionAdapterOfUserDashboard = new EntityDeletionOrUpdateAdapter<UserDashboard>(__db) {
            @Override
            public String createQuery() {
                // The dashboard's buttons are not tied to it by a foreign key and stay.
                return "DELETE FROM `dashboards` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserDashboard value) {
                // Only the key is bound; with no matching row the delete changes nothing and
                // reports no error.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfUserDashboard = new EntityDeletionOrUpdateAdapter<UserDashboard>(__db) {
            @Override
            public String createQuery() {
                // The SET writes the id it filters on, so this statement never changes a
                // dashboard's key.
                return "UPDATE OR REPLACE `dashboards` SET `id` = ?,`name` = ?,`oldName` = ?,`androidAutoDashboard` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserDashboard value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getOldName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getOldName());
                }
                final int _tmp;
                _tmp = value.getAndroidAutoDashboard() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                // The fifth placeholder is the WHERE key and gets the same value as the first,
                // e.g. id 4 is bound at positions 1 and 5, so row 4 is updated in place.
                stmt.bindLong(5, value.getId());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every dashboard row carrying that name, however many there are.
                final String _query = "DELETE FROM dashboards WHERE name = ?";
                return _query;
            }
        };
    }

    // Returns the rowid SQLite reports for the insert, which for an id of 0 is the key the table
    // just picked.
    @Override
    public long insert(final UserDashboard model) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfUserDashboard.insertAndReturnId(model);
            // If insertAndReturnId throws, this line is skipped and endTransaction rolls the
            // insert back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // All rows go in one transaction, so a failure on any one rolls back the whole list; an empty
    // list writes nothing.
    @Override
    public void insert(final List<UserDashboard> models) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserDashboard.insert(models);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final UserDashboard model) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfUserDashboard.handle(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Each dashboard is updated by its own id inside a single transaction; handleMultiple's
    // affected-row count is not returned.
    @Override
    public void update(final List<UserDashboard> models) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfUserDashboard.handleMultiple(models);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final UserDashboard model) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfUserDashboard.handle(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final String name) {
        __db.assertNotSuspendingTransaction();
        // The statement is taken before binding and is given back in the finally, even when the
        // delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // A null name binds NULL, and name = NULL is never true in SQL, so nothing is deleted.
        if (name == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, name);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released only after the transaction ends, so another caller can reuse the statement
            // once this delete is done.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    // Runs the dashboard query and both relation fetches in one transaction, so dashboards,
    // buttons and channels are read from the same database state.
    @Override
    public List<UserDashboardWithButtons> _getAllWithButtons() {
        final String _sql = "SELECT * FROM dashboards";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfOldName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldName");
                final int _cursorIndexOfAndroidAutoDashboard = CursorUtil.getColumnIndexOrThrow(_cursor, "androidAutoDashboard");
                // Maps each dashboard id to the list that will receive its buttons; a repeated id
                // reuses the list already stored.
                final LongSparseArray<ArrayList<ReceiverButtonWithChannels>> _collectionButtonsWithChannels = new LongSparseArray<ArrayList<ReceiverButtonWithChannels>>();
                while (_cursor.moveToNext()) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<ReceiverButtonWithChannels> _tmpButtonsWithChannelsCollection = _collectionButtonsWithChannels.get(_tmpKey);
                    if (_tmpButtonsWithChannelsCollection == null) {
                        _tmpButtonsWithChannelsCollection = new ArrayList<ReceiverButtonWithChannels>();
                        _collectionButtonsWithChannels.put(_tmpKey, _tmpButtonsWithChannelsCollection);
                    }
                }
                // Rewinds to before the first row so the second moveToNext loop starts at row 0;
                // the relation fetch runs in between, so the lists are full when results are
                // built.
                _cursor.moveToPosition(-1);
                __fetchRelationshipbuttonsAspldtmVremoteDataSqlModelsReceiverButtonWithChannels(_collectionButtonsWithChannels);
                // Sized to the row count, since each dashboard row yields exactly one result.
                final List<UserDashboardWithButtons> _result = new ArrayList<UserDashboardWithButtons>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final UserDashboardWithButtons _item;
                    final UserDashboard _tmpDashboard;
                    final boolean _isNull;
                    // The dashboard is left null only when all four columns are NULL; a single
                    // non-null column is enough to build a UserDashboard.
                    _isNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfOldName) && _cursor.isNull(_cursorIndexOfAndroidAutoDashboard);
                    if (_isNull) {
                        _tmpDashboard = null;
                    } else {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpOldName;
                        if (_cursor.isNull(_cursorIndexOfOldName)) {
                            _tmpOldName = null;
                        } else {
                            _tmpOldName = _cursor.getString(_cursorIndexOfOldName);
                        }
                        final boolean _tmpAndroidAutoDashboard;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAndroidAutoDashboard);
                        // Any nonzero stored value reads as true, e.g. 1 gives true and 0 gives
                        // false.
                        _tmpAndroidAutoDashboard = _tmp != 0;
                        _tmpDashboard = new UserDashboard(_tmpId,_tmpName,_tmpOldName,_tmpAndroidAutoDashboard);
                    }
                    ArrayList<ReceiverButtonWithChannels> _tmpButtonsWithChannelsCollection_1 = null;
                    final long _tmpKey_1;
                    // Looks up the list filled for this id; the null fallback gives an empty
                    // button list rather than null.
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    _tmpButtonsWithChannelsCollection_1 = _collectionButtonsWithChannels.get(_tmpKey_1);
                    if (_tmpButtonsWithChannelsCollection_1 == null) {
                        _tmpButtonsWithChannelsCollection_1 = new ArrayList<ReceiverButtonWithChannels>();
                    }
                    _item = new UserDashboardWithButtons(_tmpDashboard,_tmpButtonsWithChannelsCollection_1);
                    _result.add(_item);
                }
                // The cursor and statement close in the inner finally before the transaction ends
                // in the outer one.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public UserDashboardWithButtons _findByName(final String name) {
        // No row gives null.
        final String _sql = "SELECT * FROM dashboards WHERE name = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null name binds NULL, which equals no row, so the method returns null.
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfOldName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldName");
                final int _cursorIndexOfAndroidAutoDashboard = CursorUtil.getColumnIndexOrThrow(_cursor, "androidAutoDashboard");
                final LongSparseArray<ArrayList<ReceiverButtonWithChannels>> _collectionButtonsWithChannels = new LongSparseArray<ArrayList<ReceiverButtonWithChannels>>();
                // With LIMIT 1 this loop adds at most one key, so the relation fetch issues one
                // small query.
                while (_cursor.moveToNext()) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<ReceiverButtonWithChannels> _tmpButtonsWithChannelsCollection = _collectionButtonsWithChannels.get(_tmpKey);
                    if (_tmpButtonsWithChannelsCollection == null) {
                        _tmpButtonsWithChannelsCollection = new ArrayList<ReceiverButtonWithChannels>();
                        _collectionButtonsWithChannels.put(_tmpKey, _tmpButtonsWithChannelsCollection);
                    }
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipbuttonsAspldtmVremoteDataSqlModelsReceiverButtonWithChannels(_collectionButtonsWithChannels);
                final UserDashboardWithButtons _result;
                // moveToFirst is false on an empty cursor, which leaves the result null.
                if (_cursor.moveToFirst()) {
                    final UserDashboard _tmpDashboard;
                    final boolean _isNull;
                    _isNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfOldName) && _cursor.isNull(_cursorIndexOfAndroidAutoDashboard);
                    if (_isNull) {
                        _tmpDashboard = null;
                    } else {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpOldName;
                        if (_cursor.isNull(_cursorIndexOfOldName)) {
                            _tmpOldName = null;
                        } else {
                            _tmpOldName = _cursor.getString(_cursorIndexOfOldName);
                        }
                        final boolean _tmpAndroidAutoDashboard;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfAndroidAutoDashboard);
                        _tmpAndroidAutoDashboard = _tmp != 0;
                        _tmpDashboard = new UserDashboard(_tmpId,_tmpName,_tmpOldName,_tmpAndroidAutoDashboard);
                    }
                    ArrayList<ReceiverButtonWithChannels> _tmpButtonsWithChannelsCollection_1 = null;
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    _tmpButtonsWithChannelsCollection_1 = _collectionButtonsWithChannels.get(_tmpKey_1);
                    if (_tmpButtonsWithChannelsCollection_1 == null) {
                        _tmpButtonsWithChannelsCollection_1 = new ArrayList<ReceiverButtonWithChannels>();
                    }
                    _result = new UserDashboardWithButtons(_tmpDashboard,_tmpButtonsWithChannelsCollection_1);
                } else {
                    _result = null;
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // The name is bound now, but the query runs only when the Maybe is subscribed, and each
    // subscription runs it again against current data.
    @Override
    public Maybe<UserDashboardWithButtons> _findByNameMaybe(final String name) {
        final String _sql = "SELECT * FROM dashboards WHERE name = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        // A null result completes the Maybe empty.
        return Maybe.fromCallable(new Callable<UserDashboardWithButtons>() {
            @Override
            public UserDashboardWithButtons call() throws Exception {
                // As in the blocking lookup, the dashboard query and the relation fetches share
                // this one transaction.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfOldName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldName");
                        final int _cursorIndexOfAndroidAutoDashboard = CursorUtil.getColumnIndexOrThrow(_cursor, "androidAutoDashboard");
                        final LongSparseArray<ArrayList<ReceiverButtonWithChannels>> _collectionButtonsWithChannels = new LongSparseArray<ArrayList<ReceiverButtonWithChannels>>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<ReceiverButtonWithChannels> _tmpButtonsWithChannelsCollection = _collectionButtonsWithChannels.get(_tmpKey);
                            if (_tmpButtonsWithChannelsCollection == null) {
                                _tmpButtonsWithChannelsCollection = new ArrayList<ReceiverButtonWithChannels>();
                                _collectionButtonsWithChannels.put(_tmpKey, _tmpButtonsWithChannelsCollection);
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipbuttonsAspldtmVremoteDataSqlModelsReceiverButtonWithChannels(_collectionButtonsWithChannels);
                        final UserDashboardWithButtons _result;
                        if (_cursor.moveToFirst()) {
                            final UserDashboard _tmpDashboard;
                            final boolean _isNull;
                            _isNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfOldName) && _cursor.isNull(_cursorIndexOfAndroidAutoDashboard);
                            if (_isNull) {
                                _tmpDashboard = null;
                            } else {
                                final int _tmpId;
                                _tmpId = _cursor.getInt(_cursorIndexOfId);
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                final String _tmpOldName;
                                if (_cursor.isNull(_cursorIndexOfOldName)) {
                                    _tmpOldName = null;
                                } else {
                                    _tmpOldName = _cursor.getString(_cursorIndexOfOldName);
                                }
                                final boolean _tmpAndroidAutoDashboard;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfAndroidAutoDashboard);
                                _tmpAndroidAutoDashboard = _tmp != 0;
                                _tmpDashboard = new UserDashboard(_tmpId,_tmpName,_tmpOldName,_tmpAndroidAutoDashboard);
                            }
                            ArrayList<ReceiverButtonWithChannels> _tmpButtonsWithChannelsCollection_1 = null;
                            final long _tmpKey_1;
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            _tmpButtonsWithChannelsCollection_1 = _collectionButtonsWithChannels.get(_tmpKey_1);
                            if (_tmpButtonsWithChannelsCollection_1 == null) {
                                _tmpButtonsWithChannelsCollection_1 = new ArrayList<ReceiverButtonWithChannels>();
                            }
                            _result = new UserDashboardWithButtons(_tmpDashboard,_tmpButtonsWithChannelsCollection_1);
                        } else {
                            _result = null;
                        }
                        // Returning null from fromCallable completes the Maybe without a value.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            // The bound statement is shared by every subscription, so it goes back to the pool
            // only when this callable is garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Maybe<UserDashboardWithButtons> _findAndroidAutoMaybe() {
        // Matches rows stored with flag 1, which is how the adapters write true; with no ORDER BY,
        // if several dashboards are flagged, the query does not fix which one comes back.
        final String _sql = "SELECT * FROM dashboards WHERE androidAutoDashboard = 1 LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // A null result completes the Maybe empty.
        return Maybe.fromCallable(new Callable<UserDashboardWithButtons>() {
            @Override
            public UserDashboardWithButtons call() throws Exception {
                // Dashboard and button reads share one transaction, as in the other lookups.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfOldName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldName");
                        final int _cursorIndexOfAndroidAutoDashboard = CursorUtil.getColumnIndexOrThrow(_cursor, "androidAutoDashboard");
                        final LongSparseArray<ArrayList<ReceiverButtonWithChannels>> _collectionButtonsWithChannels = new LongSparseArray<ArrayList<ReceiverButtonWithChannels>>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            ArrayList<ReceiverButtonWithChannels> _tmpButtonsWithChannelsCollection = _collectionButtonsWithChannels.get(_tmpKey);
                            if (_tmpButtonsWithChannelsCollection == null) {
                                _tmpButtonsWithChannelsCollection = new ArrayList<ReceiverButtonWithChannels>();
                                _collectionButtonsWithChannels.put(_tmpKey, _tmpButtonsWithChannelsCollection);
                            }
                        }
                        _cursor.moveToPosition(-1);
                        __fetchRelationshipbuttonsAspldtmVremoteDataSqlModelsReceiverButtonWithChannels(_collectionButtonsWithChannels);
                        final UserDashboardWithButtons _result;
                        if (_cursor.moveToFirst()) {
                            final UserDashboard _tmpDashboard;
                            final boolean _isNull;
                            _isNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfOldName) && _cursor.isNull(_cursorIndexOfAndroidAutoDashboard);
                            if (_isNull) {
                                _tmpDashboard = null;
                            } else {
                                final int _tmpId;
                                _tmpId = _cursor.getInt(_cursorIndexOfId);
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                final String _tmpOldName;
                                if (_cursor.isNull(_cursorIndexOfOldName)) {
                                    _tmpOldName = null;
                                } else {
                                    _tmpOldName = _cursor.getString(_cursorIndexOfOldName);
                                }
                                final boolean _tmpAndroidAutoDashboard;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfAndroidAutoDashboard);
                                _tmpAndroidAutoDashboard = _tmp != 0;
                                _tmpDashboard = new UserDashboard(_tmpId,_tmpName,_tmpOldName,_tmpAndroidAutoDashboard);
                            }
                            ArrayList<ReceiverButtonWithChannels> _tmpButtonsWithChannelsCollection_1 = null;
                            final long _tmpKey_1;
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            _tmpButtonsWithChannelsCollection_1 = _collectionButtonsWithChannels.get(_tmpKey_1);
                            if (_tmpButtonsWithChannelsCollection_1 == null) {
                                _tmpButtonsWithChannelsCollection_1 = new ArrayList<ReceiverButtonWithChannels>();
                            }
                            _result = new UserDashboardWithButtons(_tmpDashboard,_tmpButtonsWithChannelsCollection_1);
                        } else {
                            _result = null;
                        }
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            // Release waits for garbage collection because every subscription reuses the
            // statement.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Reads one table in a single forward pass, so it runs with no transaction and asks for no
    // copied cursor.
    @Override
    public Single<List<String>> getAllNames() {
        final String _sql = "SELECT name FROM dashboards";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        // Column 0 is the only selected column; a dashboard whose name is NULL
                        // adds a null entry rather than being skipped.
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getString(0);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // EXISTS yields one row holding 0 or 1, e.g. 1 when any dashboard has that name; a null name
    // yields 0 because name = NULL matches nothing.
    @Override
    public boolean existsByName(final String name) {
        final String _sql = "SELECT EXISTS(SELECT 1 FROM dashboards WHERE name = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                // Reached only if the cursor has no row; EXISTS always returns one, and the answer
                // then stays false.
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // True when the table holds at least one dashboard, false when it is empty.
    @Override
    public boolean any() {
        final String _sql = "SELECT EXISTS(SELECT 1 FROM dashboards)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Delegates to the interface's default body, passing this DAO as the object that body runs its
    // calls on.
    @Override
    public List<UserDashboard> getAllWithButtons() {
        return UserDashboardDAO.DefaultImpls.getAllWithButtons(this);
    }

    // Same delegation, with the name passed through unchanged.
    @Override
    public UserDashboard findByName(final String name) {
        return UserDashboardDAO.DefaultImpls.findByName(this, name);
    }

    @Override
    public Maybe<UserDashboard> findByNameMaybe(final String name) {
        return UserDashboardDAO.DefaultImpls.findByNameMaybe(this, name);
    }

    // Delegates with no arguments besides this DAO.
    @Override
    public Maybe<UserDashboard> findAndroidAutoDashboard() {
        return UserDashboardDAO.DefaultImpls.findAndroidAutoDashboard(this);
    }

    @Override
    public void insertFull(final AppDatabase database, final UserDashboard dashboard,
            final List<ReceiverButton> dashboardButtonsRoom) {
        // The body lives in UserDashboardDAO.DefaultImpls and runs here in one transaction.
        __db.beginTransaction();
        // DAO calls made inside begin their own transactions, which nest in this one; nothing
        // commits until this outer transaction ends successfully, so a throw anywhere in the body
        // rolls all of it back.
        try {
            UserDashboardDAO.DefaultImpls.insertFull(UserDashboardDAO_Impl.this, database, dashboard, dashboardButtonsRoom);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteDashboard(final AppDatabase database, final String name) {
        // Same all-or-nothing wrapper as insertFull, around the default deleteDashboard body.
        __db.beginTransaction();
        try {
            UserDashboardDAO.DefaultImpls.deleteDashboard(UserDashboardDAO_Impl.this, database, name);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // This DAO needs no type converters, since every column here maps to a number, a String or a
    // boolean.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Fills each list in _map with the buttons whose dashboard_id is its key, each with its channels.
    private void __fetchRelationshipbuttonsAspldtmVremoteDataSqlModelsReceiverButtonWithChannels(
            final LongSparseArray<ArrayList<ReceiverButtonWithChannels>> _map) {
        // An empty map would give IN () with no placeholders, so the method returns before
        // building a query.
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: fetch in chunks of 999
        if (_map.size() > 999) {
            // Example: 2500 keys are sent as calls with 999, 999 and 502 keys; each chunk holds
            // the same list objects as _map, so filling a chunk fills the caller's lists.
            LongSparseArray<ArrayList<ReceiverButtonWithChannels>> _tmpInnerMap = new LongSparseArray<ArrayList<ReceiverButtonWithChannels>>(999);
            final int _limit = _map.size();
            int _mapIndex = 0;
            int _tmpIndex = 0;
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // A full chunk is fetched at once and a fresh map starts the next chunk.
                if (_tmpIndex == 999) {
                    __fetchRelationshipbuttonsAspldtmVremoteDataSqlModelsReceiverButtonWithChannels(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<ReceiverButtonWithChannels>>(999);
                    _tmpIndex = 0;
                }
            }
            // Fetches the last partial chunk, if any keys are left over.
            if (_tmpIndex > 0) {
                __fetchRelationshipbuttonsAspldtmVremoteDataSqlModelsReceiverButtonWithChannels(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`receiver_internal_id`,`title`,`display_title`,`number`,`icon`,`receiver_qr`,`receiver_serial`,`button_background`,`button_trigger`,`dashboard_id`,`is_widget`,`widget_last_click_timestamp`,`widget_id`,`is_androidauto` FROM `buttons` WHERE `dashboard_id` IN (");
        final int _inputSize = _map.size();
        // Writes one ? per key, comma-separated, e.g. three keys give ?,?,?.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds the keys in the map's ascending key order to positions 1 through n.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // The cursor is read twice (channel keys, then rows), so it must be able to rewind.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            // Without a dashboard_id column no row could be matched to a list, so every list stays
            // empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "dashboard_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfReceiverInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_internal_id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDisplayTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "display_title");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfReceiverQr = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_qr");
            final int _cursorIndexOfReceiverSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_serial");
            final int _cursorIndexOfButtonBackground = CursorUtil.getColumnIndexOrThrow(_cursor, "button_background");
            final int _cursorIndexOfButtonTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "button_trigger");
            final int _cursorIndexOfDashboardId = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboard_id");
            final int _cursorIndexOfIsWidget = CursorUtil.getColumnIndexOrThrow(_cursor, "is_widget");
            final int _cursorIndexOfWidgetLastClickTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_last_click_timestamp");
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id");
            final int _cursorIndexOfIsAndroidAuto = CursorUtil.getColumnIndexOrThrow(_cursor, "is_androidauto");
            // Keyed by button id so each button's channels can be attached after one batched
            // channel query.
            final LongSparseArray<ArrayList<ButtonChannel>> _collectionChannels = new LongSparseArray<ArrayList<ButtonChannel>>();
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ButtonChannel> _tmpChannelsCollection = _collectionChannels.get(_tmpKey);
                if (_tmpChannelsCollection == null) {
                    _tmpChannelsCollection = new ArrayList<ButtonChannel>();
                    _collectionChannels.put(_tmpKey, _tmpChannelsCollection);
                }
            }
            // Rewinds for the second pass; the channel fetch in between fills _collectionChannels.
            _cursor.moveToPosition(-1);
            __fetchRelationshipbuttonsChannelsAspldtmVremoteDataSqlModelsButtonChannel(_collectionChannels);
            while (_cursor.moveToNext()) {
                ArrayList<ReceiverButtonWithChannels> _tmpRelation = null;
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
                // Rows whose dashboard_id has no list in _map are skipped.
                _tmpRelation = _map.get(_tmpKey_1);
                if (_tmpRelation != null) {
                    final ReceiverButtonWithChannels _item_1;
                    final ReceiverButton _tmpButton;
                    final boolean _isNull;
                    // The button is left null only when all fifteen columns are NULL.
                    _isNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfReceiverInternalId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDisplayTitle) && _cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfIcon) && _cursor.isNull(_cursorIndexOfReceiverQr) && _cursor.isNull(_cursorIndexOfReceiverSerial) && _cursor.isNull(_cursorIndexOfButtonBackground) && _cursor.isNull(_cursorIndexOfButtonTrigger) && _cursor.isNull(_cursorIndexOfDashboardId) && _cursor.isNull(_cursorIndexOfIsWidget) && _cursor.isNull(_cursorIndexOfWidgetLastClickTimestamp) && _cursor.isNull(_cursorIndexOfWidgetId) && _cursor.isNull(_cursorIndexOfIsAndroidAuto);
                    if (_isNull) {
                        _tmpButton = null;
                    } else {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpReceiverInternalId;
                        _tmpReceiverInternalId = _cursor.getLong(_cursorIndexOfReceiverInternalId);
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpDisplayTitle;
                        if (_cursor.isNull(_cursorIndexOfDisplayTitle)) {
                            _tmpDisplayTitle = null;
                        } else {
                            _tmpDisplayTitle = _cursor.getString(_cursorIndexOfDisplayTitle);
                        }
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        final String _tmpIcon;
                        if (_cursor.isNull(_cursorIndexOfIcon)) {
                            _tmpIcon = null;
                        } else {
                            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                        }
                        final String _tmpReceiverQr;
                        if (_cursor.isNull(_cursorIndexOfReceiverQr)) {
                            _tmpReceiverQr = null;
                        } else {
                            _tmpReceiverQr = _cursor.getString(_cursorIndexOfReceiverQr);
                        }
                        final int _tmpReceiverSerial;
                        _tmpReceiverSerial = _cursor.getInt(_cursorIndexOfReceiverSerial);
                        final String _tmpButtonBackground;
                        if (_cursor.isNull(_cursorIndexOfButtonBackground)) {
                            _tmpButtonBackground = null;
                        } else {
                            _tmpButtonBackground = _cursor.getString(_cursorIndexOfButtonBackground);
                        }
                        final String _tmpButtonTrigger;
                        if (_cursor.isNull(_cursorIndexOfButtonTrigger)) {
                            _tmpButtonTrigger = null;
                        } else {
                            _tmpButtonTrigger = _cursor.getString(_cursorIndexOfButtonTrigger);
                        }
                        final int _tmpDashboardId;
                        _tmpDashboardId = _cursor.getInt(_cursorIndexOfDashboardId);
                        final boolean _tmpIsWidget;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsWidget);
                        _tmpIsWidget = _tmp != 0;
                        final long _tmpWidgetLastClickTimestamp;
                        _tmpWidgetLastClickTimestamp = _cursor.getLong(_cursorIndexOfWidgetLastClickTimestamp);
                        final int _tmpWidgetId;
                        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                        final boolean _tmpIsAndroidAuto;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAndroidAuto);
                        _tmpIsAndroidAuto = _tmp_1 != 0;
                        // Arguments follow the column order of the SELECT above.
                        _tmpButton = new ReceiverButton(_tmpId,_tmpReceiverInternalId,_tmpTitle,_tmpDisplayTitle,_tmpNumber,_tmpIcon,_tmpReceiverQr,_tmpReceiverSerial,_tmpButtonBackground,_tmpButtonTrigger,_tmpDashboardId,_tmpIsWidget,_tmpWidgetLastClickTimestamp,_tmpWidgetId,_tmpIsAndroidAuto);
                    }
                    ArrayList<ButtonChannel> _tmpChannelsCollection_1 = null;
                    final long _tmpKey_2;
                    _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                    // Looks up the channels by the same button id used as the key in the first
                    // pass.
                    _tmpChannelsCollection_1 = _collectionChannels.get(_tmpKey_2);
                    if (_tmpChannelsCollection_1 == null) {
                        // A button with no channel rows gets an empty list, never null.
                        _tmpChannelsCollection_1 = new ArrayList<ButtonChannel>();
                    }
                    _item_1 = new ReceiverButtonWithChannels(_tmpButton,_tmpChannelsCollection_1);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    // Fills each list in _map with the buttons_channels rows whose button_internal_id is its key.
    private void __fetchRelationshipbuttonsChannelsAspldtmVremoteDataSqlModelsButtonChannel(
            final LongSparseArray<ArrayList<ButtonChannel>> _map) {
        // Nothing to look up when no buttons were found; this also avoids an empty IN ().
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: fetch in chunks of 999
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<ButtonChannel>> _tmpInnerMap = new LongSparseArray<ArrayList<ButtonChannel>>(999);
            final int _limit = _map.size();
            int _mapIndex = 0;
            int _tmpIndex = 0;
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    // Same 999-key chunking as the button fetch, sharing the caller's lists.
                    __fetchRelationshipbuttonsChannelsAspldtmVremoteDataSqlModelsButtonChannel(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<ButtonChannel>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipbuttonsChannelsAspldtmVremoteDataSqlModelsButtonChannel(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Matches button_internal_id against the button ids collected by the caller.
        _stringBuilder.append("SELECT `id`,`button_internal_id`,`channel`,`number`,`receiver_qr` FROM `buttons_channels` WHERE `button_internal_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // Rows are read in one forward pass, so no copied cursor is requested.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "button_internal_id");
            // Without the key column no channel could be matched to a button, and every list stays
            // empty.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfButtonInternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "button_internal_id");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfReceiverQr = CursorUtil.getColumnIndexOrThrow(_cursor, "receiver_qr");
            while (_cursor.moveToNext()) {
                ArrayList<ButtonChannel> _tmpRelation = null;
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // Channel rows whose button_internal_id has no list in _map are skipped.
                _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final ButtonChannel _item_1;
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
                    // Arguments follow the column order of the SELECT; a NULL receiver_qr stays
                    // null.
                    _item_1 = new ButtonChannel(_tmpId,_tmpButtonInternalId,_tmpChannel,_tmpNumber,_tmpReceiverQr);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}

/*
 * Implements RealReceiverDAO for the receivers table over a Room database, together with the
 * buttons and buttons_channels rows that hang under each receiver. Writes go through insert,
 * delete and update adapters built once in the constructor, and each write call runs in its own
 * transaction. Reads that return receivers with buttons work in three stages: read the receiver
 * rows and collect their ids, load all their buttons with one IN query, then load all those
 * buttons' channels with another, attaching each row to the list of its key. The methods without a
 * leading underscore hand their work to RealReceiverDAO.DefaultImpls, passing this DAO in.
 */
package pl.calrolor.vremote.data.sql.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import pl.calrolor.vremote.data.sql.AppDatabase;
import pl.calrolor.vremote.data.sql.models.ButtonChannel;
import pl.calrolor.vremote.data.sql.models.RealReceiver;
import pl.calrolor.vremote.data.sql.models.RealReceiverWithButtons;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;
import pl.calrolor.vremote.data.sql.models.ReceiverButtonWithChannels;

/**
 * Room DAO for the receivers table. Reads with buttons fill them from buttons by
 * receiver_internal_id, and each button's channels from buttons_channels by button_internal_id.
 * The Single queries run when subscribed, on the subscribing thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RealReceiverDAO_Impl implements RealReceiverDAO {
    // Database that every statement, cursor and transaction here uses; the adapters below are
    // bound to it as well.
    private final RoomDatabase __db;

    // Insert-or-replace adapter for receivers; a row with a clashing key is replaced as a whole,
    // not merged.
    private final EntityInsertionAdapter<RealReceiver> __insertionAdapterOfRealReceiver;

    // Insert-or-replace adapter for buttons, binding fifteen columns in the order of its INSERT
    // column list.
    private final EntityInsertionAdapter<ReceiverButton> __insertionAdapterOfReceiverButton;

    // Insert-or-replace adapter for channel rows, linked to their button by button_internal_id.
    private final EntityInsertionAdapter<ButtonChannel> __insertionAdapterOfButtonChannel;

    // Deletes a receiver by id only; the other fields of the passed object are not read.
    private final EntityDeletionOrUpdateAdapter<RealReceiver> __deletionAdapterOfRealReceiver;

    // Rewrites every receiver column of the row whose id matches the passed receiver.
    private final EntityDeletionOrUpdateAdapter<RealReceiver> __updateAdapterOfRealReceiver;

    // Each adapter holds its SQL and a binder; every insert, delete or update call binds the
    // passed entity into that statement.
    public RealReceiverDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRealReceiver = new EntityInsertionAdapter<RealReceiver>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 becomes NULL, so the table picks the key of a new receiver.
                return "INSERT OR REPLACE INTO `receivers` (`id`,`name`,`serial_number`,`qr`,`is_live`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RealReceiver value) {
                // A nonzero id, e.g. 7, targets the row with key 7, and OR REPLACE overwrites it
                // if it exists.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getSerialNumber());
                if (value.getQr() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getQr());
                }
                final int _tmp;
                // Booleans are stored as 1 or 0; the readers below treat any nonzero value as
                // true.
                _tmp = value.isLive() ? 1 : 0;
                stmt.bindLong(5, _tmp);
            }
        };
        this.__insertionAdapterOfReceiverButton = new EntityInsertionAdapter<ReceiverButton>(__db) {
            @Override
            public String createQuery() {
                // The same nullif rule gives a button with id 0 a fresh key; a button with an
                // existing id overwrites that row.
                return "INSERT OR REPLACE INTO `buttons` (`id`,`receiver_internal_id`,`title`,`display_title`,`number`,`icon`,`receiver_qr`,`receiver_serial`,`button_background`,`button_trigger`,`dashboard_id`,`is_widget`,`widget_last_click_timestamp`,`widget_id`,`is_androidauto`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReceiverButton value) {
                stmt.bindLong(1, value.getId());
                // The link to the owning receiver is stored as given, with no check here that the
                // receiver exists.
                stmt.bindLong(2, value.getReceiverInternalId());
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getDisplayTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDisplayTitle());
                }
                if (value.getNumber() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getNumber());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getIcon());
                }
                if (value.getReceiverQr() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getReceiverQr());
                }
                stmt.bindLong(8, value.getReceiverSerial());
                if (value.getButtonBackground() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getButtonBackground());
                }
                if (value.getButtonTrigger() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getButtonTrigger());
                }
                stmt.bindLong(11, value.getDashboardId());
                final int _tmp;
                _tmp = value.isWidget() ? 1 : 0;
                stmt.bindLong(12, _tmp);
                // The widget's last click time lives in the button row, so the double-click window
                // is kept across process restarts.
                stmt.bindLong(13, value.getWidgetLastClickTimestamp());
                stmt.bindLong(14, value.getWidgetId());
                final int _tmp_1;
                _tmp_1 = value.isAndroidAuto() ? 1 : 0;
                stmt.bindLong(15, _tmp_1);
            }
        };
        this.__insertionAdapterOfButtonChannel = new EntityInsertionAdapter<ButtonChannel>(__db) {
            @Override
            public String createQuery() {
                // Channel ids follow the same nullif rule: 0 gets a fresh key.
                return "INSERT OR REPLACE INTO `buttons_channels` (`id`,`button_internal_id`,`channel`,`number`,`receiver_qr`) VALUES (nullif(?, 0),?,?,?,?)";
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
            }
        };
        this.__deletionAdapterOfRealReceiver = new EntityDeletionOrUpdateAdapter<RealReceiver>(__db) {
            @Override
            public String createQuery() {
                // Buttons, channels, bindings, statuses and click events of the receiver go with
                // it through their foreign keys.
                return "DELETE FROM `receivers` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RealReceiver value) {
                // Only the key is bound, so deleting a receiver object whose id is 0 or unknown
                // removes nothing.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfRealReceiver = new EntityDeletionOrUpdateAdapter<RealReceiver>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE resolves a constraint conflict by removing the conflicting row
                // instead of failing the update.
                return "UPDATE OR REPLACE `receivers` SET `id` = ?,`name` = ?,`serial_number` = ?,`qr` = ?,`is_live` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RealReceiver value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getSerialNumber());
                if (value.getQr() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getQr());
                }
                final int _tmp;
                _tmp = value.isLive() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                // Index 6 is the WHERE key and index 1 sets the same id, so an update never moves
                // a receiver to another key.
                stmt.bindLong(6, value.getId());
            }
        };
    }

    // Returns the rowid of the inserted row, e.g. the freshly assigned key when the receiver came
    // with id 0.
    @Override
    public long _insert(final RealReceiver model) {
        // Room's guard: throws if a suspending transaction is active, which these blocking calls
        // must not run inside.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long _result = __insertionAdapterOfRealReceiver.insertAndReturnId(model);
            // Reached only when the insert did not throw, so endTransaction in finally commits on
            // success and rolls back on any exception.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // All three inserts share one transaction, so a failure in any of them keeps nothing. Because
    // ids are not relinked, each button's receiver_internal_id and each channel's
    // button_internal_id must already match the keys being stored.
    @Override
    public void insert(final RealReceiver receiver, final List<ReceiverButton> buttons,
            final List<ButtonChannel> channels) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The rows are stored as given: ids are not relinked, unlike insert(database, ...).
            __insertionAdapterOfRealReceiver.insert(receiver);
            // The order keeps parents first: the receiver before its buttons, and buttons before
            // their channels, which the foreign keys rely on.
            __insertionAdapterOfReceiverButton.insert(buttons);
            __insertionAdapterOfButtonChannel.insert(channels);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns nothing, so deleting a receiver that is no longer stored is a silent no-op.
    @Override
    public void delete(final RealReceiver model) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfRealReceiver.handle(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Updates the row matching the receiver's id; a receiver with no stored row changes nothing.
    @Override
    public void _update(final RealReceiver model) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfRealReceiver.handle(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Builds one placeholder per qr, e.g. two qrs give IN (?,?), and returns how many receiver
    // rows were removed.
    @Override
    public int deleteAllByQr(final Collection<String> qrs) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM receivers WHERE qr IN (");
        final int _inputSize = qrs.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : qrs) {
            // A null qr is bound as NULL, which IN never matches, so it removes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        // Only the execution is wrapped in the transaction; compiling and binding happen before
        // it.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // Returns one entry per receiver, nulls included and in no set order; an empty table gives an
    // empty list.
    @Override
    public List<String> getAllQrs() {
        final String _sql = "SELECT qr FROM receivers";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The rows are read in one forward pass, so the cursor needs no copy that could rewind.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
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
            // Releasing returns the query object to Room's shared pool, so it must not be touched
            // afterwards.
            _statement.release();
        }
    }

    // The SQL is prepared now but run on each subscription, and the pooled statement is released
    // only from finalize, so the same Single can be subscribed more than once.
    @Override
    public Single<List<RealReceiverWithButtons>> _getAll() {
        final String _sql = "SELECT * FROM receivers";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<RealReceiverWithButtons>>() {
            @Override
            public List<RealReceiverWithButtons> call() throws Exception {
                // The receiver, button and channel queries share this transaction, so they read
                // one consistent state of the three tables.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
                        final int _cursorIndexOfQr = CursorUtil.getColumnIndexOrThrow(_cursor, "qr");
                        final int _cursorIndexOfIsLive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_live");
                        // Keys are receiver ids, each with an empty list that the button fetch
                        // fills.
                        final LongSparseArray<ArrayList<ReceiverButtonWithChannels>> _collectionButtonsWithChannels = new LongSparseArray<ArrayList<ReceiverButtonWithChannels>>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey;
                            _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            // A repeated id reuses the list it already has, so each receiver id
                            // gets exactly one list.
                            ArrayList<ReceiverButtonWithChannels> _tmpButtonsWithChannelsCollection = _collectionButtonsWithChannels.get(_tmpKey);
                            if (_tmpButtonsWithChannelsCollection == null) {
                                _tmpButtonsWithChannelsCollection = new ArrayList<ReceiverButtonWithChannels>();
                                _collectionButtonsWithChannels.put(_tmpKey, _tmpButtonsWithChannelsCollection);
                            }
                        }
                        // Rewinds to before the first row so the second pass reads the same
                        // receivers again to build the results.
                        _cursor.moveToPosition(-1);
                        // After this call every list in the map holds that receiver's buttons,
                        // each with its channels.
                        __fetchRelationshipbuttonsAspldtmVremoteDataSqlModelsReceiverButtonWithChannels(_collectionButtonsWithChannels);
                        final List<RealReceiverWithButtons> _result = new ArrayList<RealReceiverWithButtons>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final RealReceiverWithButtons _item;
                            final RealReceiver _tmpReceiver;
                            final boolean _isNull;
                            // The receiver object is null only when all five columns are NULL;
                            // otherwise a NULL id or serial reads as 0 and a NULL name or qr stays
                            // null.
                            _isNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfQr) && _cursor.isNull(_cursorIndexOfIsLive);
                            if (_isNull) {
                                _tmpReceiver = null;
                            } else {
                                final long _tmpId;
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                                final String _tmpName;
                                if (_cursor.isNull(_cursorIndexOfName)) {
                                    _tmpName = null;
                                } else {
                                    _tmpName = _cursor.getString(_cursorIndexOfName);
                                }
                                final int _tmpSerialNumber;
                                _tmpSerialNumber = _cursor.getInt(_cursorIndexOfSerialNumber);
                                final String _tmpQr;
                                if (_cursor.isNull(_cursorIndexOfQr)) {
                                    _tmpQr = null;
                                } else {
                                    _tmpQr = _cursor.getString(_cursorIndexOfQr);
                                }
                                final boolean _tmpIsLive;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfIsLive);
                                // Any nonzero is_live counts as live, e.g. 1 or 2 both give true,
                                // and 0 gives false.
                                _tmpIsLive = _tmp != 0;
                                _tmpReceiver = new RealReceiver(_tmpId,_tmpName,_tmpSerialNumber,_tmpQr,_tmpIsLive);
                            }
                            ArrayList<ReceiverButtonWithChannels> _tmpButtonsWithChannelsCollection_1 = null;
                            final long _tmpKey_1;
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            // The list was filled during the relation fetch; an id with no list
                            // would get a fresh empty one, so a receiver never gets a null button
                            // list.
                            _tmpButtonsWithChannelsCollection_1 = _collectionButtonsWithChannels.get(_tmpKey_1);
                            if (_tmpButtonsWithChannelsCollection_1 == null) {
                                _tmpButtonsWithChannelsCollection_1 = new ArrayList<ReceiverButtonWithChannels>();
                            }
                            _item = new RealReceiverWithButtons(_tmpReceiver,_tmpButtonsWithChannelsCollection_1);
                            _result.add(_item);
                        }
                        // Marks the read as successful; it writes nothing, but ending the
                        // transaction unmarked would end it as a rollback.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public RealReceiverWithButtons _findByQr(final String qr) {
        // No row gives null.
        final String _sql = "SELECT * FROM receivers WHERE qr = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (qr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, qr);
        }
        __db.assertNotSuspendingTransaction();
        // The transaction makes the receiver row, its buttons and their channels come from one
        // state of the database.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
                final int _cursorIndexOfQr = CursorUtil.getColumnIndexOrThrow(_cursor, "qr");
                final int _cursorIndexOfIsLive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_live");
                final LongSparseArray<ArrayList<ReceiverButtonWithChannels>> _collectionButtonsWithChannels = new LongSparseArray<ArrayList<ReceiverButtonWithChannels>>();
                // When several receivers share the qr, the first pass collects all their ids, so
                // buttons are fetched for every match even though only the first is returned.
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
                final RealReceiverWithButtons _result;
                // moveToFirst is false when no receiver matched, which gives the null result.
                if (_cursor.moveToFirst()) {
                    final RealReceiver _tmpReceiver;
                    final boolean _isNull;
                    _isNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfQr) && _cursor.isNull(_cursorIndexOfIsLive);
                    if (_isNull) {
                        _tmpReceiver = null;
                    } else {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final int _tmpSerialNumber;
                        _tmpSerialNumber = _cursor.getInt(_cursorIndexOfSerialNumber);
                        final String _tmpQr;
                        if (_cursor.isNull(_cursorIndexOfQr)) {
                            _tmpQr = null;
                        } else {
                            _tmpQr = _cursor.getString(_cursorIndexOfQr);
                        }
                        final boolean _tmpIsLive;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsLive);
                        _tmpIsLive = _tmp != 0;
                        _tmpReceiver = new RealReceiver(_tmpId,_tmpName,_tmpSerialNumber,_tmpQr,_tmpIsLive);
                    }
                    ArrayList<ReceiverButtonWithChannels> _tmpButtonsWithChannelsCollection_1 = null;
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    _tmpButtonsWithChannelsCollection_1 = _collectionButtonsWithChannels.get(_tmpKey_1);
                    if (_tmpButtonsWithChannelsCollection_1 == null) {
                        _tmpButtonsWithChannelsCollection_1 = new ArrayList<ReceiverButtonWithChannels>();
                    }
                    _result = new RealReceiverWithButtons(_tmpReceiver,_tmpButtonsWithChannelsCollection_1);
                } else {
                    _result = null;
                }
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                // The query object is released here, right after use, unlike the Single queries
                // that release it in finalize.
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    // Same query and mapping as _findByQr: null when no receiver has the qr, and the first row
    // when several do.
    @Override
    public RealReceiverWithButtons _getByQr(final String qr) {
        final String _sql = "SELECT * FROM receivers WHERE qr = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (qr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, qr);
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
                final int _cursorIndexOfQr = CursorUtil.getColumnIndexOrThrow(_cursor, "qr");
                final int _cursorIndexOfIsLive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_live");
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
                final RealReceiverWithButtons _result;
                // Only the first matching row becomes the result; its buttons were already loaded
                // with all other matches.
                if (_cursor.moveToFirst()) {
                    final RealReceiver _tmpReceiver;
                    final boolean _isNull;
                    _isNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfQr) && _cursor.isNull(_cursorIndexOfIsLive);
                    if (_isNull) {
                        _tmpReceiver = null;
                    } else {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final int _tmpSerialNumber;
                        _tmpSerialNumber = _cursor.getInt(_cursorIndexOfSerialNumber);
                        final String _tmpQr;
                        if (_cursor.isNull(_cursorIndexOfQr)) {
                            _tmpQr = null;
                        } else {
                            _tmpQr = _cursor.getString(_cursorIndexOfQr);
                        }
                        final boolean _tmpIsLive;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsLive);
                        _tmpIsLive = _tmp != 0;
                        _tmpReceiver = new RealReceiver(_tmpId,_tmpName,_tmpSerialNumber,_tmpQr,_tmpIsLive);
                    }
                    ArrayList<ReceiverButtonWithChannels> _tmpButtonsWithChannelsCollection_1 = null;
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    _tmpButtonsWithChannelsCollection_1 = _collectionButtonsWithChannels.get(_tmpKey_1);
                    if (_tmpButtonsWithChannelsCollection_1 == null) {
                        _tmpButtonsWithChannelsCollection_1 = new ArrayList<ReceiverButtonWithChannels>();
                    }
                    _result = new RealReceiverWithButtons(_tmpReceiver,_tmpButtonsWithChannelsCollection_1);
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

    // Same mapping as _getByQr, keyed by serial_number; unlike it, no transaction is opened around
    // the receiver, button and channel queries.
    @Override
    public RealReceiverWithButtons _getBySerial(final int serial) {
        final String _sql = "SELECT * FROM receivers WHERE serial_number = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The serial is bound as a long, so any int value, negative ones included, is compared
        // directly.
        _statement.bindLong(_argIndex, serial);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
            final int _cursorIndexOfQr = CursorUtil.getColumnIndexOrThrow(_cursor, "qr");
            final int _cursorIndexOfIsLive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_live");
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
            final RealReceiverWithButtons _result;
            if (_cursor.moveToFirst()) {
                final RealReceiver _tmpReceiver;
                final boolean _isNull;
                _isNull = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfQr) && _cursor.isNull(_cursorIndexOfIsLive);
                if (_isNull) {
                    _tmpReceiver = null;
                } else {
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    final int _tmpSerialNumber;
                    _tmpSerialNumber = _cursor.getInt(_cursorIndexOfSerialNumber);
                    final String _tmpQr;
                    if (_cursor.isNull(_cursorIndexOfQr)) {
                        _tmpQr = null;
                    } else {
                        _tmpQr = _cursor.getString(_cursorIndexOfQr);
                    }
                    final boolean _tmpIsLive;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfIsLive);
                    _tmpIsLive = _tmp != 0;
                    _tmpReceiver = new RealReceiver(_tmpId,_tmpName,_tmpSerialNumber,_tmpQr,_tmpIsLive);
                }
                ArrayList<ReceiverButtonWithChannels> _tmpButtonsWithChannelsCollection_1 = null;
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                _tmpButtonsWithChannelsCollection_1 = _collectionButtonsWithChannels.get(_tmpKey_1);
                if (_tmpButtonsWithChannelsCollection_1 == null) {
                    _tmpButtonsWithChannelsCollection_1 = new ArrayList<ReceiverButtonWithChannels>();
                }
                _result = new RealReceiverWithButtons(_tmpReceiver,_tmpButtonsWithChannelsCollection_1);
            } else {
                _result = null;
            }
            // Null when no receiver has this serial; the first row when several do.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // One plain query with no relation fetch, so it runs without a transaction and the returned
    // receivers carry no buttons.
    @Override
    public Single<List<RealReceiver>> _getAllWithoutButtons() {
        final String _sql = "SELECT * FROM receivers";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<RealReceiver>>() {
            @Override
            public List<RealReceiver> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
                    final int _cursorIndexOfQr = CursorUtil.getColumnIndexOrThrow(_cursor, "qr");
                    final int _cursorIndexOfIsLive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_live");
                    final List<RealReceiver> _result = new ArrayList<RealReceiver>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final RealReceiver _item;
                        final long _tmpId;
                        // id and serial_number are read without NULL checks, so a NULL there reads
                        // as 0.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final int _tmpSerialNumber;
                        _tmpSerialNumber = _cursor.getInt(_cursorIndexOfSerialNumber);
                        final String _tmpQr;
                        if (_cursor.isNull(_cursorIndexOfQr)) {
                            _tmpQr = null;
                        } else {
                            _tmpQr = _cursor.getString(_cursorIndexOfQr);
                        }
                        final boolean _tmpIsLive;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsLive);
                        _tmpIsLive = _tmp != 0;
                        _item = new RealReceiver(_tmpId,_tmpName,_tmpSerialNumber,_tmpQr,_tmpIsLive);
                        _result.add(_item);
                    }
                    // An empty table gives an empty list, not an error.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released only when the callable is finalized, so repeated subscriptions can
                // reuse the bound statement.
                _statement.release();
            }
        });
    }

    // EXISTS always yields one row holding 0 or 1; the false branch covers only an empty cursor.
    @Override
    public boolean exists(final String qr) {
        final String _sql = "SELECT EXISTS(SELECT 1 FROM receivers WHERE qr = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null qr is compared with =, which never matches NULL, so the result is false.
        if (qr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, qr);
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
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Same as exists, but matched on serial_number.
    @Override
    public boolean existsBySerial(final int serial) {
        final String _sql = "SELECT EXISTS(SELECT 1 FROM receivers WHERE serial_number = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, serial);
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

    // The qr is bound now and the query runs on each subscription; a success emits the receiver's
    // name.
    @Override
    public Single<String> getNameBeQr(final String qr) {
        final String _sql = "SELECT receivers.name FROM receivers WHERE receivers.qr = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (qr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, qr);
        }
        return Single.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // The transaction wraps only this one read; the throw below leaves it unmarked, so
                // it ends as a rollback.
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        final String _result;
                        // A missing receiver and a receiver stored with a NULL name both end up
                        // null here, so both make the Single fail.
                        if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                            _result = _cursor.getString(0);
                        } else {
                            _result = null;
                        }
                        // An unknown qr makes the Single fail instead of emitting null.
                        if (_result == null) {
                            // The error message carries the SQL text, not the qr value.
                            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void insert(final AppDatabase database, final RealReceiver receiver,
            final List<ReceiverButton> buttons) {
        // The body lives in RealReceiverDAO.DefaultImpls. It runs in one transaction here, so a
        // failure keeps none of the receiver, buttons and channels.
        __db.beginTransaction();
        try {
            // Transactions opened by this DAO's own methods during the call nest inside this one,
            // and nothing is committed until this outer transaction ends successfully.
            RealReceiverDAO.DefaultImpls.insert(RealReceiverDAO_Impl.this, database, receiver, buttons);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // The logic is in RealReceiverDAO.DefaultImpls, with this DAO passed in as the instance it
    // works on.
    @Override
    public RealReceiver findByQr(final String qr) {
        return RealReceiverDAO.DefaultImpls.findByQr(this, qr);
    }

    @Override
    public RealReceiver getBySerial(final int serialNumber) {
        return RealReceiverDAO.DefaultImpls.getBySerial(this, serialNumber);
    }

    @Override
    public RealReceiver getByQr(final String qr) {
        return RealReceiverDAO.DefaultImpls.getByQr(this, qr);
    }

    @Override
    public Single<List<RealReceiver>> getAllWithoutButtons() {
        return RealReceiverDAO.DefaultImpls.getAllWithoutButtons(this);
    }

    // Handed to DefaultImpls like the other methods without an underscore; the underscored _update
    // above does the direct row update.
    @Override
    public void update(final RealReceiver receiver) {
        RealReceiverDAO.DefaultImpls.update(this, receiver);
    }

    @Override
    public Single<List<RealReceiver>> getAllForMainScreenObs() {
        return RealReceiverDAO.DefaultImpls.getAllForMainScreenObs(this);
    }

    // Empty because every column maps directly to a long, int, boolean or String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Fills each list in _map with the buttons whose receiver_internal_id is its key, each with its channels.
    private void __fetchRelationshipbuttonsAspldtmVremoteDataSqlModelsReceiverButtonWithChannels(
            final LongSparseArray<ArrayList<ReceiverButtonWithChannels>> _map) {
        // With no keys there is nothing to fill and no query is run.
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: fetch in chunks of 999
        if (_map.size() > 999) {
            // Example: 2100 keys give chunks of 999, 999 and 102, and each chunk recurses into
            // this method and takes the single-query path. The lists put into a chunk are the same
            // objects as in _map, so filling them fills the caller's map.
            LongSparseArray<ArrayList<ReceiverButtonWithChannels>> _tmpInnerMap = new LongSparseArray<ArrayList<ReceiverButtonWithChannels>>(999);
            final int _limit = _map.size();
            int _mapIndex = 0;
            int _tmpIndex = 0;
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    __fetchRelationshipbuttonsAspldtmVremoteDataSqlModelsReceiverButtonWithChannels(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<ReceiverButtonWithChannels>>(999);
                    _tmpIndex = 0;
                }
            }
            // Sends the last partial chunk, e.g. the 102 keys left after two full ones; a count
            // that divides evenly leaves nothing here.
            if (_tmpIndex > 0) {
                __fetchRelationshipbuttonsAspldtmVremoteDataSqlModelsReceiverButtonWithChannels(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`receiver_internal_id`,`title`,`display_title`,`number`,`icon`,`receiver_qr`,`receiver_serial`,`button_background`,`button_trigger`,`dashboard_id`,`is_widget`,`widget_last_click_timestamp`,`widget_id`,`is_androidauto` FROM `buttons` WHERE `receiver_internal_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One bound argument per key, e.g. 3 receivers give IN (?,?,?) and three arguments.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in the LongSparseArray's order, which is ascending by key.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // The cursor is read twice (channel keys, then rows), so it must be able to rewind.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            // getColumnIndex returns -1 instead of throwing; without the key column no row can be
            // attached, so the lists stay empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "receiver_internal_id");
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
            // Second level of the relation: keys are button ids, each with a list that the channel
            // fetch fills.
            final LongSparseArray<ArrayList<ButtonChannel>> _collectionChannels = new LongSparseArray<ArrayList<ButtonChannel>>();
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                // The first pass over the buttons only collects their ids for the channel query.
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<ButtonChannel> _tmpChannelsCollection = _collectionChannels.get(_tmpKey);
                if (_tmpChannelsCollection == null) {
                    _tmpChannelsCollection = new ArrayList<ButtonChannel>();
                    _collectionChannels.put(_tmpKey, _tmpChannelsCollection);
                }
            }
            _cursor.moveToPosition(-1);
            // Loads the channels of all these buttons before any button object is built, so each
            // can be paired with its finished list.
            __fetchRelationshipbuttonsChannelsAspldtmVremoteDataSqlModelsButtonChannel(_collectionChannels);
            while (_cursor.moveToNext()) {
                ArrayList<ReceiverButtonWithChannels> _tmpRelation = null;
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
                // A row whose receiver key is not in _map is skipped; with the IN query on the
                // same keys this only guards the lookup.
                _tmpRelation = _map.get(_tmpKey_1);
                if (_tmpRelation != null) {
                    final ReceiverButtonWithChannels _item_1;
                    final ReceiverButton _tmpButton;
                    final boolean _isNull;
                    // The button object is null only when all fifteen columns are NULL; otherwise
                    // NULL numbers read as 0 and NULL strings stay null.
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
                        // The stored last-click time is read back unchanged, including the -1
                        // written after a completed double click.
                        _tmpWidgetLastClickTimestamp = _cursor.getLong(_cursorIndexOfWidgetLastClickTimestamp);
                        final int _tmpWidgetId;
                        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                        final boolean _tmpIsAndroidAuto;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAndroidAuto);
                        _tmpIsAndroidAuto = _tmp_1 != 0;
                        _tmpButton = new ReceiverButton(_tmpId,_tmpReceiverInternalId,_tmpTitle,_tmpDisplayTitle,_tmpNumber,_tmpIcon,_tmpReceiverQr,_tmpReceiverSerial,_tmpButtonBackground,_tmpButtonTrigger,_tmpDashboardId,_tmpIsWidget,_tmpWidgetLastClickTimestamp,_tmpWidgetId,_tmpIsAndroidAuto);
                    }
                    ArrayList<ButtonChannel> _tmpChannelsCollection_1 = null;
                    final long _tmpKey_2;
                    // Channels are looked up by the button's own id, the same key the first pass
                    // collected.
                    _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                    _tmpChannelsCollection_1 = _collectionChannels.get(_tmpKey_2);
                    if (_tmpChannelsCollection_1 == null) {
                        _tmpChannelsCollection_1 = new ArrayList<ButtonChannel>();
                    }
                    _item_1 = new ReceiverButtonWithChannels(_tmpButton,_tmpChannelsCollection_1);
                    // Appended in cursor order, so each receiver's list holds its buttons in the
                    // order the query returned them.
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
        // Same empty-map shortcut as the button fetch: no keys, no query.
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: fetch in chunks of 999
        if (_map.size() > 999) {
            // Same chunking as the button fetch, e.g. 1500 button ids give chunks of 999 and 501,
            // each filling the shared lists.
            LongSparseArray<ArrayList<ButtonChannel>> _tmpInnerMap = new LongSparseArray<ArrayList<ButtonChannel>>(999);
            final int _limit = _map.size();
            int _mapIndex = 0;
            int _tmpIndex = 0;
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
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
        _stringBuilder.append("SELECT `id`,`button_internal_id`,`channel`,`number`,`receiver_qr` FROM `buttons_channels` WHERE `button_internal_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Button ids are bound in ascending key order, one per placeholder.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // The channel rows are read in one forward pass, unlike the button cursor that is walked
        // twice.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // Without the key column no channel can be attached, so every list stays empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "button_internal_id");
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
                // A channel whose button key is not in _map is skipped.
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
                    // Each channel joins its button's list in cursor order; a button with no
                    // channel rows keeps an empty list.
                    _item_1 = new ButtonChannel(_tmpId,_tmpButtonInternalId,_tmpChannel,_tmpNumber,_tmpReceiverQr);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}

/*
 * Stores and loads remote-control buttons (table buttons) and their channel rows (table
 * buttons_channels) in a Room database, mapping each ReceiverButton or ButtonChannel field to one
 * column and back. Writes go through insertion, update and deletion adapters or shared prepared
 * statements that the constructor builds once, and each write runs in its own transaction, so a
 * failure rolls back every row that call touched. Reads bind their arguments, walk a Cursor and
 * build model objects. The two methods returning ReceiverButtonWithChannels load buttons first,
 * collect their ids, then load the matching channels in batches and attach them, all in one
 * transaction.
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

import io.reactivex.rxjava3.core.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import pl.calrolor.vremote.data.sql.AppDatabase;
import pl.calrolor.vremote.data.sql.models.ButtonChannel;
import pl.calrolor.vremote.data.sql.models.ReceiverButton;
import pl.calrolor.vremote.data.sql.models.ReceiverButtonWithChannels;

/**
 * All fields are final and set once in the constructor; the only state kept between calls is the
 * compiled statements cached inside the adapters and shared statements, and the database they run
 * against.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReceiverButtonDAO_Impl implements ReceiverButtonDAO {
    // The database that every adapter, shared statement and query here runs on; it also owns the
    // transactions that each public method begins and ends around its work.
    private final RoomDatabase __db;

    // Used by insert(ReceiverButton) and insert(ReceiverButton, List); its SQL replaces an
    // existing row with the same id rather than failing.
    private final EntityInsertionAdapter<ReceiverButton> __insertionAdapterOfReceiverButton;

    // Used only by insert(List); it has the same SQL and bindings as the adapter above, so both
    // paths store a button identically.
    private final EntityInsertionAdapter<ReceiverButton> __insertionAdapterOfReceiverButton_1;

    // Used only by insert(ReceiverButton, List) to write the channel rows in the same transaction
    // as their button.
    private final EntityInsertionAdapter<ButtonChannel> __insertionAdapterOfButtonChannel;

    // Shared by delete(ReceiverButton) and delete(List); it deletes by id alone.
    private final EntityDeletionOrUpdateAdapter<ReceiverButton> __deletionAdapterOfReceiverButton;

    // Shared by updateWidget, both update overloads for buttons and update(button, channels);
    // every one of them rewrites all fifteen columns of the row.
    private final EntityDeletionOrUpdateAdapter<ReceiverButton> __updateAdapterOfReceiverButton;

    // Used only by update(button, channels) to rewrite channel rows in the same transaction as the
    // button.
    private final EntityDeletionOrUpdateAdapter<ButtonChannel> __updateAdapterOfButtonChannel;

    // Backs delete(int, String); acquired and released on each call so the compiled statement can
    // be reused.
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    // Backs deleteByDashboardId; acquired and released on each call like the statement above.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByDashboardId;

    // Builds every adapter and shared statement once; the SQL from each createQuery is compiled
    // when the statement is first acquired and then reused, so the SQL text and its bind order
    // must stay in step.
    public ReceiverButtonDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfReceiverButton = new EntityInsertionAdapter<ReceiverButton>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a model that was never saved (id 0)
                // gets a key chosen by SQLite instead of being stored under 0. A nonzero id that
                // already exists makes OR REPLACE delete the old row and insert this one. Example:
                // id 0 inserts a new row and insertAndReturnId gives its rowid; id 7 with row 7
                // present overwrites row 7.
                return "INSERT OR REPLACE INTO `buttons` (`id`,`receiver_internal_id`,`title`,`display_title`,`number`,`icon`,`receiver_qr`,`receiver_serial`,`button_background`,`button_trigger`,`dashboard_id`,`is_widget`,`widget_last_click_timestamp`,`widget_id`,`is_androidauto`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReceiverButton value) {
                // Parameter numbers follow the column list in the SQL: 1 is id, 2
                // receiver_internal_id, and so on up to 15 for is_androidauto; changing one
                // without the other shifts values into the wrong columns.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getReceiverInternalId());
                // Each nullable string binds NULL explicitly, because bindString rejects a null
                // value; the readers below turn that NULL back into a null field.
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
                // receiver_serial, dashboard_id, widget_last_click_timestamp and widget_id are
                // primitive values, so they are always bound as numbers and never as NULL.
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
                // SQLite has no boolean type, so each flag is stored as 1 or 0; the readers treat
                // any nonzero value as true, and getAllWidgets filters on is_widget = 1.
                final int _tmp;
                _tmp = value.isWidget() ? 1 : 0;
                stmt.bindLong(12, _tmp);
                stmt.bindLong(13, value.getWidgetLastClickTimestamp());
                stmt.bindLong(14, value.getWidgetId());
                final int _tmp_1;
                _tmp_1 = value.isAndroidAuto() ? 1 : 0;
                stmt.bindLong(15, _tmp_1);
            }
        };
        this.__insertionAdapterOfReceiverButton_1 = new EntityInsertionAdapter<ReceiverButton>(__db) {
            @Override
            public String createQuery() {
                // This uses the same column list and bindings as the REPLACE adapter above, and
                // replaces too, as the interface declares: insert(List) uses this adapter, so a
                // model whose id is already stored overwrites that row.
                return "INSERT OR REPLACE INTO `buttons` (`id`,`receiver_internal_id`,`title`,`display_title`,`number`,`icon`,`receiver_qr`,`receiver_serial`,`button_background`,`button_trigger`,`dashboard_id`,`is_widget`,`widget_last_click_timestamp`,`widget_id`,`is_androidauto`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReceiverButton value) {
                stmt.bindLong(1, value.getId());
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
                // The same nullif rule holds for channels: id 0 gets a new key, any other id
                // replaces the stored row with that id. button_internal_id is taken from the model
                // as it is, so the caller must set it to the owning button's id before inserting.
                return "INSERT OR REPLACE INTO `buttons_channels` (`id`,`button_internal_id`,`channel`,`number`,`receiver_qr`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ButtonChannel value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getButtonInternalId());
                // channel and number of a channel are bound as integers, whereas the button's own
                // number is bound as a string by the button adapters.
                stmt.bindLong(3, value.getChannel());
                stmt.bindLong(4, value.getNumber());
                if (value.getReceiverQr() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getReceiverQr());
                }
            }
        };
        this.__deletionAdapterOfReceiverButton = new EntityDeletionOrUpdateAdapter<ReceiverButton>(__db) {
            @Override
            public String createQuery() {
                // Deletion matches on id only; the other fields of the passed model play no part,
                // and a model whose id has no row deletes nothing and raises no error.
                return "DELETE FROM `buttons` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReceiverButton value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfReceiverButton = new EntityDeletionOrUpdateAdapter<ReceiverButton>(__db) {
            @Override
            public String createQuery() {
                // Rewrites every column of the row whose id equals the model's id. OR ABORT makes
                // a constraint violation abort the statement and throw, which skips
                // setTransactionSuccessful in the calling method, so that call's transaction rolls
                // back. A model whose id has no row updates nothing and nothing is inserted.
                return "UPDATE OR ABORT `buttons` SET `id` = ?,`receiver_internal_id` = ?,`title` = ?,`display_title` = ?,`number` = ?,`icon` = ?,`receiver_qr` = ?,`receiver_serial` = ?,`button_background` = ?,`button_trigger` = ?,`dashboard_id` = ?,`is_widget` = ?,`widget_last_click_timestamp` = ?,`widget_id` = ?,`is_androidauto` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ReceiverButton value) {
                // Parameters 1 to 15 follow the SET list in order; parameter 16 feeds the WHERE
                // clause.
                stmt.bindLong(1, value.getId());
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
                stmt.bindLong(13, value.getWidgetLastClickTimestamp());
                stmt.bindLong(14, value.getWidgetId());
                final int _tmp_1;
                _tmp_1 = value.isAndroidAuto() ? 1 : 0;
                stmt.bindLong(15, _tmp_1);
                // The id is bound twice, to SET id and to WHERE id, so the row keeps its key while
                // every other column is overwritten.
                stmt.bindLong(16, value.getId());
            }
        };
        this.__updateAdapterOfButtonChannel = new EntityDeletionOrUpdateAdapter<ButtonChannel>(__db) {
            @Override
            public String createQuery() {
                // Same full-row rule for channels: all five columns are taken from the model,
                // matched by the channel's id.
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
                // Parameter 6 is the WHERE id; parameters 1 to 5 follow the SET list.
                stmt.bindLong(6, value.getId());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // acquire() on this shared statement hands out the cached compiled copy, and
                // release() must follow, which delete(int, String) does in its finally block.
                final String _query = "DELETE FROM buttons WHERE number = ? AND receiver_qr = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByDashboardId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches by dashboard_id only, so it removes every button on that dashboard
                // whatever its receiver.
                final String _query = "DELETE FROM buttons WHERE dashboard_id = ?";
                return _query;
            }
        };
    }

    @Override
    public long insert(final ReceiverButton model) {
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // the check runs before any transaction is opened here.
        __db.assertNotSuspendingTransaction();
        // The begin, setTransactionSuccessful, endTransaction pattern used by every write: if the
        // insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
        // the work back; on success endTransaction commits it.
        __db.beginTransaction();
        try {
            // Returns the rowid of the inserted row; for a model with id 0 this is the newly
            // assigned id, and for a replaced row it is that row's id.
            long _result = __insertionAdapterOfReceiverButton.insertAndReturnId(model);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(final List<ReceiverButton> models) {
        __db.assertNotSuspendingTransaction();
        // All models go into one transaction, so if any insert throws, none of the list is kept.
        __db.beginTransaction();
        try {
            // Returns one id per model, in the order of the list.
            List<Long> _result = __insertionAdapterOfReceiverButton_1.insertAndReturnIdsList(models);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final ReceiverButton button, final List<ButtonChannel> channels) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The button's new id is neither returned nor handed to the channels, so each channel
            // must already hold the right button_internal_id; because both inserts share one
            // transaction, a failing channel also undoes the button.
            __insertionAdapterOfReceiverButton.insert(button);
            // Channels are inserted in list order, each under the OR REPLACE rule of the channel
            // adapter; an empty list inserts nothing and only the button is committed.
            __insertionAdapterOfButtonChannel.insert(channels);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Completable delete(final ReceiverButton model) {
        // Nothing runs until the Completable is subscribed, and each subscription runs the delete
        // again on the subscribing thread; an exception reaches the subscriber as an error. Unlike
        // the blocking methods, no assertNotSuspendingTransaction check is made here.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // The count of deleted rows returned by handle is dropped; the Completable
                    // only signals completion or error.
                    __deletionAdapterOfReceiverButton.handle(model);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public void delete(final List<ReceiverButton> models) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the DELETE once per model inside this one transaction; an empty list deletes
            // nothing, and a failure part way undoes the deletes already made.
            __deletionAdapterOfReceiverButton.handleMultiple(models);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateWidget(final ReceiverButton widgetButton) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfReceiverButton.handle(widgetButton);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final List<ReceiverButton> models) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Updates each model in turn inside one transaction; models with no matching id are
            // passed over silently, and an abort on any of them rolls back all of them.
            __updateAdapterOfReceiverButton.handleMultiple(models);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final ReceiverButton model) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfReceiverButton.handle(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Completable update(final ReceiverButton button, final List<ButtonChannel> channels) {
        // Deferred like delete(ReceiverButton): the button and its channels are updated only when
        // the Completable is subscribed, and again on every subscription.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                __db.beginTransaction();
                try {
                    // The button is updated first, then each channel, all in one transaction; an
                    // abort on any channel throws, skips setTransactionSuccessful, and so also
                    // undoes the button update. Channels with no matching id change nothing, since
                    // UPDATE never inserts.
                    __updateAdapterOfReceiverButton.handle(button);
                    __updateAdapterOfButtonChannel.handleMultiple(channels);
                    __db.setTransactionSuccessful();
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    @Override
    public int delete(final int number, final String qr) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired and bound before the transaction starts, and released
        // in the finally block only after endTransaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // number is bound as an integer. qr binds NULL when null, and since receiver_qr = NULL is
        // never true in SQL, a null qr deletes nothing and the method returns 0.
        _stmt.bindLong(_argIndex, number);
        _argIndex = 2;
        if (qr == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, qr);
        }
        __db.beginTransaction();
        try {
            // Returns how many rows were removed; for example two buttons numbered 5 on the same
            // receiver_qr give 2, and no match gives 0.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Returns the statement to its shared slot; without this, later calls would each
            // compile a new statement instead of reusing the cached one.
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public int deleteByDashboardId(final int dashboardId) {
        __db.assertNotSuspendingTransaction();
        // Same acquire, bind, transaction and release sequence as delete(int, String), with
        // dashboardId as the only parameter; the return value is the number of buttons removed.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDashboardId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, dashboardId);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByDashboardId.release(_stmt);
        }
    }

    @Override
    public List<ReceiverButton> getAllWidgets() {
        // A single read needs no transaction. Rows come back in whatever order SQLite scans them,
        // since the query has no ORDER BY.
        final String _sql = "SELECT * FROM buttons WHERE is_widget = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory, since it is read only once; null means
        // no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by column name, so the column order of SELECT * does not
            // matter; a missing column throws IllegalArgumentException before any row is read.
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
            // Sized from the row count so the list does not grow while filling; an empty table
            // gives an empty list, never null.
            final List<ReceiverButton> _result = new ArrayList<ReceiverButton>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ReceiverButton _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpReceiverInternalId;
                _tmpReceiverInternalId = _cursor.getLong(_cursorIndexOfReceiverInternalId);
                final String _tmpTitle;
                // Each nullable text column checks isNull first, so a stored NULL becomes a null
                // field rather than being read as text.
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
                // Any nonzero stored value reads as true, so the 1 written by the adapters comes
                // back as true and 0 as false.
                _tmpIsWidget = _tmp != 0;
                final long _tmpWidgetLastClickTimestamp;
                _tmpWidgetLastClickTimestamp = _cursor.getLong(_cursorIndexOfWidgetLastClickTimestamp);
                final int _tmpWidgetId;
                _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                final boolean _tmpIsAndroidAuto;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsAndroidAuto);
                _tmpIsAndroidAuto = _tmp_1 != 0;
                // The arguments follow the order of ReceiverButton's constructor, which matches
                // the column order the adapters bind.
                _item = new ReceiverButton(_tmpId,_tmpReceiverInternalId,_tmpTitle,_tmpDisplayTitle,_tmpNumber,_tmpIcon,_tmpReceiverQr,_tmpReceiverSerial,_tmpButtonBackground,_tmpButtonTrigger,_tmpDashboardId,_tmpIsWidget,_tmpWidgetLastClickTimestamp,_tmpWidgetId,_tmpIsAndroidAuto);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query object released back to Room even when mapping
            // throws; the statement must not be used after release.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ReceiverButton findWidgetById(final int widgetId) {
        // Requires both is_widget = 1 and a matching widget_id, so a non-widget row that happens
        // to hold this widget_id is never returned.
        final String _sql = "SELECT * FROM buttons WHERE is_widget = 1 AND widget_id = ?";
        // The second argument is the number of placeholders in the SQL, here one for widget_id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, widgetId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            final ReceiverButton _result;
            // Only the first matching row is mapped; if several widget rows share this widget_id,
            // which one comes first is up to SQLite, as there is no ORDER BY.
            if (_cursor.moveToFirst()) {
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
                _result = new ReceiverButton(_tmpId,_tmpReceiverInternalId,_tmpTitle,_tmpDisplayTitle,_tmpNumber,_tmpIcon,_tmpReceiverQr,_tmpReceiverSerial,_tmpButtonBackground,_tmpButtonTrigger,_tmpDashboardId,_tmpIsWidget,_tmpWidgetLastClickTimestamp,_tmpWidgetId,_tmpIsAndroidAuto);
            } else {
                // No matching row gives null, so callers must handle a missing widget.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ReceiverButton> getAll() {
        // Loads every button, widget or not, with no filter and no order; the whole result is held
        // in memory at once.
        final String _sql = "SELECT * FROM buttons";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            final List<ReceiverButton> _result = new ArrayList<ReceiverButton>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ReceiverButton _item;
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
                _item = new ReceiverButton(_tmpId,_tmpReceiverInternalId,_tmpTitle,_tmpDisplayTitle,_tmpNumber,_tmpIcon,_tmpReceiverQr,_tmpReceiverSerial,_tmpButtonBackground,_tmpButtonTrigger,_tmpDashboardId,_tmpIsWidget,_tmpWidgetLastClickTimestamp,_tmpWidgetId,_tmpIsAndroidAuto);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ReceiverButtonWithChannels> _getAllByReceiverQr(final String receiverQr) {
        final String _sql = "SELECT * FROM buttons WHERE receiver_qr = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null receiverQr binds NULL, and receiver_qr = NULL matches no row, so the result is an
        // empty list.
        if (receiverQr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, receiverQr);
        }
        __db.assertNotSuspendingTransaction();
        // The transaction keeps the buttons query and the channel queries on one consistent view,
        // so no write can land between reading the buttons and reading their channels.
        __db.beginTransaction();
        try {
            // true lets DBUtil copy the rows into memory when needed, because this cursor is
            // walked twice and must show the same rows both times.
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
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
                // Maps each button id to the list that will receive its channels; LongSparseArray
                // keeps its keys in ascending order, which is also the order the ids are later
                // bound.
                final LongSparseArray<ArrayList<ButtonChannel>> _collectionChannels = new LongSparseArray<ArrayList<ButtonChannel>>();
                // First pass: for rows with ids 4, 9 and 4 the map becomes {4: [], 9: []}; a
                // repeated id reuses its existing list instead of adding a second one.
                while (_cursor.moveToNext()) {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_cursorIndexOfId);
                    ArrayList<ButtonChannel> _tmpChannelsCollection = _collectionChannels.get(_tmpKey);
                    if (_tmpChannelsCollection == null) {
                        _tmpChannelsCollection = new ArrayList<ButtonChannel>();
                        _collectionChannels.put(_tmpKey, _tmpChannelsCollection);
                    }
                }
                // Rewinds to before the first row, so the second loop's first moveToNext lands on
                // row 0; without this the second loop would see no rows.
                _cursor.moveToPosition(-1);
                // Fills the lists in the map in place; it creates no keys, so a button with no
                // channels keeps its empty list.
                __fetchRelationshipbuttonsChannelsAspldtmVremoteDataSqlModelsButtonChannel(_collectionChannels);
                final List<ReceiverButtonWithChannels> _result = new ArrayList<ReceiverButtonWithChannels>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ReceiverButtonWithChannels _item;
                    final ReceiverButton _tmpButton;
                    final boolean _isNull;
                    // Only when all fifteen columns are NULL is the button left null inside the
                    // wrapper; any non-null column builds the ReceiverButton.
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
                        final String _tmpReceiverQr_1;
                        if (_cursor.isNull(_cursorIndexOfReceiverQr)) {
                            _tmpReceiverQr_1 = null;
                        } else {
                            _tmpReceiverQr_1 = _cursor.getString(_cursorIndexOfReceiverQr);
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
                        _tmpButton = new ReceiverButton(_tmpId,_tmpReceiverInternalId,_tmpTitle,_tmpDisplayTitle,_tmpNumber,_tmpIcon,_tmpReceiverQr_1,_tmpReceiverSerial,_tmpButtonBackground,_tmpButtonTrigger,_tmpDashboardId,_tmpIsWidget,_tmpWidgetLastClickTimestamp,_tmpWidgetId,_tmpIsAndroidAuto);
                    }
                    // Takes the same list object the fetch filled, so two rows with the same id
                    // share one list; the fallback empty list keeps channels non-null for any id
                    // the map lacks.
                    ArrayList<ButtonChannel> _tmpChannelsCollection_1 = null;
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    _tmpChannelsCollection_1 = _collectionChannels.get(_tmpKey_1);
                    if (_tmpChannelsCollection_1 == null) {
                        _tmpChannelsCollection_1 = new ArrayList<ButtonChannel>();
                    }
                    _item = new ReceiverButtonWithChannels(_tmpButton,_tmpChannelsCollection_1);
                    _result.add(_item);
                }
                // Only reads happened, so marking success just ends the transaction normally; the
                // cursor is closed in the inner finally before the outer finally ends the
                // transaction.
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
    public List<ReceiverButtonWithChannels> _getAllFromDashboardsByQr(final String receiverQr) {
        // Same two-pass load as _getAllByReceiverQr, limited to rows whose dashboard_id is not -1;
        // a button with dashboard_id -1 is left out even when its receiver_qr matches.
        final String _sql = "SELECT * FROM buttons WHERE dashboard_id != -1 AND receiver_qr = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null receiverQr matches no row here as well, giving an empty list.
        if (receiverQr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, receiverQr);
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The cursor may be copied for the same reason as above: it is walked once to collect
            // ids and again to build the results.
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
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
                // Collects the ids of the matching buttons, one empty list per distinct id, before
                // any channel is loaded.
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
                // Rewinds so the second pass starts again at the first row.
                _cursor.moveToPosition(-1);
                // Loads the channels of every collected id in batches and appends them to the
                // lists in the map.
                __fetchRelationshipbuttonsChannelsAspldtmVremoteDataSqlModelsButtonChannel(_collectionChannels);
                final List<ReceiverButtonWithChannels> _result = new ArrayList<ReceiverButtonWithChannels>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ReceiverButtonWithChannels _item;
                    final ReceiverButton _tmpButton;
                    final boolean _isNull;
                    // A row with every column NULL yields a wrapper with a null button; otherwise
                    // the ReceiverButton is built from the row.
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
                        final String _tmpReceiverQr_1;
                        if (_cursor.isNull(_cursorIndexOfReceiverQr)) {
                            _tmpReceiverQr_1 = null;
                        } else {
                            _tmpReceiverQr_1 = _cursor.getString(_cursorIndexOfReceiverQr);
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
                        _tmpButton = new ReceiverButton(_tmpId,_tmpReceiverInternalId,_tmpTitle,_tmpDisplayTitle,_tmpNumber,_tmpIcon,_tmpReceiverQr_1,_tmpReceiverSerial,_tmpButtonBackground,_tmpButtonTrigger,_tmpDashboardId,_tmpIsWidget,_tmpWidgetLastClickTimestamp,_tmpWidgetId,_tmpIsAndroidAuto);
                    }
                    ArrayList<ButtonChannel> _tmpChannelsCollection_1 = null;
                    final long _tmpKey_1;
                    // The lookup key is the same id column used in the first pass, so each wrapper
                    // gets the list filled for its own button.
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                    _tmpChannelsCollection_1 = _collectionChannels.get(_tmpKey_1);
                    if (_tmpChannelsCollection_1 == null) {
                        _tmpChannelsCollection_1 = new ArrayList<ButtonChannel>();
                    }
                    _item = new ReceiverButtonWithChannels(_tmpButton,_tmpChannelsCollection_1);
                    _result.add(_item);
                }
                // Marks the read-only transaction complete; the outer finally then ends it.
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
    public List<ReceiverButton> getAll(final String qr, final int buttonNumber) {
        // Matches both receiver_qr and number; more than one row can match, so a list is returned
        // in SQLite's scan order.
        final String _sql = "SELECT * FROM buttons WHERE receiver_qr = ? AND number = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null qr binds NULL, which matches no row, giving an empty list.
        if (qr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, qr);
        }
        _argIndex = 2;
        // buttonNumber is bound as an integer against the number column.
        _statement.bindLong(_argIndex, buttonNumber);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            final List<ReceiverButton> _result = new ArrayList<ReceiverButton>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ReceiverButton _item;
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
                _item = new ReceiverButton(_tmpId,_tmpReceiverInternalId,_tmpTitle,_tmpDisplayTitle,_tmpNumber,_tmpIcon,_tmpReceiverQr,_tmpReceiverSerial,_tmpButtonBackground,_tmpButtonTrigger,_tmpDashboardId,_tmpIsWidget,_tmpWidgetLastClickTimestamp,_tmpWidgetId,_tmpIsAndroidAuto);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int delete(final List<Integer> numbers, final String receiverQr) {
        __db.assertNotSuspendingTransaction();
        // Builds the SQL per call, because the IN list needs one placeholder per number. Example:
        // numbers [3, 5] and receiverQr "X" give DELETE FROM buttons WHERE number IN (?,?) AND
        // receiver_qr = ?, with 3 bound at 1, 5 at 2 and "X" at 3. An empty list yields IN (),
        // which SQLite accepts and which matches no row, so 0 is returned.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM buttons WHERE number IN (");
        final int _inputSize = numbers.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND receiver_qr = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call because the SQL text changes with the list size, so it
        // cannot use a shared statement like the other deletes.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Numbers are bound in list order starting at 1; a null entry binds NULL, which never
        // matches in an IN list.
        for (Integer _item : numbers) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The qr parameter always sits right after the numbers: with two numbers it is parameter
        // 3, with none it is parameter 1.
        _argIndex = 1 + _inputSize;
        if (receiverQr == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, receiverQr);
        }
        // The delete runs in its own transaction; the return value is the number of buttons
        // removed.
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ReceiverButton> getAllByReceiverQr(final String receiverQr) {
        // The body lives in the interface's DefaultImpls class; this override only passes this DAO
        // in as the receiver, so the code there reaches the methods above.
        return ReceiverButtonDAO.DefaultImpls.getAllByReceiverQr(this, receiverQr);
    }

    @Override
    public List<ReceiverButton> getAllFromDashboardsByQr(final String receiverQr) {
        // Hands off to the interface's DefaultImpls with this DAO as receiver, like
        // getAllByReceiverQr.
        return ReceiverButtonDAO.DefaultImpls.getAllFromDashboardsByQr(this, receiverQr);
    }

    @Override
    public void insertNewWithChannels(final AppDatabase database, final ReceiverButton model) {
        // Hands off to the interface's DefaultImpls, passing this DAO together with the database
        // and model it was given.
        ReceiverButtonDAO.DefaultImpls.insertNewWithChannels(this, database, model);
    }

    // Reports that no type converters are needed: every column maps directly to a String, long,
    // int or boolean.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    private void __fetchRelationshipbuttonsChannelsAspldtmVremoteDataSqlModelsButtonChannel(
            final LongSparseArray<ArrayList<ButtonChannel>> _map) {
        // No buttons means no ids to look up, so no query is made and the caller's lists stay
        // empty.
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: fetch in chunks of 999
        if (_map.size() > 999) {
            // Each chunk map holds the same list objects as _map, so filling a chunk fills the
            // caller's lists. Example: 2,100 keys are sent as chunks of 999, 999 and 102, the last
            // through the leftover call after the loop.
            LongSparseArray<ArrayList<ButtonChannel>> _tmpInnerMap = new LongSparseArray<ArrayList<ButtonChannel>>(999);
            final int _limit = _map.size();
            int _mapIndex = 0;
            int _tmpIndex = 0;
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // At 999 keys the chunk is sent through the query path below, since its size is
                // not above 999, and a fresh map is started.
                if (_tmpIndex == 999) {
                    __fetchRelationshipbuttonsChannelsAspldtmVremoteDataSqlModelsButtonChannel(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<ButtonChannel>>(999);
                    _tmpIndex = 0;
                }
            }
            // Sends the leftover keys; when the size is an exact multiple of 999, _tmpIndex is 0
            // here and no empty query is made.
            if (_tmpIndex > 0) {
                __fetchRelationshipbuttonsChannelsAspldtmVremoteDataSqlModelsButtonChannel(_tmpInnerMap);
            }
            return;
        }
        // Example: keys 4 and 9 give SELECT ... FROM `buttons_channels` WHERE `button_internal_id`
        // IN (?,?), with 4 bound at 1 and 9 at 2.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`button_internal_id`,`channel`,`number`,`receiver_qr` FROM `buttons_channels` WHERE `button_internal_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One bound argument per key and none besides, so the argument count equals the map size.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // keyAt walks the keys in ascending order, so ids are bound from smallest to largest.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // Opens no transaction of its own; both callers already hold one around this query.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // getColumnIndex, unlike getColumnIndexOrThrow, gives -1 for a missing column; in that
            // case the lists stay empty and the method returns.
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
                // A row whose key is not in the map is skipped; the others are appended in cursor
                // order, which has no ORDER BY, so channels are not sorted.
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
                    // The arguments follow ButtonChannel's constructor: id, button_internal_id,
                    // channel, number and receiver_qr, the same order as the SELECT list.
                    _item_1 = new ButtonChannel(_tmpId,_tmpButtonInternalId,_tmpChannel,_tmpNumber,_tmpReceiverQr);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}

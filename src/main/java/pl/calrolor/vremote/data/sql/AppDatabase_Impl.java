/*
 * Builds and opens the SQLite database behind AppDatabase and hands out its data-access objects.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates seven tables on first open and
 * drops them on a destructive migration. The delegate turns on foreign keys each time the database
 * opens and checks the stored schema, table by table, against the expected one. Four tables
 * reference receivers by id, qr or serial_number with ON DELETE CASCADE, and buttons_channels
 * cascades from buttons, so deleting a receiver clears its dependent rows; dashboards stands
 * alone. Each DAO accessor builds its implementation lazily and keeps it in a volatile field for
 * later calls.
 */
package pl.calrolor.vremote.data.sql;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.calrolor.vremote.data.sql.dao.ButtonChannelDAO;
import pl.calrolor.vremote.data.sql.dao.ButtonChannelDAO_Impl;
import pl.calrolor.vremote.data.sql.dao.ButtonInputStatusDAO;
import pl.calrolor.vremote.data.sql.dao.ButtonInputStatusDAO_Impl;
import pl.calrolor.vremote.data.sql.dao.ClickButtonEventModelSqlDAO;
import pl.calrolor.vremote.data.sql.dao.ClickButtonEventModelSqlDAO_Impl;
import pl.calrolor.vremote.data.sql.dao.ControlBindingDAO;
import pl.calrolor.vremote.data.sql.dao.ControlBindingDAO_Impl;
import pl.calrolor.vremote.data.sql.dao.RealReceiverDAO;
import pl.calrolor.vremote.data.sql.dao.RealReceiverDAO_Impl;
import pl.calrolor.vremote.data.sql.dao.ReceiverButtonDAO;
import pl.calrolor.vremote.data.sql.dao.ReceiverButtonDAO_Impl;
import pl.calrolor.vremote.data.sql.dao.UserDashboardDAO;
import pl.calrolor.vremote.data.sql.dao.UserDashboardDAO_Impl;

/**
 * Concrete database: AppDatabase declares the DAO accessors, and this class supplies the schema,
 * the open helper, the invalidation tracker and one cached instance of each DAO.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each of the seven DAO fields starts null and is set at most once by its accessor, under the
   * lock on this object; volatile lets the accessor's unlocked null check see a fully built
   * instance that another thread wrote.
   */
  private volatile ClickButtonEventModelSqlDAO _clickButtonEventModelSqlDAO;

  private volatile RealReceiverDAO _realReceiverDAO;

  private volatile ButtonChannelDAO _buttonChannelDAO;

  private volatile ReceiverButtonDAO _receiverButtonDAO;

  private volatile ControlBindingDAO _controlBindingDAO;

  private volatile ButtonInputStatusDAO _buttonInputStatusDAO;

  private volatile UserDashboardDAO _userDashboardDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 passed to the delegate is the schema version. The two hash strings after the delegate
    // are what RoomOpenHelper checks against room_master_table, and the first is the one
    // createAllTables writes there.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // click_button_events rows point at a receiver by its qr text, not its id, so deleting
        // that receiver deletes its click events. The index on receiver_qr spares the cascade a
        // full scan of this table when it looks for child rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `click_button_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `button_id` TEXT, `receiver_qr` TEXT NOT NULL, `channels` TEXT NOT NULL, `click_time` INTEGER NOT NULL, FOREIGN KEY(`receiver_qr`) REFERENCES `receivers`(`qr`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_click_button_events_receiver_qr` ON `click_button_events` (`receiver_qr`)");
        // qr is the only nullable column here. Three child tables still use qr or serial_number as
        // a foreign key target, which is why both columns get unique indexes below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `receivers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `serial_number` INTEGER NOT NULL, `qr` TEXT, `is_live` INTEGER NOT NULL)");
        // SQLite accepts a foreign key only if the parent columns carry a unique index or key, and
        // this index is what lets click_button_events and control_bindings reference qr. Removing
        // it would make writes to those tables fail with a foreign key mismatch. A duplicate
        // non-null qr is rejected, while several null qr values can coexist.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_receivers_qr` ON `receivers` (`qr`)");
        // Plays the same role for serial_number, the parent key of button_input_statuses;
        // inserting a second receiver with a serial number already in use fails.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_receivers_serial_number` ON `receivers` (`serial_number`)");
        // buttons_channels rows cascade from buttons.id, so deleting a receiver removes its
        // buttons and, through them, their channels. receiver_qr in this table is a plain value
        // with no foreign key behind it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `buttons_channels` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `button_internal_id` INTEGER NOT NULL, `channel` INTEGER NOT NULL, `number` INTEGER NOT NULL, `receiver_qr` TEXT NOT NULL, FOREIGN KEY(`button_internal_id`) REFERENCES `buttons`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_buttons_channels_button_internal_id` ON `buttons_channels` (`button_internal_id`)");
        // buttons links to a receiver by its integer id. receiver_qr, receiver_serial and
        // dashboard_id are stored alongside without constraints, so the database itself does
        // nothing to keep them in step with the rows they name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `buttons` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `receiver_internal_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `display_title` TEXT NOT NULL, `number` TEXT NOT NULL, `icon` TEXT NOT NULL, `receiver_qr` TEXT NOT NULL, `receiver_serial` INTEGER NOT NULL, `button_background` TEXT NOT NULL, `button_trigger` TEXT NOT NULL, `dashboard_id` INTEGER NOT NULL, `is_widget` INTEGER NOT NULL, `widget_last_click_timestamp` INTEGER NOT NULL, `widget_id` INTEGER NOT NULL, `is_androidauto` INTEGER NOT NULL, FOREIGN KEY(`receiver_internal_id`) REFERENCES `receivers`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_buttons_receiver_internal_id` ON `buttons` (`receiver_internal_id`)");
        // control_bindings has no surrogate id: a binding is identified by the triple buttonId,
        // buttonNumber, receiverQr, so inserting the same triple twice is a primary key conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `control_bindings` (`buttonId` INTEGER NOT NULL, `buttonNumber` INTEGER NOT NULL, `buttonDesc` TEXT NOT NULL, `receiverQr` TEXT NOT NULL, `isInputStatusBound` INTEGER NOT NULL, PRIMARY KEY(`buttonId`, `buttonNumber`, `receiverQr`), FOREIGN KEY(`receiverQr`) REFERENCES `receivers`(`qr`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_control_bindings_receiverQr` ON `control_bindings` (`receiverQr`)");
        // Holds one status row per receiver: the primary key is the receiver's serial number,
        // which is also the foreign key into receivers.serial_number, so no separate index is
        // created.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `button_input_statuses` (`receiverSerialNumber` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`receiverSerialNumber`), FOREIGN KEY(`receiverSerialNumber`) REFERENCES `receivers`(`serial_number`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // dashboards has no foreign keys; buttons.dashboard_id refers to it only by value, so
        // deleting a dashboard leaves buttons untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dashboards` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `oldName` TEXT, `androidAutoDashboard` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so running table creation again
        // overwrites the hash instead of failing on the primary key.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cdc5b4c01c9227f9d26a9426e4c195d8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs for a destructive migration, after which RoomOpenHelper calls createAllTables
        // again. room_master_table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `click_button_events`");
        _db.execSQL("DROP TABLE IF EXISTS `receivers`");
        _db.execSQL("DROP TABLE IF EXISTS `buttons_channels`");
        _db.execSQL("DROP TABLE IF EXISTS `buttons`");
        _db.execSQL("DROP TABLE IF EXISTS `control_bindings`");
        _db.execSQL("DROP TABLE IF EXISTS `button_input_statuses`");
        _db.execSQL("DROP TABLE IF EXISTS `dashboards`");
        // mCallbacks is null when no RoomDatabase.Callback was registered, so each notification
        // loop checks it first; callbacks hear of the destructive migration only after the tables
        // are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs when the database file is first created, after createAllTables, so registered
        // callbacks see the finished schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened connection in the RoomDatabase field before the invalidation tracker
        // or any callback touches it.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracking that lets the InvalidationTracker from createInvalidationTracker
        // notice writes to the seven tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears full-text-search sync triggers ahead of any migration step.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the seven tables in order with what the file actually holds and returns on the
      // first mismatch; success is reported only when all seven match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsClickButtonEvents = new HashMap<String, TableInfo.Column>(5);
        // TableInfo.Column takes the name, declared type, not-null flag, primary-key position,
        // default value and origin. Position 1 marks id as the only key column, and 0 means the
        // column is not part of the key.
        _columnsClickButtonEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // button_id is the only nullable column in this table, matching TEXT without NOT NULL in
        // the CREATE statement.
        _columnsClickButtonEvents.put("button_id", new TableInfo.Column("button_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClickButtonEvents.put("receiver_qr", new TableInfo.Column("receiver_qr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClickButtonEvents.put("channels", new TableInfo.Column("channels", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClickButtonEvents.put("click_time", new TableInfo.Column("click_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClickButtonEvents = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey takes the parent table, the ON DELETE action, the ON UPDATE action, the child
        // columns and the parent columns, so this entry mirrors FOREIGN KEY(receiver_qr)
        // REFERENCES receivers(qr) ON DELETE CASCADE.
        _foreignKeysClickButtonEvents.add(new TableInfo.ForeignKey("receivers", "CASCADE", "NO ACTION", Arrays.asList("receiver_qr"), Arrays.asList("qr")));
        final HashSet<TableInfo.Index> _indicesClickButtonEvents = new HashSet<TableInfo.Index>(1);
        // The second argument is the unique flag: false here, and true only for the two receivers
        // indexes.
        _indicesClickButtonEvents.add(new TableInfo.Index("index_click_button_events_receiver_qr", false, Arrays.asList("receiver_qr")));
        final TableInfo _infoClickButtonEvents = new TableInfo("click_button_events", _columnsClickButtonEvents, _foreignKeysClickButtonEvents, _indicesClickButtonEvents);
        // Reads the table as it exists in the opened file, with its columns, foreign keys and
        // indexes, so the comparison is about structure, not data.
        final TableInfo _existingClickButtonEvents = TableInfo.read(_db, "click_button_events");
        // Any difference fails validation, such as a changed type, a changed nullability or a
        // changed cascade rule.
        if (! _infoClickButtonEvents.equals(_existingClickButtonEvents)) {
          // The message names the table and its entity class and prints the expected layout
          // against the found one. A CREATE statement edited without the matching Column entry
          // here ends up in this branch.
          return new RoomOpenHelper.ValidationResult(false, "click_button_events(pl.calrolor.vremote.data.sql.models.ClickButtonEvent).\n"
                  + " Expected:\n" + _infoClickButtonEvents + "\n"
                  + " Found:\n" + _existingClickButtonEvents);
        }
        final HashMap<String, TableInfo.Column> _columnsReceivers = new HashMap<String, TableInfo.Column>(5);
        _columnsReceivers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceivers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceivers.put("serial_number", new TableInfo.Column("serial_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceivers.put("qr", new TableInfo.Column("qr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceivers.put("is_live", new TableInfo.Column("is_live", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReceivers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReceivers = new HashSet<TableInfo.Index>(2);
        // Both receivers indexes are unique, which is what lets qr and serial_number act as
        // foreign key parents.
        _indicesReceivers.add(new TableInfo.Index("index_receivers_qr", true, Arrays.asList("qr")));
        _indicesReceivers.add(new TableInfo.Index("index_receivers_serial_number", true, Arrays.asList("serial_number")));
        final TableInfo _infoReceivers = new TableInfo("receivers", _columnsReceivers, _foreignKeysReceivers, _indicesReceivers);
        final TableInfo _existingReceivers = TableInfo.read(_db, "receivers");
        if (! _infoReceivers.equals(_existingReceivers)) {
          return new RoomOpenHelper.ValidationResult(false, "receivers(pl.calrolor.vremote.data.sql.models.RealReceiver).\n"
                  + " Expected:\n" + _infoReceivers + "\n"
                  + " Found:\n" + _existingReceivers);
        }
        final HashMap<String, TableInfo.Column> _columnsButtonsChannels = new HashMap<String, TableInfo.Column>(5);
        _columnsButtonsChannels.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonsChannels.put("button_internal_id", new TableInfo.Column("button_internal_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonsChannels.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonsChannels.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonsChannels.put("receiver_qr", new TableInfo.Column("receiver_qr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysButtonsChannels = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysButtonsChannels.add(new TableInfo.ForeignKey("buttons", "CASCADE", "NO ACTION", Arrays.asList("button_internal_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesButtonsChannels = new HashSet<TableInfo.Index>(1);
        _indicesButtonsChannels.add(new TableInfo.Index("index_buttons_channels_button_internal_id", false, Arrays.asList("button_internal_id")));
        final TableInfo _infoButtonsChannels = new TableInfo("buttons_channels", _columnsButtonsChannels, _foreignKeysButtonsChannels, _indicesButtonsChannels);
        final TableInfo _existingButtonsChannels = TableInfo.read(_db, "buttons_channels");
        if (! _infoButtonsChannels.equals(_existingButtonsChannels)) {
          return new RoomOpenHelper.ValidationResult(false, "buttons_channels(pl.calrolor.vremote.data.sql.models.ButtonChannel).\n"
                  + " Expected:\n" + _infoButtonsChannels + "\n"
                  + " Found:\n" + _existingButtonsChannels);
        }
        // All fifteen columns of buttons are declared NOT NULL, so the not-null flag is true in
        // every entry below.
        final HashMap<String, TableInfo.Column> _columnsButtons = new HashMap<String, TableInfo.Column>(15);
        _columnsButtons.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtons.put("receiver_internal_id", new TableInfo.Column("receiver_internal_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtons.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtons.put("display_title", new TableInfo.Column("display_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtons.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtons.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtons.put("receiver_qr", new TableInfo.Column("receiver_qr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtons.put("receiver_serial", new TableInfo.Column("receiver_serial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtons.put("button_background", new TableInfo.Column("button_background", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtons.put("button_trigger", new TableInfo.Column("button_trigger", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtons.put("dashboard_id", new TableInfo.Column("dashboard_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtons.put("is_widget", new TableInfo.Column("is_widget", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtons.put("widget_last_click_timestamp", new TableInfo.Column("widget_last_click_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtons.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtons.put("is_androidauto", new TableInfo.Column("is_androidauto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysButtons = new HashSet<TableInfo.ForeignKey>(1);
        // buttons is keyed to receivers.id through receiver_internal_id, unlike the qr-based links
        // of click_button_events and control_bindings.
        _foreignKeysButtons.add(new TableInfo.ForeignKey("receivers", "CASCADE", "NO ACTION", Arrays.asList("receiver_internal_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesButtons = new HashSet<TableInfo.Index>(1);
        _indicesButtons.add(new TableInfo.Index("index_buttons_receiver_internal_id", false, Arrays.asList("receiver_internal_id")));
        final TableInfo _infoButtons = new TableInfo("buttons", _columnsButtons, _foreignKeysButtons, _indicesButtons);
        final TableInfo _existingButtons = TableInfo.read(_db, "buttons");
        if (! _infoButtons.equals(_existingButtons)) {
          return new RoomOpenHelper.ValidationResult(false, "buttons(pl.calrolor.vremote.data.sql.models.ReceiverButton).\n"
                  + " Expected:\n" + _infoButtons + "\n"
                  + " Found:\n" + _existingButtons);
        }
        final HashMap<String, TableInfo.Column> _columnsControlBindings = new HashMap<String, TableInfo.Column>(5);
        // For the composite key, the position follows PRIMARY KEY(buttonId, buttonNumber,
        // receiverQr): buttonId is 1, buttonNumber 2 and receiverQr 3, while buttonDesc and
        // isInputStatusBound stay 0. Changing the order in only one of the two places fails
        // validation.
        _columnsControlBindings.put("buttonId", new TableInfo.Column("buttonId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlBindings.put("buttonNumber", new TableInfo.Column("buttonNumber", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlBindings.put("buttonDesc", new TableInfo.Column("buttonDesc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlBindings.put("receiverQr", new TableInfo.Column("receiverQr", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsControlBindings.put("isInputStatusBound", new TableInfo.Column("isInputStatusBound", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysControlBindings = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysControlBindings.add(new TableInfo.ForeignKey("receivers", "CASCADE", "NO ACTION", Arrays.asList("receiverQr"), Arrays.asList("qr")));
        final HashSet<TableInfo.Index> _indicesControlBindings = new HashSet<TableInfo.Index>(1);
        _indicesControlBindings.add(new TableInfo.Index("index_control_bindings_receiverQr", false, Arrays.asList("receiverQr")));
        final TableInfo _infoControlBindings = new TableInfo("control_bindings", _columnsControlBindings, _foreignKeysControlBindings, _indicesControlBindings);
        final TableInfo _existingControlBindings = TableInfo.read(_db, "control_bindings");
        if (! _infoControlBindings.equals(_existingControlBindings)) {
          return new RoomOpenHelper.ValidationResult(false, "control_bindings(pl.calrolor.vremote.data.sql.models.ControlBinding).\n"
                  + " Expected:\n" + _infoControlBindings + "\n"
                  + " Found:\n" + _existingControlBindings);
        }
        final HashMap<String, TableInfo.Column> _columnsButtonInputStatuses = new HashMap<String, TableInfo.Column>(2);
        _columnsButtonInputStatuses.put("receiverSerialNumber", new TableInfo.Column("receiverSerialNumber", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsButtonInputStatuses.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysButtonInputStatuses = new HashSet<TableInfo.ForeignKey>(1);
        // The child and parent column lists pair up by position, so receiverSerialNumber maps to
        // serial_number. The empty index set matches the CREATE statements, which add no index
        // here because the primary key already covers that column.
        _foreignKeysButtonInputStatuses.add(new TableInfo.ForeignKey("receivers", "CASCADE", "NO ACTION", Arrays.asList("receiverSerialNumber"), Arrays.asList("serial_number")));
        final HashSet<TableInfo.Index> _indicesButtonInputStatuses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoButtonInputStatuses = new TableInfo("button_input_statuses", _columnsButtonInputStatuses, _foreignKeysButtonInputStatuses, _indicesButtonInputStatuses);
        final TableInfo _existingButtonInputStatuses = TableInfo.read(_db, "button_input_statuses");
        if (! _infoButtonInputStatuses.equals(_existingButtonInputStatuses)) {
          return new RoomOpenHelper.ValidationResult(false, "button_input_statuses(pl.calrolor.vremote.data.sql.models.ButtonInputStatus).\n"
                  + " Expected:\n" + _infoButtonInputStatuses + "\n"
                  + " Found:\n" + _existingButtonInputStatuses);
        }
        final HashMap<String, TableInfo.Column> _columnsDashboards = new HashMap<String, TableInfo.Column>(4);
        _columnsDashboards.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboards.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboards.put("oldName", new TableInfo.Column("oldName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboards.put("androidAutoDashboard", new TableInfo.Column("androidAutoDashboard", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDashboards = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDashboards = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDashboards = new TableInfo("dashboards", _columnsDashboards, _foreignKeysDashboards, _indicesDashboards);
        final TableInfo _existingDashboards = TableInfo.read(_db, "dashboards");
        if (! _infoDashboards.equals(_existingDashboards)) {
          return new RoomOpenHelper.ValidationResult(false, "dashboards(pl.calrolor.vremote.data.sql.models.UserDashboard).\n"
                  + " Expected:\n" + _infoDashboards + "\n"
                  + " Found:\n" + _existingDashboards);
        }
        // Reached only when all seven tables match; a true result with no message lets the open go
        // ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cdc5b4c01c9227f9d26a9426e4c195d8", "60e2e542f3138945e8438d6f39b00c5e");
    // Builds the open-helper configuration from the app context, the database name and the
    // callback above, so every create, open and upgrade goes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the Room configuration picks the SQLite implementation behind the helper;
    // this method only wires the callback into it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text-search shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches exactly these seven table names; a table added to createAllTables but
    // left out of this list would not notify observers when its rows change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "click_button_events","receivers","buttons_channels","buttons","control_bindings","button_input_statuses","dashboards");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the method rewrites every table and may vacuum the
    // file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes run in one transaction, so a failure partway through rolls back and no table
      // is left half cleared.
      super.beginTransaction();
      // defer_foreign_keys postpones foreign key violation checks until commit, so the delete
      // order below cannot trip a constraint. ON DELETE CASCADE still acts at once: deleting
      // receivers also clears any rows left in its four child tables and, through buttons, in
      // buttons_channels.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `click_button_events`");
      _db.execSQL("DELETE FROM `receivers`");
      _db.execSQL("DELETE FROM `buttons_channels`");
      _db.execSQL("DELETE FROM `buttons`");
      _db.execSQL("DELETE FROM `control_bindings`");
      _db.execSQL("DELETE FROM `button_input_statuses`");
      _db.execSQL("DELETE FROM `dashboards`");
      // Without this mark, endTransaction rolls all the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed even when a DELETE throws; the
      // checkpoint and VACUUM then run in either case.
      super.endTransaction();
      // A full write-ahead-log checkpoint copies committed changes into the main file. The
      // returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection; VACUUM then rebuilds the file to give back the pages the
      // deletes freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports, so the base
    // database can match them against the converters supplied when it was built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ClickButtonEventModelSqlDAO.class, ClickButtonEventModelSqlDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(RealReceiverDAO.class, RealReceiverDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ButtonChannelDAO.class, ButtonChannelDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ReceiverButtonDAO.class, ReceiverButtonDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ControlBindingDAO.class, ControlBindingDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ButtonInputStatusDAO.class, ButtonInputStatusDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDashboardDAO.class, UserDashboardDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ClickButtonEventModelSqlDAO clickButtonEventDAO() {
    // On the fast path, after the first call, the cached DAO is returned without taking the lock.
    if (_clickButtonEventModelSqlDAO != null) {
      return _clickButtonEventModelSqlDAO;
    } else {
      // Locking on this object serializes first-time creation across all seven accessors. The
      // second null check stops two threads that both saw null from each building an instance.
      synchronized(this) {
        if(_clickButtonEventModelSqlDAO == null) {
          _clickButtonEventModelSqlDAO = new ClickButtonEventModelSqlDAO_Impl(this);
        }
        return _clickButtonEventModelSqlDAO;
      }
    }
  }

  @Override
  public RealReceiverDAO receiverDAO() {
    // Follows the same double-checked pattern: whichever thread asks first creates the
    // RealReceiverDAO_Impl, and every later caller gets that same instance.
    if (_realReceiverDAO != null) {
      return _realReceiverDAO;
    } else {
      synchronized(this) {
        if(_realReceiverDAO == null) {
          _realReceiverDAO = new RealReceiverDAO_Impl(this);
        }
        return _realReceiverDAO;
      }
    }
  }

  @Override
  public ButtonChannelDAO buttonChannelDAO() {
    // Returns the single ButtonChannelDAO_Impl for this database, creating it under the lock on
    // first use.
    if (_buttonChannelDAO != null) {
      return _buttonChannelDAO;
    } else {
      synchronized(this) {
        if(_buttonChannelDAO == null) {
          _buttonChannelDAO = new ButtonChannelDAO_Impl(this);
        }
        return _buttonChannelDAO;
      }
    }
  }

  @Override
  public ReceiverButtonDAO buttonDAO() {
    // Returns the ReceiverButtonDAO for the buttons table, created once and shared by all callers.
    if (_receiverButtonDAO != null) {
      return _receiverButtonDAO;
    } else {
      synchronized(this) {
        if(_receiverButtonDAO == null) {
          _receiverButtonDAO = new ReceiverButtonDAO_Impl(this);
        }
        return _receiverButtonDAO;
      }
    }
  }

  @Override
  public ControlBindingDAO controlBindingDAO() {
    // Creates the ControlBindingDAO_Impl lazily; the volatile field publishes it to other threads
    // once it is set.
    if (_controlBindingDAO != null) {
      return _controlBindingDAO;
    } else {
      synchronized(this) {
        if(_controlBindingDAO == null) {
          _controlBindingDAO = new ControlBindingDAO_Impl(this);
        }
        return _controlBindingDAO;
      }
    }
  }

  @Override
  public ButtonInputStatusDAO buttonInputStatusDAO() {
    // Returns the cached ButtonInputStatusDAO, created on the first call under the shared lock.
    if (_buttonInputStatusDAO != null) {
      return _buttonInputStatusDAO;
    } else {
      synchronized(this) {
        if(_buttonInputStatusDAO == null) {
          _buttonInputStatusDAO = new ButtonInputStatusDAO_Impl(this);
        }
        return _buttonInputStatusDAO;
      }
    }
  }

  @Override
  public UserDashboardDAO dashboardDAO() {
    // Returns the UserDashboardDAO for the dashboards table, built once and reused for the life of
    // this database object.
    if (_userDashboardDAO != null) {
      return _userDashboardDAO;
    } else {
      synchronized(this) {
        if(_userDashboardDAO == null) {
          _userDashboardDAO = new UserDashboardDAO_Impl(this);
        }
        return _userDashboardDAO;
      }
    }
  }
}

/*
 * Implements the Room database for two tables, im_message and im_session, at schema version 2.
 * createOpenHelper builds a RoomOpenHelper delegate that creates both tables, can drop them,
 * checks the live schema after a migration, and forwards create and open events to any registered
 * callbacks. On open the database is recorded and the invalidation tracker is started for both
 * tables. Each DAO getter lazily builds one implementation and shares it across threads, and
 * clearAllTables empties both tables off the main thread.
 */
package com.allalix.fudao.im.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Each DAO field starts null and is filled once, on first request, by its getter.
 */
public class IMDataBase_Impl extends IMDataBase {
    /**
     * volatile so a thread that sees a non-null reference in the unlocked check also sees a fully
     * built DAO.
     */
    private volatile IMMessageDao imMessageDao;

    /**
     * Same lazy, volatile pattern as imMessageDao, filled by getSessionDao.
     */
    private volatile IMSessionDao imSessionDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists both table names so writes to either table notify observers of that table; a table
        // left out here would never trigger their refresh.
        return new InvalidationTracker(this, "im_message", "im_session");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate argument 2 is the schema version; the hash strings after the delegate are
        // what RoomOpenHelper compares on open with the value createAllTables writes into
        // room_master_table.
        final SupportSQLiteOpenHelper.Callback _openHelper =
                new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase _db) {
                        // serverMsgID is the primary key, so two messages with the same server id
                        // cannot both be stored; every column is NOT NULL, so a null field fails
                        // the insert.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_message` (`sessionId` TEXT NOT NULL, `sender` TEXT NOT NULL, `receiver` TEXT NOT NULL, `content` TEXT NOT NULL, `contentType` INTEGER NOT NULL, `serverTimestamp` INTEGER NOT NULL, `serverMsgID` TEXT NOT NULL, `clientMsgID` TEXT NOT NULL, `readFlag` INTEGER NOT NULL, `clientTimestamp` INTEGER NOT NULL, `status` INTEGER NOT NULL, `isSelf` INTEGER NOT NULL, PRIMARY KEY(`serverMsgID`))");
                        // Two non-unique indexes, on the (sender, receiver) pair and on
                        // clientTimestamp; validateMigration expects exactly these names and
                        // columns.
                        _db.execSQL("CREATE  INDEX `index_im_message_sender_receiver` ON `im_message` (`sender`, `receiver`)");
                        _db.execSQL("CREATE  INDEX `index_im_message_clientTimestamp` ON `im_message` (`clientTimestamp`)");
                        // Sessions are keyed by username, so each user has at most one session
                        // row; this table gets no indexes.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `im_session` (`sessionId` TEXT NOT NULL, `username` TEXT NOT NULL, `realName` TEXT NOT NULL, `avatar` TEXT NOT NULL, `msgId` TEXT NOT NULL, `sender` TEXT NOT NULL, `receiver` TEXT NOT NULL, `content` TEXT NOT NULL, `msgType` TEXT NOT NULL, `displayName` TEXT NOT NULL, `msgTime` INTEGER NOT NULL, PRIMARY KEY(`username`))");
                        // Creates Room's bookkeeping table and stores the schema identity hash in
                        // its one fixed row, replacing any earlier value; the same hash is passed
                        // to RoomOpenHelper below.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1129c2b907a72f8eb5ffd5b21274734d\")");
                    }

                    // Drops only the two entity tables; room_master_table is left in place.
                    @Override
                    public void dropAllTables(SupportSQLiteDatabase _db) {
                        _db.execSQL("DROP TABLE IF EXISTS `im_message`");
                        _db.execSQL("DROP TABLE IF EXISTS `im_session`");
                    }

                    // Runs once when the database file is first created, after createAllTables,
                    // and forwards to each registered callback in list order.
                    @Override
                    protected void onCreate(SupportSQLiteDatabase _db) {
                        // When mCallbacks is null, no callbacks run.
                        if (IMDataBase_Impl.this.mCallbacks != null) {
                            for (int _i = 0, _size = IMDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                IMDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                            }
                        }
                    }

                    // Stores the open database first, then initialises the invalidation tracker on
                    // it, and only then runs the callbacks in list order.
                    @Override
                    public void onOpen(SupportSQLiteDatabase _db) {
                        IMDataBase_Impl.this.mDatabase = _db;
                        IMDataBase_Impl.this.internalInitInvalidationTracker(_db);
                        if (IMDataBase_Impl.this.mCallbacks != null) {
                            for (int _i = 0, _size = IMDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                                IMDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                            }
                        }
                    }

                    // Runs after a migration: builds the expected description of each table and
                    // compares it with what TableInfo.read finds in the database; any difference
                    // in columns, types, nullability, primary key, foreign keys or indexes throws
                    // IllegalStateException carrying both descriptions, so the open fails.
                    @Override
                    protected void validateMigration(SupportSQLiteDatabase _db) {
                        // Each Column gives name, SQL type, not-null flag and primary-key
                        // position, where 0 means the column is not part of the key.
                        final HashMap<String, TableInfo.Column> _columnsImMessage = new HashMap<String, TableInfo.Column>(12);
                        _columnsImMessage.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0));
                        _columnsImMessage.put("sender", new TableInfo.Column("sender", "TEXT", true, 0));
                        _columnsImMessage.put("receiver", new TableInfo.Column("receiver", "TEXT", true, 0));
                        _columnsImMessage.put("content", new TableInfo.Column("content", "TEXT", true, 0));
                        _columnsImMessage.put("contentType", new TableInfo.Column("contentType", "INTEGER", true, 0));
                        _columnsImMessage.put("serverTimestamp", new TableInfo.Column("serverTimestamp", "INTEGER", true, 0));
                        // Position 1 marks serverMsgID as the only primary-key column, matching
                        // PRIMARY KEY(`serverMsgID`) in createAllTables.
                        _columnsImMessage.put("serverMsgID", new TableInfo.Column("serverMsgID", "TEXT", true, 1));
                        _columnsImMessage.put("clientMsgID", new TableInfo.Column("clientMsgID", "TEXT", true, 0));
                        _columnsImMessage.put("readFlag", new TableInfo.Column("readFlag", "INTEGER", true, 0));
                        _columnsImMessage.put("clientTimestamp", new TableInfo.Column("clientTimestamp", "INTEGER", true, 0));
                        _columnsImMessage.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                        _columnsImMessage.put("isSelf", new TableInfo.Column("isSelf", "INTEGER", true, 0));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysImMessage = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesImMessage = new HashSet<TableInfo.Index>(2);
                        _indicesImMessage.add(new TableInfo.Index("index_im_message_sender_receiver", false, Arrays.asList("sender", "receiver")));
                        _indicesImMessage.add(new TableInfo.Index("index_im_message_clientTimestamp", false, Arrays.asList("clientTimestamp")));
                        final TableInfo _infoImMessage = new TableInfo("im_message", _columnsImMessage, _foreignKeysImMessage, _indicesImMessage);
                        final TableInfo _existingImMessage = TableInfo.read(_db, "im_message");
                        // Equality covers the whole table description, so a migration that leaves
                        // any column or index different from the lists above ends up here.
                        if (!_infoImMessage.equals(_existingImMessage)) {
                            throw new IllegalStateException("Migration didn't properly handle im_message(com.allalix.fudao.im.db.DbMessage).\n"
                                    + " Expected:\n" + _infoImMessage + "\n"
                                    + " Found:\n" + _existingImMessage);
                        }
                        final HashMap<String, TableInfo.Column> _columnsImSession = new HashMap<String, TableInfo.Column>(11);
                        _columnsImSession.put("sessionId", new TableInfo.Column("sessionId", "TEXT", true, 0));
                        _columnsImSession.put("username", new TableInfo.Column("username", "TEXT", true, 1));
                        _columnsImSession.put("realName", new TableInfo.Column("realName", "TEXT", true, 0));
                        _columnsImSession.put("avatar", new TableInfo.Column("avatar", "TEXT", true, 0));
                        _columnsImSession.put("msgId", new TableInfo.Column("msgId", "TEXT", true, 0));
                        _columnsImSession.put("sender", new TableInfo.Column("sender", "TEXT", true, 0));
                        _columnsImSession.put("receiver", new TableInfo.Column("receiver", "TEXT", true, 0));
                        _columnsImSession.put("content", new TableInfo.Column("content", "TEXT", true, 0));
                        _columnsImSession.put("msgType", new TableInfo.Column("msgType", "TEXT", true, 0));
                        _columnsImSession.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0));
                        _columnsImSession.put("msgTime", new TableInfo.Column("msgTime", "INTEGER", true, 0));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysImSession = new HashSet<TableInfo.ForeignKey>(0);
                        // im_session is expected to have no indexes, so a migration that adds one
                        // without updating this check fails validation.
                        final HashSet<TableInfo.Index> _indicesImSession = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoImSession = new TableInfo("im_session", _columnsImSession, _foreignKeysImSession, _indicesImSession);
                        final TableInfo _existingImSession = TableInfo.read(_db, "im_session");
                        if (!_infoImSession.equals(_existingImSession)) {
                            throw new IllegalStateException("Migration didn't properly handle im_session(com.allalix.fudao.im.db.DbSession).\n"
                                    + " Expected:\n" + _infoImSession + "\n"
                                    + " Found:\n" + _existingImSession);
                        }
                    }
                }, "1129c2b907a72f8eb5ffd5b21274734d", "436bbaf514528cae77bbc18f5ed45e49");
        // Builds the SQLite helper configuration from the database name and the RoomOpenHelper
        // callback, then lets the configured factory create the helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the database allows main-thread queries; the deletes,
        // checkpoint and VACUUM below all block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs run in one transaction, so either both tables are emptied or, if a
            // statement throws, neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `im_message`");
            _db.execSQL("DELETE FROM `im_session`");
            super.setTransactionSuccessful();
        } finally {
            // Commits, or rolls back when setTransactionSuccessful was not reached; it has to
            // close the transaction before the checkpoint and VACUUM run.
            super.endTransaction();
            // Forces a full write-ahead-log checkpoint; the returned cursor is closed at once
            // because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // begun by the caller is still open; the rows are still deleted but the file is not
            // shrunk.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: the unlocked read returns the cached DAO cheaply, and the second
     * null check inside the lock keeps two racing threads from building two instances.
     */
    @Override
    public IMMessageDao getMessageDao() {
        if (imMessageDao != null) {
            return imMessageDao;
        } else {
            synchronized (this) {
                if (imMessageDao == null) {
                    imMessageDao = new IMMessageDaoImpl(this);
                }
                return imMessageDao;
            }
        }
    }

    /**
     * Same double-checked lazy creation as getMessageDao, for the session DAO.
     */
    @Override
    public IMSessionDao getSessionDao() {
        if (imSessionDao != null) {
            return imSessionDao;
        } else {
            synchronized (this) {
                if (imSessionDao == null) {
                    imSessionDao = new IMSessionDaoImpl(this);
                }
                return imSessionDao;
            }
        }
    }
}

package com.allalix.fudao.im.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds one lazily created instance of each DAO; both getters below build it at most once per
 * database object.
 */
public class IMDataBase_Impl extends IMDataBase {
    /**
     * volatile so a thread that skips the lock still sees a fully built DAO.
     */
    private volatile IMMessageDao imMessageDao;

    private volatile IMSessionDao imSessionDao;

    @Override
    protected android.arch.persistence.room.d_2 d() {
        // Lists the same two table names that the CREATE statements below use.
        return new android.arch.persistence.room.d_2(this, "im_message", "im_session");
    }

    @Override
    protected SupportSQLiteOpenHelper e(android.arch.persistence.room.a_2 configuration) {
        final android.arch.persistence.room.g _openHelper =
                new android.arch.persistence.room.g(configuration, new android.arch.persistence.room.g.a_2(2) {
                    @Override
                    public void a(SupportSQLiteDatabase _db) {
                        // serverMsgID is the primary key, so two messages with the same server id
                        // cannot both be stored; clientMsgID has no such constraint.
                        _db.o("CREATE TABLE IF NOT EXISTS `im_message` (`sessionId` TEXT NOT NULL, `sender` TEXT NOT NULL, `receiver` TEXT NOT NULL, `content` TEXT NOT NULL, `contentType` INTEGER NOT NULL, `serverTimestamp` INTEGER NOT NULL, `serverMsgID` TEXT NOT NULL, `clientMsgID` TEXT NOT NULL, `readFlag` INTEGER NOT NULL, `clientTimestamp` INTEGER NOT NULL, `status` INTEGER NOT NULL, `isSelf` INTEGER NOT NULL, PRIMARY KEY(`serverMsgID`))");
                        _db.o("CREATE  INDEX `index_im_message_sender_receiver` ON `im_message` (`sender`, `receiver`)");
                        _db.o("CREATE  INDEX `index_im_message_clientTimestamp` ON `im_message` (`clientTimestamp`)");
                        // Keyed by username, not sessionId: one row per username, and several rows
                        // may share a sessionId.
                        _db.o("CREATE TABLE IF NOT EXISTS `im_session` (`sessionId` TEXT NOT NULL, `username` TEXT NOT NULL, `realName` TEXT NOT NULL, `avatar` TEXT NOT NULL, `msgId` TEXT NOT NULL, `sender` TEXT NOT NULL, `receiver` TEXT NOT NULL, `content` TEXT NOT NULL, `msgType` TEXT NOT NULL, `displayName` TEXT NOT NULL, `msgTime` INTEGER NOT NULL, PRIMARY KEY(`username`))");
                        _db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // This hash must equal the first string passed at the end of the
                        // constructor below. INSERT OR REPLACE overwrites the single id-42 row
                        // instead of failing when it already exists.
                        _db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1129c2b907a72f8eb5ffd5b21274734d\")");
                    }

                    @Override
                    public void b(SupportSQLiteDatabase _db) {
                        // Only the two data tables are dropped; room_master_table and its row are
                        // left as they are.
                        _db.o("DROP TABLE IF EXISTS `im_message`");
                        _db.o("DROP TABLE IF EXISTS `im_session`");
                    }

                    @Override
                    protected void c(SupportSQLiteDatabase _db) {
                        // When f is null, no callbacks run.
                        if (IMDataBase_Impl.this.f != null) {
                            for (int _i = 0, _size = IMDataBase_Impl.this.f.size(); _i < _size; _i++) {
                                IMDataBase_Impl.this.f.get(_i).a(_db);
                            }
                        }
                    }

                    @Override
                    public void d(SupportSQLiteDatabase _db) {
                        IMDataBase_Impl.this.a = _db;
                        IMDataBase_Impl.this.k(_db);
                        if (IMDataBase_Impl.this.f != null) {
                            for (int _i = 0, _size = IMDataBase_Impl.this.f.size(); _i < _size; _i++) {
                                IMDataBase_Impl.this.f.get(_i).b(_db);
                            }
                        }
                    }

                    @Override
                    protected void e(SupportSQLiteDatabase _db) {
                        // Expected shape of im_message, kept in step with its CREATE statement:
                        // capacity 12 for 12 columns, true for every NOT NULL column, and the
                        // trailing 1 only on serverMsgID, the key column.
                        final HashMap<String, android.arch.persistence.room.k.b.a_2> _columnsImMessage = new HashMap<String, android.arch.persistence.room.k.b.a_2>(12);
                        _columnsImMessage.put("sessionId", new android.arch.persistence.room.k.b.a_2("sessionId", "TEXT", true, 0));
                        _columnsImMessage.put("sender", new android.arch.persistence.room.k.b.a_2("sender", "TEXT", true, 0));
                        _columnsImMessage.put("receiver", new android.arch.persistence.room.k.b.a_2("receiver", "TEXT", true, 0));
                        _columnsImMessage.put("content", new android.arch.persistence.room.k.b.a_2("content", "TEXT", true, 0));
                        _columnsImMessage.put("contentType", new android.arch.persistence.room.k.b.a_2("contentType", "INTEGER", true, 0));
                        _columnsImMessage.put("serverTimestamp", new android.arch.persistence.room.k.b.a_2("serverTimestamp", "INTEGER", true, 0));
                        _columnsImMessage.put("serverMsgID", new android.arch.persistence.room.k.b.a_2("serverMsgID", "TEXT", true, 1));
                        _columnsImMessage.put("clientMsgID", new android.arch.persistence.room.k.b.a_2("clientMsgID", "TEXT", true, 0));
                        _columnsImMessage.put("readFlag", new android.arch.persistence.room.k.b.a_2("readFlag", "INTEGER", true, 0));
                        _columnsImMessage.put("clientTimestamp", new android.arch.persistence.room.k.b.a_2("clientTimestamp", "INTEGER", true, 0));
                        _columnsImMessage.put("status", new android.arch.persistence.room.k.b.a_2("status", "INTEGER", true, 0));
                        _columnsImMessage.put("isSelf", new android.arch.persistence.room.k.b.a_2("isSelf", "INTEGER", true, 0));
                        final HashSet<android.arch.persistence.room.k.b.b_2> _foreignKeysImMessage = new HashSet<android.arch.persistence.room.k.b.b_2>(0);
                        // Two entries, named and ordered as in the two CREATE INDEX statements.
                        final HashSet<android.arch.persistence.room.k.b.d_2> _indicesImMessage = new HashSet<android.arch.persistence.room.k.b.d_2>(2);
                        _indicesImMessage.add(new android.arch.persistence.room.k.b.d_2("index_im_message_sender_receiver", false, Arrays.asList("sender", "receiver")));
                        _indicesImMessage.add(new android.arch.persistence.room.k.b.d_2("index_im_message_clientTimestamp", false, Arrays.asList("clientTimestamp")));
                        final android.arch.persistence.room.k.b _infoImMessage = new android.arch.persistence.room.k.b("im_message", _columnsImMessage, _foreignKeysImMessage, _indicesImMessage);
                        final android.arch.persistence.room.k.b _existingImMessage = android.arch.persistence.room.k.b.a(_db, "im_message");
                        // Any mismatch throws IllegalStateException naming im_message and
                        // DbMessage, with both descriptions in the message.
                        if (!_infoImMessage.equals(_existingImMessage)) {
                            throw new IllegalStateException("Migration didn't properly handle im_message(com.allalix.fudao.im.db.DbMessage).\n"
                                    + " Expected:\n" + _infoImMessage + "\n"
                                    + " Found:\n" + _existingImMessage);
                        }
                        // Same check for im_session: 11 columns, key marker 1 only on username,
                        // and no indices or foreign keys.
                        final HashMap<String, android.arch.persistence.room.k.b.a_2> _columnsImSession = new HashMap<String, android.arch.persistence.room.k.b.a_2>(11);
                        _columnsImSession.put("sessionId", new android.arch.persistence.room.k.b.a_2("sessionId", "TEXT", true, 0));
                        _columnsImSession.put("username", new android.arch.persistence.room.k.b.a_2("username", "TEXT", true, 1));
                        _columnsImSession.put("realName", new android.arch.persistence.room.k.b.a_2("realName", "TEXT", true, 0));
                        _columnsImSession.put("avatar", new android.arch.persistence.room.k.b.a_2("avatar", "TEXT", true, 0));
                        _columnsImSession.put("msgId", new android.arch.persistence.room.k.b.a_2("msgId", "TEXT", true, 0));
                        _columnsImSession.put("sender", new android.arch.persistence.room.k.b.a_2("sender", "TEXT", true, 0));
                        _columnsImSession.put("receiver", new android.arch.persistence.room.k.b.a_2("receiver", "TEXT", true, 0));
                        _columnsImSession.put("content", new android.arch.persistence.room.k.b.a_2("content", "TEXT", true, 0));
                        _columnsImSession.put("msgType", new android.arch.persistence.room.k.b.a_2("msgType", "TEXT", true, 0));
                        _columnsImSession.put("displayName", new android.arch.persistence.room.k.b.a_2("displayName", "TEXT", true, 0));
                        _columnsImSession.put("msgTime", new android.arch.persistence.room.k.b.a_2("msgTime", "INTEGER", true, 0));
                        final HashSet<android.arch.persistence.room.k.b.b_2> _foreignKeysImSession = new HashSet<android.arch.persistence.room.k.b.b_2>(0);
                        final HashSet<android.arch.persistence.room.k.b.d_2> _indicesImSession = new HashSet<android.arch.persistence.room.k.b.d_2>(0);
                        final android.arch.persistence.room.k.b _infoImSession = new android.arch.persistence.room.k.b("im_session", _columnsImSession, _foreignKeysImSession, _indicesImSession);
                        final android.arch.persistence.room.k.b _existingImSession = android.arch.persistence.room.k.b.a(_db, "im_session");
                        if (!_infoImSession.equals(_existingImSession)) {
                            throw new IllegalStateException("Migration didn't properly handle im_session(com.allalix.fudao.im.db.DbSession).\n"
                                    + " Expected:\n" + _infoImSession + "\n"
                                    + " Found:\n" + _existingImSession);
                        }
                    }
                }, "1129c2b907a72f8eb5ffd5b21274734d", "436bbaf514528cae77bbc18f5ed45e49");
        final SupportSQLiteOpenHelper.b.a_2 _sqliteConfigBuilder = SupportSQLiteOpenHelper.b.a(configuration.b);
        _sqliteConfigBuilder.c(configuration.c);
        _sqliteConfigBuilder.b(_openHelper);
        SupportSQLiteOpenHelper.b _sqliteConfig = _sqliteConfigBuilder.a();
        final SupportSQLiteOpenHelper _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public IMMessageDao getMessageDao() {
        // Double-checked locking: the fast path reads the volatile field without locking; the lock
        // is taken only while it is still null.
        if (imMessageDao != null) {
            return imMessageDao;
        } else {
            synchronized (this) {
                // Re-checked under the lock, since another thread may have created the DAO between
                // the first check and here.
                if (imMessageDao == null) {
                    imMessageDao = new IMMessageDaoImpl(this);
                }
                return imMessageDao;
            }
        }
    }

    @Override
    public IMSessionDao getSessionDao() {
        // Same pattern as getMessageDao, locking on the same object.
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

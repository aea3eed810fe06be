/*
 * Stores chat session summaries in SQLite through Room. Each writer wraps its adapter call in a
 * transaction, and each reader binds a RoomSQLiteQuery and maps the rows in __readSessions. Insert
 * and update share __bindSession for the eleven column values, and update adds username as its
 * WHERE key. querySessions pages by msgTime. queryByUsername returns the first match or null.
 */
package com.allalix.fudao.im.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * IMSessionDao on the im_session table of IMDataBase_Impl, one row per username; a session is
 * inserted over the one with the same username.
 */
public class IMSessionDaoImpl implements IMSessionDao {
    private final RoomDatabase __db;

    /**
     * The REPLACE conflict rule deletes the clashing row and writes the new one, so all eleven
     * columns come from the new session.
     */
    private final EntityInsertionAdapter<DbSession> __insertionAdapterOfDbSession;

    /**
     * Matches rows by the session's own username. A DbSession whose username is not stored changes
     * no row, so update cannot change a session's username.
     */
    private final EntityDeletionOrUpdateAdapter<DbSession> __updateAdapterOfDbSession;

    public IMSessionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbSession = new EntityInsertionAdapter<DbSession>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `im_session`(`sessionId`,`username`,`realName`,`avatar`,`msgId`,`sender`,`receiver`,`content`,`msgType`,`displayName`,`msgTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbSession value) {
                __bindSession(stmt, value);
            }
        };
        this.__updateAdapterOfDbSession = new EntityDeletionOrUpdateAdapter<DbSession>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT stops the statement on a constraint conflict and leaves the row
                // as it was.
                return "UPDATE OR ABORT `im_session` SET `sessionId` = ?,`username` = ?,`realName` = ?,`avatar` = ?,`msgId` = ?,`sender` = ?,`receiver` = ?,`content` = ?,`msgType` = ?,`displayName` = ?,`msgTime` = ? WHERE `username` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbSession value) {
                __bindSession(stmt, value);
                // Index 12 is the WHERE slot, after the eleven SET values bound by __bindSession.
                stmt.bindString(12, value.getUsername());
            }
        };
    }

    /**
     * The index order follows the column list of both the insert and the update query, which is
     * why both adapters can share it. Each string getter must give non-null, as the framework's
     * bindString rejects null.
     */
    private static void __bindSession(SupportSQLiteStatement stmt, DbSession value) {
        stmt.bindString(1, value.getSessionId());
        stmt.bindString(2, value.getUsername());
        stmt.bindString(3, value.getRealName());
        stmt.bindString(4, value.getAvatar());
        stmt.bindString(5, value.getMsgId());
        stmt.bindString(6, value.getSender());
        stmt.bindString(7, value.getReceiver());
        stmt.bindString(8, value.getContent());
        stmt.bindString(9, value.getMsgType());
        stmt.bindString(10, value.getDisplayName());
        stmt.bindLong(11, value.getMsgTime());
    }

    @Override
    public void insert(final DbSession session) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfDbSession.insert(session);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<DbSession> sessions) {
        __db.beginTransaction();
        try {
            // The whole list goes in one transaction, so a failure part way keeps none of it.
            __insertionAdapterOfDbSession.insert(sessions);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final DbSession session) {
        __db.beginTransaction();
        try {
            __updateAdapterOfDbSession.handle(session);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sessions whose last message is older than timestamp, newest first.
     */
    @Override
    public List<DbSession> querySessions(final int limit, final long timestamp) {
        // Strict < on msgTime. Passing the oldest msgTime of the last page gets the next older
        // page of at most limit sessions.
        final String _sql = "SELECT * FROM im_session WHERE msgTime < ? ORDER BY msgTime DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, timestamp);
        _statement.bindLong(2, limit);
        return __readSessions(_statement);
    }

    @Override
    public DbSession queryByUsername(final String username) {
        final String _sql = "SELECT * FROM im_session WHERE username = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, username);
        final List<DbSession> _result = __readSessions(_statement);
        // null when no session has this username.
        return _result.isEmpty() ? null : _result.get(0);
    }

    /**
     * Column indexes are looked up by name once, before the loop. Each row's values go to
     * DbSession's constructor in its parameter order.
     */
    private List<DbSession> __readSessions(final RoomSQLiteQuery _statement) {
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
            final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
            final int _cursorIndexOfRealName = _cursor.getColumnIndexOrThrow("realName");
            final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
            final int _cursorIndexOfMsgId = _cursor.getColumnIndexOrThrow("msgId");
            final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
            final int _cursorIndexOfReceiver = _cursor.getColumnIndexOrThrow("receiver");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfMsgType = _cursor.getColumnIndexOrThrow("msgType");
            final int _cursorIndexOfDisplayName = _cursor.getColumnIndexOrThrow("displayName");
            final int _cursorIndexOfMsgTime = _cursor.getColumnIndexOrThrow("msgTime");
            final List<DbSession> _result = new ArrayList<DbSession>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new DbSession(
                        _cursor.getString(_cursorIndexOfSessionId),
                        _cursor.getString(_cursorIndexOfUsername),
                        _cursor.getString(_cursorIndexOfRealName),
                        _cursor.getString(_cursorIndexOfAvatar),
                        _cursor.getString(_cursorIndexOfMsgId),
                        _cursor.getString(_cursorIndexOfSender),
                        _cursor.getString(_cursorIndexOfReceiver),
                        _cursor.getString(_cursorIndexOfContent),
                        _cursor.getString(_cursorIndexOfMsgType),
                        _cursor.getString(_cursorIndexOfDisplayName),
                        _cursor.getLong(_cursorIndexOfMsgTime)));
            }
            return _result;
        } finally {
            // Runs on every path, so the cursor is closed and the query goes back to Room's pool
            // even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}

/*
 * Reads and writes chat messages in SQLite through Room. Writes run inside a transaction. Each
 * read binds a RoomSQLiteQuery and hands it to __readMessages or __readCount, which map the cursor
 * and release the query. A single message is the first row via __first, or null. The send status
 * is updated through a shared prepared statement that is acquired and released around each call.
 * Deletes by server id compile a fresh statement, since the number of placeholders follows the
 * list.
 */
package com.allalix.fudao.im.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * IMMessageDao on the im_message table of IMDataBase_Impl (DbMessage's isRead is stored as
 * readFlag, localTimestamp as clientTimestamp, self as isSelf). A message is inserted over the
 * one with the same serverMsgID.
 */
public class IMMessageDaoImpl implements IMMessageDao {
    private final RoomDatabase __db;

    /**
     * Holds the INSERT OR REPLACE statement and binds each DbMessage's twelve fields to it.
     */
    private final EntityInsertionAdapter<DbMessage> __insertionAdapterOfDbMessage;

    private final SharedSQLiteStatement __preparedStmtOfUpdateReadFlag;

    public IMMessageDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbMessage = new EntityInsertionAdapter<DbMessage>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `im_message`(`sessionId`,`sender`,`receiver`,`content`,`contentType`,`serverTimestamp`,`serverMsgID`,`clientMsgID`,`readFlag`,`clientTimestamp`,`status`,`isSelf`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbMessage value) {
                // Indexes 1 to 12 follow the column order in createQuery. Each string getter must
                // give non-null, as the framework's bindString rejects null.
                stmt.bindString(1, value.getSessionId());
                stmt.bindString(2, value.getSender());
                stmt.bindString(3, value.getReceiver());
                stmt.bindString(4, value.getContent());
                stmt.bindLong(5, value.getContentType());
                stmt.bindLong(6, value.getServerTimestamp());
                stmt.bindString(7, value.getServerMsgID());
                stmt.bindString(8, value.getClientMsgID());
                // isRead goes into readFlag as an int. 0 is what the unread counts below look for.
                stmt.bindLong(9, value.isRead());
                stmt.bindLong(10, value.getLocalTimestamp());
                stmt.bindLong(11, value.getStatus());
                // self is stored as 1 or 0, the form that the isSelf = 0 filter in countMessages
                // and the != 0 read-back expect.
                stmt.bindLong(12, value.getSelf() ? 1 : 0);
            }
        };
        // Prepared once and reused across calls. updateReadFlag hands it out with acquire and
        // takes it back with release.
        this.__preparedStmtOfUpdateReadFlag = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE im_message SET serverMsgID = ?, serverTimestamp = ?, status = ? WHERE clientMsgID = ?";
            }
        };
    }

    @Override
    public void insert(final DbMessage message) {
        // If the insert throws, setTransactionSuccessful is never reached, so endTransaction rolls
        // the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDbMessage.insert(message);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<DbMessage> messages) {
        __db.beginTransaction();
        try {
            // The whole list goes in one transaction: if any insert throws, none of the list is
            // kept.
            __insertionAdapterOfDbMessage.insert(messages);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The user's messages in the session, older than timestamp, newest first.
     */
    @Override
    public List<DbMessage> queryHistory(final String userId, final String sessionId, final int limit, final long timestamp) {
        // Pages backwards. The strict < leaves out a message at exactly timestamp, so passing the
        // oldest clientTimestamp of the last page fetches the next older page of at most limit
        // rows.
        final String _sql = "SELECT * FROM im_message WHERE sessionId = ? AND (sender = ? OR receiver = ?) AND clientTimestamp < ? ORDER BY clientTimestamp DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        _statement.bindString(1, sessionId);
        // userId fills both the sender and the receiver slot, so messages in either direction
        // match.
        _statement.bindString(2, userId);
        _statement.bindString(3, userId);
        _statement.bindLong(4, timestamp);
        _statement.bindLong(5, limit);
        return __readMessages(_statement);
    }

    @Override
    public List<DbMessage> queryBySessionId(final String sessionId) {
        // Ascending clientTimestamp, oldest first, unlike queryHistory.
        final String _sql = "SELECT * FROM im_message WHERE sessionId = ? ORDER BY clientTimestamp";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, sessionId);
        return __readMessages(_statement);
    }

    @Override
    public List<DbMessage> queryByServerMsgIds(final List<String> serverMsgIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM im_message WHERE serverMsgID IN (");
        // One ? per id. For example, three ids give IN (?,?,?), with indexes 1 to 3 bound in list
        // order.
        final int _inputSize = serverMsgIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        int _argIndex = 1;
        for (String _item : serverMsgIds) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        return __readMessages(_statement);
    }

    @Override
    public DbMessage queryByServerMsgId(final String serverMsgId) {
        final String _sql = "SELECT * FROM im_message WHERE serverMsgID = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, serverMsgId);
        // LIMIT 1 together with __first gives the first matching row, or null when nothing
        // matches.
        return __first(__readMessages(_statement));
    }

    @Override
    public DbMessage queryByClientMsgId(final String clientMsgId) {
        final String _sql = "SELECT * FROM im_message WHERE clientMsgID = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, clientMsgId);
        return __first(__readMessages(_statement));
    }

    /**
     * Messages to the user not read yet.
     */
    @Override
    public int getUnreadCount(final String userId) {
        // Counts across all sessions. readFlag = 0 is how an unread isRead is stored.
        final String _sql = "SELECT COUNT(*) FROM im_message WHERE receiver = ? AND readFlag = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, userId);
        return __readCount(_statement);
    }

    /**
     * The newest message between the two, whichever of them sent it.
     */
    @Override
    public DbMessage queryLastMessage(final String sender, final String receiver) {
        // With sender A and receiver B the parameters are A, B, B, A. So A to B and B to A both
        // match, and the newest of either comes back.
        final String _sql = "SELECT * FROM im_message WHERE (sender = ? AND receiver = ?) OR (sender = ? AND receiver = ?) ORDER BY clientTimestamp DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        _statement.bindString(1, sender);
        _statement.bindString(2, receiver);
        _statement.bindString(3, receiver);
        _statement.bindString(4, sender);
        return __first(__readMessages(_statement));
    }

    /**
     * The server's id, time and the send status of the message sent under clientMsgId.
     */
    @Override
    public void updateReadFlag(final String clientMsgId, final String serverMsgId, final long timestamp, final int status) {
        // Acquired before the transaction and released in finally after it ends, so the statement
        // goes back for reuse even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadFlag.acquire();
        __db.beginTransaction();
        try {
            _stmt.bindString(1, serverMsgId);
            _stmt.bindLong(2, timestamp);
            _stmt.bindLong(3, status);
            _stmt.bindString(4, clientMsgId);
            // No row changes when no message has this clientMsgId.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateReadFlag.release(_stmt);
        }
    }

    /**
     * Messages the peer of the session sent that are not read yet.
     */
    @Override
    public int countMessages(final String sessionId) {
        // isSelf = 0 leaves out the user's own messages, so only the peer's unread messages in
        // this session count.
        final String _sql = "SELECT COUNT(*) FROM im_message WHERE sessionId = ? AND isSelf = 0 AND readFlag = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindString(1, sessionId);
        return __readCount(_statement);
    }

    @Override
    public void deleteByServerMsgIds(final List<String> serverMsgs) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM im_message WHERE serverMsgID IN (");
        final int _inputSize = serverMsgs.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // Compiled per call rather than shared, since the placeholder count follows the list size.
        SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (String _item : serverMsgs) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    private static DbMessage __first(final List<DbMessage> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private int __readCount(final RoomSQLiteQuery _statement) {
        final Cursor _cursor = __db.query(_statement);
        try {
            // COUNT(*) yields one row. 0 is returned if the cursor has no row.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Column indexes are found by name once, before the loop, so SELECT * works whatever the
     * table's column order. getColumnIndexOrThrow throws if a column is not in the result.
     */
    private List<DbMessage> __readMessages(final RoomSQLiteQuery _statement) {
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfSessionId = _cursor.getColumnIndexOrThrow("sessionId");
            final int _cursorIndexOfSender = _cursor.getColumnIndexOrThrow("sender");
            final int _cursorIndexOfReceiver = _cursor.getColumnIndexOrThrow("receiver");
            final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
            final int _cursorIndexOfServerTimestamp = _cursor.getColumnIndexOrThrow("serverTimestamp");
            final int _cursorIndexOfServerMsgID = _cursor.getColumnIndexOrThrow("serverMsgID");
            final int _cursorIndexOfClientMsgID = _cursor.getColumnIndexOrThrow("clientMsgID");
            final int _cursorIndexOfReadFlag = _cursor.getColumnIndexOrThrow("readFlag");
            final int _cursorIndexOfClientTimestamp = _cursor.getColumnIndexOrThrow("clientTimestamp");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfIsSelf = _cursor.getColumnIndexOrThrow("isSelf");
            // Sized to the row count, so the list does not grow while it fills.
            final List<DbMessage> _result = new ArrayList<DbMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The arguments follow DbMessage's constructor order. isSelf is turned back into a
                // boolean with != 0.
                _result.add(new DbMessage(
                        _cursor.getString(_cursorIndexOfSessionId),
                        _cursor.getString(_cursorIndexOfSender),
                        _cursor.getString(_cursorIndexOfReceiver),
                        _cursor.getString(_cursorIndexOfContent),
                        _cursor.getInt(_cursorIndexOfContentType),
                        _cursor.getLong(_cursorIndexOfServerTimestamp),
                        _cursor.getString(_cursorIndexOfServerMsgID),
                        _cursor.getString(_cursorIndexOfClientMsgID),
                        _cursor.getInt(_cursorIndexOfReadFlag),
                        _cursor.getLong(_cursorIndexOfClientTimestamp),
                        _cursor.getInt(_cursorIndexOfStatus),
                        _cursor.getInt(_cursorIndexOfIsSelf) != 0));
            }
            return _result;
        } finally {
            // Runs on every path. The cursor is closed and the query goes back to Room's pool even
            // when mapping throws, and a released query must not be used again.
            _cursor.close();
            _statement.release();
        }
    }
}

/*
 * Implements RecommendAnswerInfoDao on a Room database table named recommendanswerinfo, addressing
 * rows by practiseId. The constructor builds the reusable statements once: an insert adapter, an
 * update adapter, and shared statements for delete and duration update. Each write method binds
 * its parameters by position and runs inside its own transaction, while the lookup uses a pooled
 * RoomSQLiteQuery and a cursor. answerInfo is stored as JSON text through AnswerInfoConverter, and
 * commitToCommented is stored as 1 or 0. A null practiseId is bound as SQL NULL, and in SQL
 * practiseId = NULL never matches a row.
 */
package com.allalix.hfs.fudao.datasource.channel.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.allalix.hfs.fudao.datasource.channel.db.entities.AnswerInfoConverter;
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo;

public class RecommendAnswerInfoDaoImpl extends RecommendAnswerInfoDao {

    /**
     * Database that runs every transaction here and that each adapter and shared statement is
     * bound to.
     */
    private final RoomDatabase __db;

    /**
     * Uses INSERT OR REPLACE, so a uniqueness conflict deletes the existing row and writes the new
     * one instead of failing.
     */
    private final EntityInsertionAdapter<RecommendAnswerInfo> insertionAdapter;

    /**
     * Rewrites every column of the row whose practiseId equals the entity's own practiseId.
     */
    private final EntityDeletionOrUpdateAdapter<RecommendAnswerInfo> updateAdapter;

    /**
     * Compiled once and reused, so each use must pair acquire() with release(), as
     * deleteByPractiseId does.
     */
    private final SharedSQLiteStatement deleteStatement;

    private final SharedSQLiteStatement updateDurationStatement;

    /**
     * Turns answerInfo into JSON text for both adapters and back into an object in
     * queryByPractiseId.
     */
    private final AnswerInfoConverter answerInfoConverter = new AnswerInfoConverter();

    public RecommendAnswerInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.insertionAdapter = new EntityInsertionAdapter<RecommendAnswerInfo>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `recommendanswerinfo`(`practiseId`,`duration`,`answerInfo`,`commitToCommented`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecommendAnswerInfo value) {
                // Parameter indices follow the column order in the INSERT: 1 practiseId, 2
                // duration, 3 answerInfo, 4 commitToCommented.
                if (value.getPractiseId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPractiseId());
                }
                stmt.bindLong(2, value.getDuration());

                // A null result from the converter goes down its own branch instead of being
                // bound as a string.
                String answerInfoJson = answerInfoConverter.toJson(value.getAnswerInfo());
                if (answerInfoJson == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, answerInfoJson);
                }
                // true binds 1 and false binds 0, and queryByPractiseId reads any non-zero value
                // back as true.
                stmt.bindLong(4, value.getCommitToCommented() ? 1 : 0);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<RecommendAnswerInfo>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `recommendanswerinfo` SET `practiseId` = ?,`duration` = ?,`answerInfo` = ?,`commitToCommented` = ? WHERE `practiseId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecommendAnswerInfo value) {
                if (value.getPractiseId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getPractiseId());
                }
                stmt.bindLong(2, value.getDuration());

                String answerInfoJson = answerInfoConverter.toJson(value.getAnswerInfo());
                if (answerInfoJson == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, answerInfoJson);
                }
                stmt.bindLong(4, value.getCommitToCommented() ? 1 : 0);

                // Parameter 5 is the WHERE key, taken from the same getter as parameter 1, so only
                // the row already stored under this practiseId changes. With a null id nothing
                // matches and no row is updated.
                if (value.getPractiseId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getPractiseId());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE  FROM recommendanswerinfo where practiseId=?";
            }
        };
        this.updateDurationStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE recommendanswerinfo SET duration=? WHERE practiseId=?";
            }
        };
    }

    @Override
    public void insert(final RecommendAnswerInfo answer) {
        __db.beginTransaction();
        try {
            // endTransaction() is in finally, so it runs even when the write throws.
            // setTransactionSuccessful() runs only after the write returns.
            insertionAdapter.insert(answer);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final RecommendAnswerInfo answer) {
        __db.beginTransaction();
        try {
            // handle() runs the UPDATE for this one entity, and when no row has its practiseId
            // nothing is written.
            updateAdapter.handle(answer);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public RecommendAnswerInfo queryByPractiseId(String practiseId) {
        final String _sql = "SELECT * FROM recommendanswerinfo WHERE practiseId=? ";
        // The query comes from a shared pool sized for one argument, so it must be released in the
        // finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (practiseId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, practiseId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Columns are located by name, so the order of the SELECT * columns does not matter,
            // and a missing column throws IllegalArgumentException.
            final int _cursorIndexOfPractiseId = _cursor.getColumnIndexOrThrow("practiseId");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfAnswerInfo = _cursor.getColumnIndexOrThrow("answerInfo");
            final int _cursorIndexOfCommitToCommented = _cursor.getColumnIndexOrThrow("commitToCommented");
            RecommendAnswerInfo _result = null;
            // Only the first row is read. With no match, including a null id, the method returns
            // null.
            if (_cursor.moveToFirst()) {
                _result = new RecommendAnswerInfo();
                _result.setPractiseId(_cursor.getString(_cursorIndexOfPractiseId));

                _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));

                String answerInfoJon = _cursor.getString(_cursorIndexOfAnswerInfo);
                // Reverses the toJson step done by both adapters.
                _result.setAnswerInfo(answerInfoConverter.fromJson(answerInfoJon));

                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCommitToCommented);
                // Any non-zero integer becomes true, so 1 reads as true and 0 as false.
                _result.setCommitToCommented(_tmp != 0);
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is returned, and both steps run even
            // when reading a column throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteByPractiseId(String practiseId) {
        // The statement taken here is handed back in finally, after endTransaction(), even when
        // execution throws.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (practiseId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, practiseId);
            }
            // The number of rows removed is returned: 1 when the id was stored, and 0 when it was
            // absent or null.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            deleteStatement.release(_stmt);
        }
    }

    @Override
    public void updateDuration(String practiseId, long duration) {
        final SupportSQLiteStatement _stmt = updateDurationStatement.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // Binding order follows the SQL: duration is the first ? and practiseId the second.
            _stmt.bindLong(_argIndex, duration);
            _argIndex = 2;
            if (practiseId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, practiseId);
            }
            // The affected-row count is discarded, so an unknown practiseId leaves the table
            // unchanged without any signal to the caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            updateDurationStatement.release(_stmt);
        }
    }
}

package com.allalix.hfs.fudao.datasource.channel.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.b;
import android.arch.persistence.room.c_2;
import android.arch.persistence.room.h;
import android.arch.persistence.room.i;
import android.database.Cursor;

import com.allalix.hfs.fudao.datasource.channel.db.entities.AnswerInfoConverter;
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo;

/**
 * Maps RecommendAnswerInfo to the recommendanswerinfo table by hand. Column names, bind positions
 * and cursor lookups must all agree with the table, so renaming a column means changing every
 * statement here.
 */
public class RecommendAnswerInfoDaoImpl extends RecommendAnswerInfoDao {

    private final RoomDatabase __db;

    private final c_2 insertionAdapter;

    private final b updateAdapter;

    private final i deleteStatement;

    private final i updateDurationStatement;

    private final AnswerInfoConverter answerInfoConverter = new AnswerInfoConverter();

    public RecommendAnswerInfoDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.insertionAdapter = new c_2<RecommendAnswerInfo>(__db) {
            @Override
            public String d() {
                // OR REPLACE makes a constraint clash replace the old row instead of failing, so
                // insert can also overwrite an existing row.
                return "INSERT OR REPLACE INTO `recommendanswerinfo`(`practiseId`,`duration`,`answerInfo`,`commitToCommented`) VALUES (?,?,?,?)";
            }

            @Override
            public void g(SupportSQLiteStatement stmt, RecommendAnswerInfo value) {
                if (value.getPractiseId() == null) {
                    stmt.M(1);
                } else {
                    stmt.i(1, value.getPractiseId());
                }
                stmt.j(2, value.getDuration());

                // A null result from the converter goes down its own branch instead of being
                // passed to stmt.i.
                String answerInfoJson = answerInfoConverter.a(value.getAnswerInfo());
                if (answerInfoJson == null) {
                    stmt.M(3);
                } else {
                    stmt.i(3, answerInfoJson);
                }
                // Stored as 1 or 0. The query side reads any nonzero value as true.
                stmt.j(4, value.getCommitToCommented() ? 1 : 0);
            }
        };
        this.updateAdapter = new b<RecommendAnswerInfo>(__db) {
            @Override
            public String d() {
                // Five placeholders: the four column values, then practiseId again for WHERE. Both
                // come from the same getter, so this rewrites the row with that key and never
                // moves it to a new one. OR ABORT fails the statement on a constraint clash.
                return "UPDATE OR ABORT `recommendanswerinfo` SET `practiseId` = ?,`duration` = ?,`answerInfo` = ?,`commitToCommented` = ? WHERE `practiseId` = ?";
            }

            @Override
            public void g(SupportSQLiteStatement stmt, RecommendAnswerInfo value) {
                if (value.getPractiseId() == null) {
                    stmt.M(1);
                } else {
                    stmt.i(1, value.getPractiseId());
                }
                stmt.j(2, value.getDuration());

                String answerInfoJson = answerInfoConverter.a(value.getAnswerInfo());
                if (answerInfoJson == null) {
                    stmt.M(3);
                } else {
                    stmt.i(3, answerInfoJson);
                }
                stmt.j(4, value.getCommitToCommented() ? 1 : 0);

                // Position 5 is the WHERE key. It takes the same null handling as position 1.
                if (value.getPractiseId() == null) {
                    stmt.M(5);
                } else {
                    stmt.i(5, value.getPractiseId());
                }
            }
        };
        this.deleteStatement = new i(__db) {
            @Override
            public String d() {
                // Removes every row with this practiseId, not just the first.
                return "DELETE  FROM recommendanswerinfo where practiseId=?";
            }
        };
        this.updateDurationStatement = new i(__db) {
            @Override
            public String d() {
                // A practiseId with no row changes nothing and raises no error.
                return "UPDATE recommendanswerinfo SET duration=? WHERE practiseId=?";
            }
        };
    }

    @Override
    public void insert(final RecommendAnswerInfo answer) {
        __db.b();
        try {
            // __db.f() is in finally, so it runs even when the write throws. __db.o() runs only
            // after the write returns.
            insertionAdapter.i(answer);
            __db.o();
        } finally {
            __db.f();
        }
    }

    @Override
    public void update(final RecommendAnswerInfo answer) {
        __db.b();
        try {
            updateAdapter.h(answer);
            __db.o();
        } finally {
            __db.f();
        }
    }

    @Override
    public RecommendAnswerInfo queryByPractiseId(String practiseId) {
        final String _sql = "SELECT * FROM recommendanswerinfo WHERE practiseId=? ";
        final h _statement = h.S(_sql, 1);
        int _argIndex = 1;
        if (practiseId == null) {
            _statement.M(_argIndex);
        } else {
            _statement.i(_argIndex, practiseId);
        }
        final Cursor _cursor = __db.m(_statement);
        try {
            // Columns are found by name, so SELECT * column order does not matter. A missing
            // column throws before any row is read.
            final int _cursorIndexOfPractiseId = _cursor.getColumnIndexOrThrow("practiseId");
            final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            final int _cursorIndexOfAnswerInfo = _cursor.getColumnIndexOrThrow("answerInfo");
            final int _cursorIndexOfCommitToCommented = _cursor.getColumnIndexOrThrow("commitToCommented");
            RecommendAnswerInfo _result = null;
            // Only the first row is read. With no match, _result stays null.
            if (_cursor.moveToFirst()) {
                _result = new RecommendAnswerInfo();
                _result.setPractiseId(_cursor.getString(_cursorIndexOfPractiseId));

                _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));

                String answerInfoJon = _cursor.getString(_cursorIndexOfAnswerInfo);
                // Decoded with the same converter that encoded the value on write.
                _result.setAnswerInfo(answerInfoConverter.b(answerInfoJon));

                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCommitToCommented);
                // Any nonzero stored value reads as true.
                _result.setCommitToCommented(_tmp != 0);
            }
            return _result;
        } finally {
            // Both are released in finally, also when a column lookup throws.
            _cursor.close();
            _statement.V();
        }
    }

    @Override
    public int deleteByPractiseId(String practiseId) {
        // The statement taken here is handed back in finally, after __db.f(), even when execution
        // throws.
        final SupportSQLiteStatement _stmt = deleteStatement.a();
        __db.b();
        try {
            int _argIndex = 1;
            if (practiseId == null) {
                _stmt.M(_argIndex);
            } else {
                _stmt.i(_argIndex, practiseId);
            }
            final int _result = _stmt.p();
            __db.o();
            return _result;
        } finally {
            __db.f();
            deleteStatement.f(_stmt);
        }
    }

    @Override
    public void updateDuration(String practiseId, long duration) {
        final SupportSQLiteStatement _stmt = updateDurationStatement.a();
        __db.b();
        try {
            int _argIndex = 1;
            // Bind order follows the SQL: duration is placeholder 1, practiseId is placeholder 2.
            _stmt.j(_argIndex, duration);
            _argIndex = 2;
            if (practiseId == null) {
                _stmt.M(_argIndex);
            } else {
                _stmt.i(_argIndex, practiseId);
            }
            _stmt.p();
            __db.o();
        } finally {
            __db.f();
            updateDurationStatement.f(_stmt);
        }
    }
}

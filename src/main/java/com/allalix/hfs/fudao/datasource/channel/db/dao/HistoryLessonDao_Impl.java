/*
 * Keeps past lessons in the SQLite table history_lesson through Room, backing HistoryLessonDao.
 * Inserts go through an adapter that turns the playback list into JSON with
 * PlaybackRecordsConverter, and the two single-column updates share one helper that binds a value
 * and a lessonId to a prepared statement. Every select binds its arguments to a pooled query and
 * hands it to __readLessons, which maps rows back to HistoryLessonInfo, decodes the JSON with the
 * same converter and releases the query. Each write runs in a transaction that commits only when
 * no exception is thrown.
 */
package com.allalix.hfs.fudao.datasource.channel.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo;
import com.allalix.hfs.fudao.datasource.channel.db.entities.PlaybackRecordsConverter;

import java.util.ArrayList;
import java.util.List;

public class HistoryLessonDao_Impl extends HistoryLessonDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfHistoryLessonInfo;

    /**
     * One converter instance serves both directions, so a list written by bind is read back by the
     * same converter's fromJson.
     */
    private final PlaybackRecordsConverter __playbackRecordsConverter = new PlaybackRecordsConverter();

    /**
     * Compiled once and reused across calls; acquire and release bracket each use inside __update.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateLessonProgress;

    private final SharedSQLiteStatement __preparedStmtOfUpdateLessonStatus;

    public HistoryLessonDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHistoryLessonInfo = new EntityInsertionAdapter<HistoryLessonInfo>(__db) {
            @Override
            public String createQuery() {
                // Eleven placeholders in column order, so bind must fill index n with the nth
                // listed column, and adding a column means changing both. OR REPLACE lets a later
                // insert of an already stored lesson overwrite the earlier row.
                return "INSERT OR REPLACE INTO `history_lesson`(`lessonId`,`name`,`lessonType`,`subject`,`startTime`,`teacherName`,`order`,`sessionIds`,`status`,`currentProgress`,`playbackInfos`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryLessonInfo value) {
                // Nullable strings go in as SQL NULL; lessonType, startTime, order, status and
                // currentProgress are primitives and are always bound.
                if (value.getLessonId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLessonId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getLessonType());
                if (value.getSubject() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSubject());
                }
                stmt.bindLong(5, value.getStartTime());
                if (value.getTeacherName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTeacherName());
                }
                stmt.bindLong(7, value.getOrder());
                if (value.getSessionIds() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSessionIds());
                }
                stmt.bindLong(9, value.getStatus());
                stmt.bindLong(10, value.getCurrentProgress());
                // The playback list is stored as a JSON string; a null result from the converter
                // leaves the column NULL.
                final String _tmp = __playbackRecordsConverter.toJson(value.getPlaybackInfos());
                if (_tmp == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp);
                }
            }
        };
        this.__preparedStmtOfUpdateLessonProgress = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE history_lesson SET currentProgress = ? WHERE lessonId = ?";
            }
        };
        this.__preparedStmtOfUpdateLessonStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE history_lesson SET status = ? WHERE lessonId = ?";
            }
        };
    }

    @Override
    public void insertHistoryLesson(final HistoryLessonInfo historyLessonInfo) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfHistoryLessonInfo.insert(historyLessonInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<HistoryLessonInfo> getLessonsByType(final int type) {
        // The parameter is compared against the status column, and rows come newest first by
        // startTime.
        final String _sql = "SELECT * FROM history_lesson WHERE status = ? ORDER BY startTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, type);
        return __readLessons(_statement);
    }

    @Override
    public List<HistoryLessonInfo> getLessonsByTypeAndKey(final int type, final String key) {
        // Both conditions must hold, so the result holds only rows with this lessonId that also
        // have the given status.
        final String _sql = "SELECT * FROM history_lesson WHERE status = ? AND lessonId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, type);
        if (key == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, key);
        }
        return __readLessons(_statement);
    }

    @Override
    public List<HistoryLessonInfo> getLessonsByGrade(final int grade) {
        // There is no ORDER BY here, unlike getLessonsByType, so row order is whatever SQLite
        // returns.
        final String _sql = "SELECT * FROM history_lesson WHERE status = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, grade);
        return __readLessons(_statement);
    }

    @Override
    public void deleteByIds(final List<String> ids) {
        // Appends one placeholder per id, so three ids give "IN (?,?,?)", then binds the ids in
        // list order starting at index 1.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM history_lesson WHERE lessonId IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call because the placeholder count depends on the list size.
        SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // The statement is fully bound before the transaction opens; only the delete itself runs
        // inside it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public HistoryLessonInfo getLessonById(final String id) {
        final String _sql = "SELECT * FROM history_lesson WHERE lessonId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        final List<HistoryLessonInfo> _result = __readLessons(_statement);
        // Reuses the list reader and keeps only its first row, returning null when no lesson has
        // that id.
        return _result.isEmpty() ? null : _result.get(0);
    }

    @Override
    public void updateLessonProgress(final String id, final int progress) {
        __update(__preparedStmtOfUpdateLessonProgress, id, progress);
    }

    @Override
    public void updateLessonStatus(final String id, final int status) {
        __update(__preparedStmtOfUpdateLessonStatus, id, status);
    }

    /**
     * Binds value to the first placeholder and id to the second, matching both prepared UPDATEs
     * (SET column = ? WHERE lessonId = ?). The affected row count is discarded, so an unknown id
     * changes nothing and raises no error.
     */
    private void __update(final SharedSQLiteStatement statement, final String id, final int value) {
        final SupportSQLiteStatement _stmt = statement.acquire();
        __db.beginTransaction();
        try {
            _stmt.bindLong(1, value);
            if (id == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, id);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Returns the shared statement to its owner after the transaction ends, even when the
            // update threw.
            statement.release(_stmt);
        }
    }

    /**
     * Every column index is looked up by name first, so a missing column throws before any row is
     * read.
     */
    private List<HistoryLessonInfo> __readLessons(final RoomSQLiteQuery _statement) {
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfLessonId = _cursor.getColumnIndexOrThrow("lessonId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfLessonType = _cursor.getColumnIndexOrThrow("lessonType");
            final int _cursorIndexOfSubject = _cursor.getColumnIndexOrThrow("subject");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfTeacherName = _cursor.getColumnIndexOrThrow("teacherName");
            final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
            final int _cursorIndexOfSessionIds = _cursor.getColumnIndexOrThrow("sessionIds");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfCurrentProgress = _cursor.getColumnIndexOrThrow("currentProgress");
            final int _cursorIndexOfPlaybackInfos = _cursor.getColumnIndexOrThrow("playbackInfos");
            final List<HistoryLessonInfo> _result = new ArrayList<HistoryLessonInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The constructor takes fields in a different order from the table, with name
                // before lessonId; status, currentProgress and playbackInfos are not constructor
                // arguments and are set on the item afterwards.
                final HistoryLessonInfo _item = new HistoryLessonInfo(
                        _cursor.getString(_cursorIndexOfName),
                        _cursor.getInt(_cursorIndexOfLessonType),
                        _cursor.getString(_cursorIndexOfSubject),
                        _cursor.getString(_cursorIndexOfLessonId),
                        _cursor.getLong(_cursorIndexOfStartTime),
                        _cursor.getString(_cursorIndexOfTeacherName),
                        _cursor.getInt(_cursorIndexOfOrder),
                        _cursor.getString(_cursorIndexOfSessionIds));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _item.setCurrentProgress(_cursor.getInt(_cursorIndexOfCurrentProgress));
                // The JSON text read from the column goes back through the same converter that
                // wrote it in bind.
                _item.setPlaybackInfos(__playbackRecordsConverter.fromJson(_cursor.getString(_cursorIndexOfPlaybackInfos)));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and releases the pooled query the caller acquired, so callers must
            // not use that statement after this returns.
            _cursor.close();
            _statement.release();
        }
    }
}

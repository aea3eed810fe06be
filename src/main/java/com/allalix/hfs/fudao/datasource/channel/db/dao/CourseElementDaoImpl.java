/*
 * Stores and reads four Room tables (course, rateinfo, judgeelement and questionelement) with
 * fixed SQL bound through Room's adapter and shared-statement classes. The constructor builds one
 * insertion adapter per table, update adapters for the two element tables, and reusable delete and
 * update statements; every later method only uses these. Each write runs in its own transaction
 * and commits only once setTransactionSuccessful is reached, so an exception thrown by the SQL
 * rolls that write back. Each read acquires a pooled RoomSQLiteQuery, walks a Cursor by column
 * name into entity objects, and closes the cursor and releases the query in finally, even when
 * mapping throws.
 */
package com.allalix.hfs.fudao.datasource.channel.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.allalix.hfs.fudao.datasource.channel.db.entities.Course;
import com.allalix.hfs.fudao.datasource.channel.db.entities.JudgeElement;
import com.allalix.hfs.fudao.datasource.channel.db.entities.QuestionElement;
import com.allalix.hfs.fudao.datasource.channel.db.entities.RateInfo;

import java.util.ArrayList;
import java.util.List;

public class CourseElementDaoImpl implements FudaoDao {
    /**
     * Every adapter, statement, transaction and query in this class goes through this one
     * database.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter<RateInfo>
            rateInfoInsertionAdapter;

    private final EntityInsertionAdapter<JudgeElement>
            judgeElementInsertionAdapter;

    private final EntityInsertionAdapter<Course>
            courseInsertionAdapter;

    private final EntityInsertionAdapter<QuestionElement>
            questionElementInsertionAdapter;

    /**
     * Update adapters locate the row by its id, so an entity whose id was never set to a stored
     * value updates nothing.
     */
    private final EntityDeletionOrUpdateAdapter<JudgeElement>
            judgeElementUpdateAdapter;

    private final EntityDeletionOrUpdateAdapter<QuestionElement>
            questionElementUpdateAdapter;

    /**
     * Shared statements are acquired before use and must be released in finally so a later call
     * can reuse them.
     */
    private final SharedSQLiteStatement updateCurrentIndexStatement;

    /**
     * Each delete statement below has no WHERE clause and empties its whole table.
     */
    private final SharedSQLiteStatement deleteCourseStatement;

    private final SharedSQLiteStatement deleteRateInfoStatement;

    private final SharedSQLiteStatement deleteJudgeElementStatement;

    private final SharedSQLiteStatement deleteQuestionElementStatement;

    /**
     * Each bind method must fill the placeholders in the same order as the column list in its
     * createQuery string; a shifted index would silently write a value into the wrong column.
     */
    public CourseElementDaoImpl(RoomDatabase database) {
        this.database = database;
        this.courseInsertionAdapter = new EntityInsertionAdapter<Course>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a course that conflicts with an existing row on a key is
                // written over it rather than failing, and nullif turns an id of 0 into NULL
                // instead of storing key 0.
                return "INSERT OR REPLACE INTO `course`(`id`,`courseType`,`rotateAngle`,`currentIndex`,`title`,`originId`,`courseJsonStr`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Course value) {
                // The id is bound unchanged; for example id 0 is bound as 0 and becomes NULL
                // through nullif, while id 7 is written as 7.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCourseType());
                // Bound as a double here, but getAllTags reads the column back with getFloat.
                stmt.bindDouble(3, value.getRotateAngle());
                stmt.bindLong(4, value.getCurrentIndex());
                // Nullable strings need an explicit bindNull, because bindString does not accept
                // null.
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }
                if (value.getOriginId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getOriginId());
                }
                if (value.getCourseJsonStr() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCourseJsonStr());
                }
            }
        };
        this.rateInfoInsertionAdapter = new EntityInsertionAdapter<RateInfo>(database) {
            @Override
            public String createQuery() {
                // This table has no id column, so the row is identified only by whatever key the
                // schema declares; OR REPLACE replaces a conflicting row instead of raising an
                // error.
                return "INSERT OR REPLACE INTO `rateinfo`(`pageIndex`,`picId`,`startTime`,`endTime`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RateInfo value) {
                stmt.bindLong(1, value.getPageIndex());
                if (value.getPicId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPicId());
                }
                stmt.bindLong(3, value.getStartTime());
                stmt.bindLong(4, value.getEndTime());
            }
        };
        this.judgeElementInsertionAdapter = new EntityInsertionAdapter<JudgeElement>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw out of insert; the caller's
                // transaction then ends without being marked successful and is rolled back.
                return "INSERT OR ABORT INTO `judgeelement`(`id`,`left`,`top`,`right`,`bottom`,`imageNumber`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, JudgeElement value) {
                // Only the id passes through nullif; the four edges and imageNumber are stored
                // exactly as given.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getLeft());
                stmt.bindLong(3, value.getTop());
                stmt.bindLong(4, value.getRight());
                stmt.bindLong(5, value.getBottom());
                stmt.bindLong(6, value.getImageNumber());
            }
        };
        this.questionElementInsertionAdapter = new EntityInsertionAdapter<QuestionElement>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `questionelement`(`id`,`left`,`top`,`right`,`bottom`,`courseDetailJson`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QuestionElement value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getLeft());
                stmt.bindLong(3, value.getTop());
                stmt.bindLong(4, value.getRight());
                stmt.bindLong(5, value.getBottom());
                if (value.getCourseDetailJson() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCourseDetailJson());
                }
            }
        };
        this.judgeElementUpdateAdapter = new EntityDeletionOrUpdateAdapter<JudgeElement>(database) {
            @Override
            public String createQuery() {
                // The id is bound twice, as the new value in SET and as the WHERE key, so the row
                // keeps its key and only the other columns change.
                return "UPDATE OR ABORT `judgeelement` SET `id` = ?,`left` = ?,`top` = ?,`right` = ?,`bottom` = ?,`imageNumber` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, JudgeElement value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getLeft());
                stmt.bindLong(3, value.getTop());
                stmt.bindLong(4, value.getRight());
                stmt.bindLong(5, value.getBottom());
                stmt.bindLong(6, value.getImageNumber());
                // Placeholder 7 is the WHERE id; if no row has this id the update changes zero
                // rows and does not throw.
                stmt.bindLong(7, value.getId());
            }
        };
        this.questionElementUpdateAdapter = new EntityDeletionOrUpdateAdapter<QuestionElement>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `questionelement` SET `id` = ?,`left` = ?,`top` = ?,`right` = ?,`bottom` = ?,`courseDetailJson` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QuestionElement value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getLeft());
                stmt.bindLong(3, value.getTop());
                stmt.bindLong(4, value.getRight());
                stmt.bindLong(5, value.getBottom());
                // courseDetailJson may be null, so it is bound with bindNull as in the insert
                // adapter.
                if (value.getCourseDetailJson() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCourseDetailJson());
                }
                stmt.bindLong(7, value.getId());
            }
        };
        this.updateCurrentIndexStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // In SQL a comparison with NULL is never true, so a null originId or title matches
                // no row.
                return "update course set currentIndex=? where originId=? and title=?";
            }
        };
        this.deleteCourseStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from course";
            }
        };
        this.deleteRateInfoStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from rateinfo";
            }
        };
        this.deleteJudgeElementStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from judgeelement";
            }
        };
        this.deleteQuestionElementStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from questionelement";
            }
        };
    }

    /**
     * Writes one course row in its own transaction; because of INSERT OR REPLACE, a course whose
     * key matches an existing row overwrites that row.
     */
    @Override
    public void insertBlock(Course block) {
        database.beginTransaction();
        try {
            courseInsertionAdapter.insert(block);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Looks up a question element whose four edges all match exactly, returning only the first
     * matching row or null when none matches.
     */
    @Override
    public QuestionElement findRecords(int left, int top, int right, int bottom) {
        // The 4 passed to acquire is the number of placeholders; all four must be bound before the
        // query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from questionelement where `left`=? and top=? and `right`=? and bottom=?", 4);
        int _argIndex = 1;
        _statement.bindLong( _argIndex, left);
        _argIndex = 2;
        _statement.bindLong(_argIndex, top);
        _argIndex = 3;
        _statement.bindLong(_argIndex, right);
        _argIndex = 4;
        _statement.bindLong(_argIndex, bottom);
        final Cursor _cursor = database.query(_statement);
        try {
            // getColumnIndexOrThrow throws if a column is absent, so a schema missing any of these
            // columns fails here rather than returning partial data.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfLeft = _cursor.getColumnIndexOrThrow("left");
            final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
            final int _cursorIndexOfRight = _cursor.getColumnIndexOrThrow("right");
            final int _cursorIndexOfBottom = _cursor.getColumnIndexOrThrow("bottom");
            final int _cursorIndexOfCourseDetailJson = _cursor.getColumnIndexOrThrow("courseDetailJson");
            final QuestionElement _result;
            // moveToFirst is false on an empty result. For example, a call with (0, 0, 100, 50)
            // and only a row with bottom 60 stored returns null.
            if (_cursor.moveToFirst()) {
                final int _tmpLeft;
                _tmpLeft = _cursor.getInt(_cursorIndexOfLeft);
                final int _tmpTop;
                _tmpTop = _cursor.getInt(_cursorIndexOfTop);
                final int _tmpRight;
                _tmpRight = _cursor.getInt(_cursorIndexOfRight);
                final int _tmpBottom;
                _tmpBottom = _cursor.getInt(_cursorIndexOfBottom);
                final String _tmpCourseDetailJson;
                _tmpCourseDetailJson = _cursor.getString(_cursorIndexOfCourseDetailJson);
                _result = new QuestionElement(_tmpLeft,_tmpTop,_tmpRight,_tmpBottom,_tmpCourseDetailJson);
                // The constructor takes no id, so the stored id is set afterwards; without this
                // line the returned element would carry its default id and later updates by id
                // would miss the row.
                _result.setId(_cursor.getLong(_cursorIndexOfId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query both run even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * A judge element that conflicts with an existing row makes insert throw, and this transaction
     * is rolled back.
     */
    @Override
    public void insertItem(JudgeElement item) {
        database.beginTransaction();
        try {
            judgeElementInsertionAdapter.insert(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Empties the course table; it does not touch the other three tables.
     */
    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = deleteCourseStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is released after the transaction ends, so it is returned for reuse
            // whether the delete committed or failed.
            deleteCourseStatement.release(_stmt);
        }
    }

    /**
     * Rewrites the judge element row whose id equals item's id; if there is none, nothing changes.
     */
    @Override
    public void updateItem(JudgeElement item) {
        database.beginTransaction();
        try {
            judgeElementUpdateAdapter.handle(item);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Adds or replaces one rateinfo row; a conflicting row is overwritten.
     */
    @Override
    public void insertHistory(RateInfo record) {
        database.beginTransaction();
        try {
            rateInfoInsertionAdapter.insert(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Empties the questionelement table, not the rateinfo table.
     */
    @Override
    public void clearHistory() {
        final SupportSQLiteStatement _stmt = deleteQuestionElementStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteQuestionElementStatement.release(_stmt);
        }
    }

    /**
     * Returns every judge element row; with no ORDER BY the row order is not fixed, and an empty
     * table gives an empty list, not null.
     */
    @Override
    public List<JudgeElement> getAllItems() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from judgeelement", 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfLeft = _cursor.getColumnIndexOrThrow("left");
            final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
            final int _cursorIndexOfRight = _cursor.getColumnIndexOrThrow("right");
            final int _cursorIndexOfBottom = _cursor.getColumnIndexOrThrow("bottom");
            final int _cursorIndexOfImageNumber = _cursor.getColumnIndexOrThrow("imageNumber");
            // getCount sizes the list up front, so it does not grow while rows are added.
            final List<JudgeElement> _result = new ArrayList<JudgeElement>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final JudgeElement _item;
                final int _tmpLeft;
                _tmpLeft = _cursor.getInt(_cursorIndexOfLeft);
                final int _tmpTop;
                _tmpTop = _cursor.getInt(_cursorIndexOfTop);
                final int _tmpRight;
                _tmpRight = _cursor.getInt(_cursorIndexOfRight);
                final int _tmpBottom;
                _tmpBottom = _cursor.getInt(_cursorIndexOfBottom);
                final int _tmpImageNumber;
                _tmpImageNumber = _cursor.getInt(_cursorIndexOfImageNumber);
                _item = new JudgeElement(_tmpLeft,_tmpTop,_tmpRight,_tmpBottom,_tmpImageNumber);
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empties the judgeelement table only.
     */
    @Override
    public void clearAll() {
        final SupportSQLiteStatement _stmt = deleteJudgeElementStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteJudgeElementStatement.release(_stmt);
        }
    }

    /**
     * Returns every question element row with its stored id; an empty table yields an empty list.
     */
    @Override
    public List<QuestionElement> getAllRecords() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from questionelement", 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfLeft = _cursor.getColumnIndexOrThrow("left");
            final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
            final int _cursorIndexOfRight = _cursor.getColumnIndexOrThrow("right");
            final int _cursorIndexOfBottom = _cursor.getColumnIndexOrThrow("bottom");
            final int _cursorIndexOfCourseDetailJson = _cursor.getColumnIndexOrThrow("courseDetailJson");
            final List<QuestionElement> _result = new ArrayList<QuestionElement>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final QuestionElement _item;
                final int _tmpLeft;
                _tmpLeft = _cursor.getInt(_cursorIndexOfLeft);
                final int _tmpTop;
                _tmpTop = _cursor.getInt(_cursorIndexOfTop);
                final int _tmpRight;
                _tmpRight = _cursor.getInt(_cursorIndexOfRight);
                final int _tmpBottom;
                _tmpBottom = _cursor.getInt(_cursorIndexOfBottom);
                final String _tmpCourseDetailJson;
                // getString returns null for a NULL courseDetailJson, which passes straight into
                // the constructor.
                _tmpCourseDetailJson = _cursor.getString(_cursorIndexOfCourseDetailJson);
                _item = new QuestionElement(_tmpLeft,_tmpTop,_tmpRight,_tmpBottom,_tmpCourseDetailJson);
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empties the rateinfo table only.
     */
    @Override
    public void clearRecords() {
        final SupportSQLiteStatement _stmt = deleteRateInfoStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteRateInfoStatement.release(_stmt);
        }
    }

    /**
     * Inserts one question element; a conflict throws and rolls this transaction back.
     */
    @Override
    public void insertRecord(QuestionElement questionElement) {
        database.beginTransaction();
        try {
            questionElementInsertionAdapter.insert(questionElement);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Rewrites the question element row with the same id, including setting courseDetailJson to
     * NULL when the field is null.
     */
    @Override
    public void updateRecord(QuestionElement questionElement) {
        database.beginTransaction();
        try {
            questionElementUpdateAdapter.handle(questionElement);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Finds a judge element by an exact match on all four edges; only the first matching row is
     * returned, or null when none matches.
     */
    @Override
    public JudgeElement findItem(int left, int top, int right, int bottom) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from judgeelement where `left`=? and top=? and `right`=? and bottom=?", 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, left);
        _argIndex = 2;
        _statement.bindLong(_argIndex, top);
        _argIndex = 3;
        _statement.bindLong(_argIndex, right);
        _argIndex = 4;
        _statement.bindLong(_argIndex, bottom);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfLeft = _cursor.getColumnIndexOrThrow("left");
            final int _cursorIndexOfTop = _cursor.getColumnIndexOrThrow("top");
            final int _cursorIndexOfRight = _cursor.getColumnIndexOrThrow("right");
            final int _cursorIndexOfBottom = _cursor.getColumnIndexOrThrow("bottom");
            final int _cursorIndexOfImageNumber = _cursor.getColumnIndexOrThrow("imageNumber");
            final JudgeElement _result;
            if (_cursor.moveToFirst()) {
                final int _tmpLeft;
                _tmpLeft = _cursor.getInt(_cursorIndexOfLeft);
                final int _tmpTop;
                _tmpTop = _cursor.getInt(_cursorIndexOfTop);
                final int _tmpRight;
                _tmpRight = _cursor.getInt(_cursorIndexOfRight);
                final int _tmpBottom;
                _tmpBottom = _cursor.getInt(_cursorIndexOfBottom);
                final int _tmpImageNumber;
                _tmpImageNumber = _cursor.getInt(_cursorIndexOfImageNumber);
                _result = new JudgeElement(_tmpLeft,_tmpTop,_tmpRight,_tmpBottom,_tmpImageNumber);
                _result.setId(_cursor.getLong(_cursorIndexOfId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every rateinfo row; these entities have no id to restore, so all four columns go
     * straight into the constructor.
     */
    @Override
    public List<RateInfo> getAllHistory() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from rateinfo", 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfPageIndex = _cursor.getColumnIndexOrThrow("pageIndex");
            final int _cursorIndexOfPicId = _cursor.getColumnIndexOrThrow("picId");
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final List<RateInfo> _result = new ArrayList<RateInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RateInfo _item;
                final int _tmpPageIndex;
                _tmpPageIndex = _cursor.getInt(_cursorIndexOfPageIndex);
                final String _tmpPicId;
                _tmpPicId = _cursor.getString(_cursorIndexOfPicId);
                final long _tmpStartTime;
                _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item = new RateInfo(_tmpPageIndex,_tmpPicId,_tmpStartTime,_tmpEndTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets currentIndex on every course row that matches both originId and title, and returns how
     * many rows changed. For example, two rows that share that originId and title both get the new
     * index and the result is 2; a null argument or no match gives 0.
     */
    @Override
    public long saveSession(String originId, String title, int currentIndex) {
        final SupportSQLiteStatement _stmt = updateCurrentIndexStatement.acquire();
        database.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, currentIndex);
            _argIndex = 2;
            if (originId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, originId);
            }
            _argIndex = 3;
            if (title == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, title);
            }
            // executeUpdateDelete returns the count of rows affected, which is what this method
            // passes back to the caller.
            final long _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            updateCurrentIndexStatement.release(_stmt);
        }
    }

    /**
     * Returns every course row rebuilt from its seven columns.
     */
    @Override
    public List<Course> getAllTags() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM course", 0);
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfCourseType = _cursor.getColumnIndexOrThrow("courseType");
            final int _cursorIndexOfRotateAngle = _cursor.getColumnIndexOrThrow("rotateAngle");
            final int _cursorIndexOfCurrentIndex = _cursor.getColumnIndexOrThrow("currentIndex");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfOriginId = _cursor.getColumnIndexOrThrow("originId");
            final int _cursorIndexOfCourseJsonStr = _cursor.getColumnIndexOrThrow("courseJsonStr");
            final List<Course> _result = new ArrayList<Course>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Course _item;
                final int _tmpCourseType;
                _tmpCourseType = _cursor.getInt(_cursorIndexOfCourseType);
                final float _tmpRotateAngle;
                _tmpRotateAngle = _cursor.getFloat(_cursorIndexOfRotateAngle);
                final int _tmpCurrentIndex;
                _tmpCurrentIndex = _cursor.getInt(_cursorIndexOfCurrentIndex);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpOriginId;
                _tmpOriginId = _cursor.getString(_cursorIndexOfOriginId);
                final String _tmpCourseJsonStr;
                _tmpCourseJsonStr = _cursor.getString(_cursorIndexOfCourseJsonStr);
                _item = new Course(_tmpCourseType,_tmpRotateAngle,_tmpCurrentIndex,_tmpTitle,_tmpOriginId,_tmpCourseJsonStr);
                // The id is read with getInt here, while the element readers use getLong.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

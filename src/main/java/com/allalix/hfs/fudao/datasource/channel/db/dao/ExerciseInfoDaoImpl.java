/*
 * Room implementation of ExerciseInfoDao over the `local_exercise_info` table. The constructor
 * compiles one insertion adapter and several reusable statements against the given RoomDatabase,
 * and every write method uses one of them. Each write acquires its statement, binds arguments by
 * position, and runs inside a transaction, then ends the transaction and releases the statement in
 * a finally block. Reads build a pooled RoomSQLiteQuery, run it, and copy each cursor row into a
 * LocalExerciseInfo by looking up column names. The cursor and query are closed or released in a
 * finally block.
 */
package com.allalix.hfs.fudao.datasource.channel.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.allalix.hfs.fudao.datasource.channel.db.entities.LocalExerciseInfo;

import java.util.ArrayList;
import java.util.List;

public class ExerciseInfoDaoImpl extends ExerciseInfoDao {
  /**
   * Database that compiles every statement below and owns the transactions opened by each write
   * method.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that collides with an existing row's primary or unique key
   * replaces that row instead of making the insert fail.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocalExerciseInfo;

  /**
   * Each shared statement is compiled once and reused by its method through acquire/release, so
   * every acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __updateStudentAnswer;

  private final SharedSQLiteStatement __updateDuration;

  private final SharedSQLiteStatement __updateCommentResult;

  private final SharedSQLiteStatement __deleteByPracticeId;

  public ExerciseInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalExerciseInfo = new EntityInsertionAdapter<LocalExerciseInfo>(__db) {
      @Override
      public String createQuery() {
        // `index` is quoted with backquotes because INDEX is an SQL keyword and would not parse as
        // a bare column name.
        return "INSERT OR REPLACE INTO `local_exercise_info`(`questionId`,`practiceId`,`index`,`questionType`,`questionSourceType`,`modelType`,`studentAnswer`,`rightAnswer`,`duration`,`commentResult`,`score`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are numbered from 1 in the column order of the INSERT above, so position 3
      // fills `index` and position 9 fills `duration`. Adding or reordering a column means
      // renumbering every bind here. Nullable String fields are bound as SQL NULL rather than
      // passed to bindString.
      @Override
      public void bind(SupportSQLiteStatement stmt,
          LocalExerciseInfo value) {
        if (value.getQuestionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuestionId());
        }
        if (value.getPracticeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPracticeId());
        }
        // The int fields are widened to long by bindLong; duration is already a long.
        stmt.bindLong(3, value.getIndex());
        stmt.bindLong(4, value.getQuestionType());
        stmt.bindLong(5, value.getQuestionSourceType());
        if (value.getModelType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModelType());
        }
        if (value.getStudentAnswer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStudentAnswer());
        }
        if (value.getRightAnswer() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRightAnswer());
        }
        stmt.bindLong(9, value.getDuration());
        stmt.bindLong(10, value.getCommentResult());
        stmt.bindLong(11, value.getScore());
      }
    };
    // In each UPDATE below, the first ? takes the new value and the second ? takes the question
    // id, and the update methods bind in that order.
    this.__updateStudentAnswer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE local_exercise_info SET studentAnswer=? WHERE questionId=?";
        return _query;
      }
    };
    this.__updateDuration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE local_exercise_info SET duration=? WHERE questionId=?";
        return _query;
      }
    };
    this.__updateCommentResult = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE local_exercise_info SET commentResult=? WHERE questionId=?";
        return _query;
      }
    };
    this.__deleteByPracticeId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM local_exercise_info where practiceId=?";
        return _query;
      }
    };
    // Delete-by-question statement is created but never kept or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM local_exercise_info where questionId=?";
        return _query;
      }
    };
  }

  @Override
  public int deleteByPracticeId(String practiceId) {
    // The statement is acquired before the transaction starts, and it is released only after
    // endTransaction in the finally block, so it goes back to reuse even when binding or execution
    // throws.
    final SupportSQLiteStatement _stmt = __deleteByPracticeId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null practiceId binds NULL, and `practiceId = NULL` is never true in SQL, so no rows are
      // deleted and the method returns 0.
      if (practiceId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, practiceId);
      }
      // executeUpdateDelete returns the number of rows removed, for example 5 when five exercises
      // share the practice id.
      final int _result = _stmt.executeUpdateDelete();
      // Without this call, endTransaction rolls the delete back; an exception thrown before it
      // therefore leaves the table unchanged.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __deleteByPracticeId.release(_stmt);
    }
  }

  @Override
  public List<LocalExerciseInfo> getByPracticeId(String practiceId) {
    final String _sql = "SELECT * FROM local_exercise_info WHERE practiceId=?";
    // Borrows a pooled query object sized for one bound argument; it is returned to the pool by
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (practiceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, practiceId);
    }
    // The read runs without an explicit transaction and returns rows in whatever order SQLite
    // yields them, since the query has no ORDER BY.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks a column, which surfaces schema mismatches before any row is read.
      final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
      final int _cursorIndexOfPracticeId = _cursor.getColumnIndexOrThrow("practiceId");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfQuestionType = _cursor.getColumnIndexOrThrow("questionType");
      final int _cursorIndexOfQuestionSourceType = _cursor.getColumnIndexOrThrow("questionSourceType");
      final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
      final int _cursorIndexOfStudentAnswer = _cursor.getColumnIndexOrThrow("studentAnswer");
      final int _cursorIndexOfRightAnswer = _cursor.getColumnIndexOrThrow("rightAnswer");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfCommentResult = _cursor.getColumnIndexOrThrow("commentResult");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      // The list is presized to the row count. When no row matches, the loop never runs and an
      // empty list is returned, never null.
      final List<LocalExerciseInfo> _result = new ArrayList<LocalExerciseInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalExerciseInfo _item;
        _item = new LocalExerciseInfo();
        final String _tmpQuestionId;
        _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
        _item.setQuestionId(_tmpQuestionId);
        final String _tmpPracticeId;
        _tmpPracticeId = _cursor.getString(_cursorIndexOfPracticeId);
        _item.setPracticeId(_tmpPracticeId);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        _item.setIndex(_tmpIndex);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        _item.setQuestionType(_tmpQuestionType);
        final int _tmpQuestionSourceType;
        _tmpQuestionSourceType = _cursor.getInt(_cursorIndexOfQuestionSourceType);
        _item.setQuestionSourceType(_tmpQuestionSourceType);
        final String _tmpModelType;
        _tmpModelType = _cursor.getString(_cursorIndexOfModelType);
        _item.setModelType(_tmpModelType);
        final String _tmpStudentAnswer;
        _tmpStudentAnswer = _cursor.getString(_cursorIndexOfStudentAnswer);
        _item.setStudentAnswer(_tmpStudentAnswer);
        final String _tmpRightAnswer;
        _tmpRightAnswer = _cursor.getString(_cursorIndexOfRightAnswer);
        _item.setRightAnswer(_tmpRightAnswer);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final int _tmpCommentResult;
        _tmpCommentResult = _cursor.getInt(_cursorIndexOfCommentResult);
        _item.setCommentResult(_tmpCommentResult);
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        _item.setScore(_tmpScore);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByPracticeId(String practiceId) {
    // count(*) always yields exactly one row, so moveToFirst normally succeeds and the 0 fallback
    // only covers an unexpectedly empty cursor.
    final String _sql = "SELECT count(*) FROM local_exercise_info where practiceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (practiceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, practiceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Reads the count from column 0, the single count(*) column.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LocalExerciseInfo getByQuestionId(String questionId) {
    final String _sql = "SELECT * FROM local_exercise_info WHERE questionId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
      final int _cursorIndexOfPracticeId = _cursor.getColumnIndexOrThrow("practiceId");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("index");
      final int _cursorIndexOfQuestionType = _cursor.getColumnIndexOrThrow("questionType");
      final int _cursorIndexOfQuestionSourceType = _cursor.getColumnIndexOrThrow("questionSourceType");
      final int _cursorIndexOfModelType = _cursor.getColumnIndexOrThrow("modelType");
      final int _cursorIndexOfStudentAnswer = _cursor.getColumnIndexOrThrow("studentAnswer");
      final int _cursorIndexOfRightAnswer = _cursor.getColumnIndexOrThrow("rightAnswer");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfCommentResult = _cursor.getColumnIndexOrThrow("commentResult");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
      final LocalExerciseInfo _result;
      // Only the first matching row is mapped. If several rows carried the same questionId, the
      // rest would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new LocalExerciseInfo();
        final String _tmpQuestionId;
        _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
        _result.setQuestionId(_tmpQuestionId);
        final String _tmpPracticeId;
        _tmpPracticeId = _cursor.getString(_cursorIndexOfPracticeId);
        _result.setPracticeId(_tmpPracticeId);
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        _result.setIndex(_tmpIndex);
        final int _tmpQuestionType;
        _tmpQuestionType = _cursor.getInt(_cursorIndexOfQuestionType);
        _result.setQuestionType(_tmpQuestionType);
        final int _tmpQuestionSourceType;
        _tmpQuestionSourceType = _cursor.getInt(_cursorIndexOfQuestionSourceType);
        _result.setQuestionSourceType(_tmpQuestionSourceType);
        final String _tmpModelType;
        _tmpModelType = _cursor.getString(_cursorIndexOfModelType);
        _result.setModelType(_tmpModelType);
        final String _tmpStudentAnswer;
        _tmpStudentAnswer = _cursor.getString(_cursorIndexOfStudentAnswer);
        _result.setStudentAnswer(_tmpStudentAnswer);
        final String _tmpRightAnswer;
        _tmpRightAnswer = _cursor.getString(_cursorIndexOfRightAnswer);
        _result.setRightAnswer(_tmpRightAnswer);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final int _tmpCommentResult;
        _tmpCommentResult = _cursor.getInt(_cursorIndexOfCommentResult);
        _result.setCommentResult(_tmpCommentResult);
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        _result.setScore(_tmpScore);
      } else {
        // Returns null, not an empty object, when no row has this questionId, so callers must
        // null-check.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(LocalExerciseInfo exerciseInfo) {
    // Wrapping the single insert in a transaction keeps the replace atomic, so a conflicting row
    // is never left deleted without its replacement.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalExerciseInfo.insert(exerciseInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<LocalExerciseInfo> exerciseElements) {
    __db.beginTransaction();
    try {
      // All rows are written in one transaction. If any row fails, the exception skips
      // setTransactionSuccessful and endTransaction rolls back the whole batch, so none of the
      // list is stored.
      __insertionAdapterOfLocalExerciseInfo.insert(exerciseElements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDuration(String questionId, long duration) {
    // The affected-row count is discarded, so an unknown or null questionId updates nothing and
    // raises no error.
    final SupportSQLiteStatement _stmt = __updateDuration.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The duration is bound first because it fills the SET placeholder; the question id fills
      // the WHERE placeholder at position 2.
      _stmt.bindLong(_argIndex, duration);
      _argIndex = 2;
      if (questionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, questionId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateDuration.release(_stmt);
    }
  }

  @Override
  public void updateCommentResult(String questionId, int commentResult) {
    final SupportSQLiteStatement _stmt = __updateCommentResult.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The int comment result is widened to long for binding and stored as an integer.
      _stmt.bindLong(_argIndex, commentResult);
      _argIndex = 2;
      if (questionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, questionId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateCommentResult.release(_stmt);
    }
  }

  @Override
  public void updateStudentAnswer(String questionId, String studentAnswer) {
    final SupportSQLiteStatement _stmt = __updateStudentAnswer.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null studentAnswer writes SQL NULL, clearing any stored answer for that question.
      if (studentAnswer == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, studentAnswer);
      }
      _argIndex = 2;
      if (questionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, questionId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateStudentAnswer.release(_stmt);
    }
  }
}

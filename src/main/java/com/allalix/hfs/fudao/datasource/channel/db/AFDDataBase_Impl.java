/*
 * Room database behind the local tables course, rateinfo, judgeelement, questionelement,
 * local_exercise_info, recommendanswerinfo, history_lesson and cache. It hands out one lazily
 * built DAO of each kind. RoomOpenHelper drives the life cycle through the delegate below:
 * createAllTables on a new file, validateMigration after an upgrade, onOpen on every open, and
 * dropAllTables when the schema is rebuilt. The DAOs share this instance and its invalidation
 * tracker. Any table added to the CREATE statements must also be added to the DROP, DELETE and
 * tracker lists.
 */
package com.allalix.hfs.fudao.datasource.channel.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.allalix.hfs.fudao.datasource.channel.db.dao.CacheDao;
import com.allalix.hfs.fudao.datasource.channel.db.dao.CacheDao_Impl;
import com.allalix.hfs.fudao.datasource.channel.db.dao.CourseElementDaoImpl;
import com.allalix.hfs.fudao.datasource.channel.db.dao.ExerciseInfoDao;
import com.allalix.hfs.fudao.datasource.channel.db.dao.ExerciseInfoDaoImpl;
import com.allalix.hfs.fudao.datasource.channel.db.dao.FudaoDao;
import com.allalix.hfs.fudao.datasource.channel.db.dao.HistoryLessonDao;
import com.allalix.hfs.fudao.datasource.channel.db.dao.HistoryLessonDao_Impl;
import com.allalix.hfs.fudao.datasource.channel.db.dao.PlaybackDownloadDao;
import com.allalix.hfs.fudao.datasource.channel.db.dao.PlaybackDownloadDao_Impl;
import com.allalix.hfs.fudao.datasource.channel.db.dao.RecommendAnswerInfoDao;
import com.allalix.hfs.fudao.datasource.channel.db.dao.RecommendAnswerInfoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds one cached instance of each DAO; the getters at the end build them on first use and return
 * the same one afterwards.
 */
public class AFDDataBase_Impl extends AFDDataBase {
  /**
   * The DAO fields are volatile so that a DAO set inside the lock is visible to threads reading it
   * on the unlocked fast path.
   */
  private volatile FudaoDao _fudaoDao;

  private volatile ExerciseInfoDao _exerciseInfoDao;

  private volatile HistoryLessonDao _historyLessonDao;

  private volatile PlaybackDownloadDao _playbackDownloadDao;

  private volatile RecommendAnswerInfoDao _recommendAnswerInfoDao;

  private volatile CacheDao _cacheDao;

  /**
   * Builds the SQLite helper whose callback creates, checks and opens the schema, using the name
   * and helper factory from [configuration].
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 28: when the file's version differs, RoomOpenHelper runs the configured
    // migrations and then validateMigration. The two hash arguments at the end are what it
    // compares with the hash stored in room_master_table when the file opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(28) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS leaves a table that is already there untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `courseType` INTEGER NOT NULL, `rotateAngle` REAL NOT NULL, `currentIndex` INTEGER NOT NULL, `title` TEXT, `originId` TEXT, `courseJsonStr` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rateinfo` (`pageIndex` INTEGER NOT NULL, `picId` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, PRIMARY KEY(`pageIndex`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `judgeelement` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `left` INTEGER NOT NULL, `top` INTEGER NOT NULL, `right` INTEGER NOT NULL, `bottom` INTEGER NOT NULL, `imageNumber` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questionelement` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `left` INTEGER NOT NULL, `top` INTEGER NOT NULL, `right` INTEGER NOT NULL, `bottom` INTEGER NOT NULL, `courseDetailJson` TEXT)");
        // Column names are in backticks because `index` here and `order` in history_lesson are SQL
        // keywords.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_exercise_info` (`questionId` TEXT NOT NULL, `practiceId` TEXT NOT NULL, `index` INTEGER NOT NULL, `questionType` INTEGER NOT NULL, `questionSourceType` INTEGER NOT NULL, `modelType` TEXT NOT NULL, `studentAnswer` TEXT NOT NULL, `rightAnswer` TEXT NOT NULL, `duration` INTEGER NOT NULL, `commentResult` INTEGER NOT NULL, `score` INTEGER NOT NULL, PRIMARY KEY(`questionId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recommendanswerinfo` (`practiseId` TEXT NOT NULL, `duration` INTEGER NOT NULL, `answerInfo` TEXT, `commitToCommented` INTEGER NOT NULL, PRIMARY KEY(`practiseId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history_lesson` (`lessonId` TEXT NOT NULL, `name` TEXT, `lessonType` INTEGER NOT NULL, `subject` TEXT, `startTime` INTEGER NOT NULL, `teacherName` TEXT, `order` INTEGER NOT NULL, `sessionIds` TEXT, `status` INTEGER NOT NULL, `currentProgress` INTEGER NOT NULL, `playbackInfos` TEXT, PRIMARY KEY(`lessonId`))");
        // The key-value table CacheDao works on: one row per key, nullable content, and a time the
        // writer supplies (DbCache stores the current time in ms).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`key` TEXT NOT NULL, `content` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        // room_master_table keeps the identity hash in a single row so that a later open can tell
        // which schema made the file; INSERT OR REPLACE overwrites that row instead of adding
        // another.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6f1c2d3e4a5b69788796a5b4c3d2e1f0\")");
      }

      // Drops the eight entity tables but not room_master_table; RoomOpenHelper calls
      // createAllTables right after this when it rebuilds the schema.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `course`");
        _db.execSQL("DROP TABLE IF EXISTS `rateinfo`");
        _db.execSQL("DROP TABLE IF EXISTS `judgeelement`");
        _db.execSQL("DROP TABLE IF EXISTS `questionelement`");
        _db.execSQL("DROP TABLE IF EXISTS `local_exercise_info`");
        _db.execSQL("DROP TABLE IF EXISTS `recommendanswerinfo`");
        _db.execSQL("DROP TABLE IF EXISTS `history_lesson`");
        _db.execSQL("DROP TABLE IF EXISTS `cache`");
      }

      // Runs only when the file is first created, after createAllTables, and passes the database
      // to each registered callback in list order; a null list means none are registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open. The database is stored and the invalidation tracker set up before the
      // user callbacks, so a callback that queries through this database already has both.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. For each table, the expected columns (name, type, NOT NULL, and
      // primary-key position, where 0 means not in the key) are compared with what TableInfo.read
      // finds in the file. The first table that differs throws, and the open fails with the
      // expected and found descriptions in the message.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Example: course has 7 columns; id alone has key position 1, and title, originId and
        // courseJsonStr are the nullable ones. If a migration made title NOT NULL, the read info
        // would differ and this check would throw for course.
        final HashMap<String, TableInfo.Column> _columns0 = new HashMap<String, TableInfo.Column>(7);
        _columns0.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columns0.put("courseType", new TableInfo.Column("courseType", "INTEGER", true, 0));
        _columns0.put("rotateAngle", new TableInfo.Column("rotateAngle", "REAL", true, 0));
        _columns0.put("currentIndex", new TableInfo.Column("currentIndex", "INTEGER", true, 0));
        _columns0.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columns0.put("originId", new TableInfo.Column("originId", "TEXT", false, 0));
        _columns0.put("courseJsonStr", new TableInfo.Column("courseJsonStr", "TEXT", false, 0));
        final TableInfo _info0 = new TableInfo("course", _columns0, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing0 = TableInfo.read(_db, "course");
        if (! _info0.equals(_existing0)) {
          throw new IllegalStateException("Migration didn't properly handle course.\n"
                  + " Expected:\n" + _info0 + "\n"
                  + " Found:\n" + _existing0);
        }
        final HashMap<String, TableInfo.Column> _columns1 = new HashMap<String, TableInfo.Column>(4);
        // rateinfo is keyed on pageIndex, so pageIndex carries position 1 and has no
        // autoincrement.
        _columns1.put("pageIndex", new TableInfo.Column("pageIndex", "INTEGER", true, 1));
        _columns1.put("picId", new TableInfo.Column("picId", "TEXT", false, 0));
        _columns1.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columns1.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0));
        final TableInfo _info1 = new TableInfo("rateinfo", _columns1, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing1 = TableInfo.read(_db, "rateinfo");
        if (! _info1.equals(_existing1)) {
          throw new IllegalStateException("Migration didn't properly handle rateinfo.\n"
                  + " Expected:\n" + _info1 + "\n"
                  + " Found:\n" + _existing1);
        }
        final HashMap<String, TableInfo.Column> _columns2 = new HashMap<String, TableInfo.Column>(6);
        _columns2.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columns2.put("left", new TableInfo.Column("left", "INTEGER", true, 0));
        _columns2.put("top", new TableInfo.Column("top", "INTEGER", true, 0));
        _columns2.put("right", new TableInfo.Column("right", "INTEGER", true, 0));
        _columns2.put("bottom", new TableInfo.Column("bottom", "INTEGER", true, 0));
        _columns2.put("imageNumber", new TableInfo.Column("imageNumber", "INTEGER", true, 0));
        final TableInfo _info2 = new TableInfo("judgeelement", _columns2, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing2 = TableInfo.read(_db, "judgeelement");
        if (! _info2.equals(_existing2)) {
          throw new IllegalStateException("Migration didn't properly handle judgeelement.\n"
                  + " Expected:\n" + _info2 + "\n"
                  + " Found:\n" + _existing2);
        }
        final HashMap<String, TableInfo.Column> _columns3 = new HashMap<String, TableInfo.Column>(6);
        _columns3.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columns3.put("left", new TableInfo.Column("left", "INTEGER", true, 0));
        _columns3.put("top", new TableInfo.Column("top", "INTEGER", true, 0));
        _columns3.put("right", new TableInfo.Column("right", "INTEGER", true, 0));
        _columns3.put("bottom", new TableInfo.Column("bottom", "INTEGER", true, 0));
        _columns3.put("courseDetailJson", new TableInfo.Column("courseDetailJson", "TEXT", false, 0));
        final TableInfo _info3 = new TableInfo("questionelement", _columns3, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing3 = TableInfo.read(_db, "questionelement");
        if (! _info3.equals(_existing3)) {
          throw new IllegalStateException("Migration didn't properly handle questionelement.\n"
                  + " Expected:\n" + _info3 + "\n"
                  + " Found:\n" + _existing3);
        }
        // All eleven local_exercise_info columns must be NOT NULL; a migration that leaves any of
        // them nullable fails here.
        final HashMap<String, TableInfo.Column> _columns4 = new HashMap<String, TableInfo.Column>(11);
        _columns4.put("questionId", new TableInfo.Column("questionId", "TEXT", true, 1));
        _columns4.put("practiceId", new TableInfo.Column("practiceId", "TEXT", true, 0));
        _columns4.put("index", new TableInfo.Column("index", "INTEGER", true, 0));
        _columns4.put("questionType", new TableInfo.Column("questionType", "INTEGER", true, 0));
        _columns4.put("questionSourceType", new TableInfo.Column("questionSourceType", "INTEGER", true, 0));
        _columns4.put("modelType", new TableInfo.Column("modelType", "TEXT", true, 0));
        _columns4.put("studentAnswer", new TableInfo.Column("studentAnswer", "TEXT", true, 0));
        _columns4.put("rightAnswer", new TableInfo.Column("rightAnswer", "TEXT", true, 0));
        _columns4.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columns4.put("commentResult", new TableInfo.Column("commentResult", "INTEGER", true, 0));
        _columns4.put("score", new TableInfo.Column("score", "INTEGER", true, 0));
        final TableInfo _info4 = new TableInfo("local_exercise_info", _columns4, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing4 = TableInfo.read(_db, "local_exercise_info");
        if (! _info4.equals(_existing4)) {
          throw new IllegalStateException("Migration didn't properly handle local_exercise_info.\n"
                  + " Expected:\n" + _info4 + "\n"
                  + " Found:\n" + _existing4);
        }
        final HashMap<String, TableInfo.Column> _columns5 = new HashMap<String, TableInfo.Column>(4);
        _columns5.put("practiseId", new TableInfo.Column("practiseId", "TEXT", true, 1));
        _columns5.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columns5.put("answerInfo", new TableInfo.Column("answerInfo", "TEXT", false, 0));
        _columns5.put("commitToCommented", new TableInfo.Column("commitToCommented", "INTEGER", true, 0));
        final TableInfo _info5 = new TableInfo("recommendanswerinfo", _columns5, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing5 = TableInfo.read(_db, "recommendanswerinfo");
        if (! _info5.equals(_existing5)) {
          throw new IllegalStateException("Migration didn't properly handle recommendanswerinfo.\n"
                  + " Expected:\n" + _info5 + "\n"
                  + " Found:\n" + _existing5);
        }
        // In history_lesson, name, subject, teacherName, sessionIds and playbackInfos are the
        // nullable columns; the rest must be NOT NULL.
        final HashMap<String, TableInfo.Column> _columns6 = new HashMap<String, TableInfo.Column>(11);
        _columns6.put("lessonId", new TableInfo.Column("lessonId", "TEXT", true, 1));
        _columns6.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columns6.put("lessonType", new TableInfo.Column("lessonType", "INTEGER", true, 0));
        _columns6.put("subject", new TableInfo.Column("subject", "TEXT", false, 0));
        _columns6.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columns6.put("teacherName", new TableInfo.Column("teacherName", "TEXT", false, 0));
        _columns6.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columns6.put("sessionIds", new TableInfo.Column("sessionIds", "TEXT", false, 0));
        _columns6.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columns6.put("currentProgress", new TableInfo.Column("currentProgress", "INTEGER", true, 0));
        _columns6.put("playbackInfos", new TableInfo.Column("playbackInfos", "TEXT", false, 0));
        final TableInfo _info6 = new TableInfo("history_lesson", _columns6, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing6 = TableInfo.read(_db, "history_lesson");
        if (! _info6.equals(_existing6)) {
          throw new IllegalStateException("Migration didn't properly handle history_lesson.\n"
                  + " Expected:\n" + _info6 + "\n"
                  + " Found:\n" + _existing6);
        }
        // The same cache layout DbCache relies on: a TEXT key as primary key, nullable content and
        // a NOT NULL time.
        final HashMap<String, TableInfo.Column> _columns7 = new HashMap<String, TableInfo.Column>(3);
        _columns7.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columns7.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columns7.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final TableInfo _info7 = new TableInfo("cache", _columns7, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing7 = TableInfo.read(_db, "cache");
        if (! _info7.equals(_existing7)) {
          throw new IllegalStateException("Migration didn't properly handle cache.\n"
                  + " Expected:\n" + _info7 + "\n"
                  + " Found:\n" + _existing7);
        }
      }
    }, "6f1c2d3e4a5b69788796a5b4c3d2e1f0", "6f1c2d3e4a5b69788796a5b4c3d2e1f0");
    // The helper takes its file name and the callback built above from the configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory held by the configuration decides which SQLite implementation opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker watches these names; a write to any of them marks the observed queries that read
    // it as stale. A name left out here would never trigger a refresh.
    return new InvalidationTracker(this, "course", "rateinfo", "judgeelement", "questionelement", "local_exercise_info", "recommendanswerinfo", "history_lesson", "cache");
  }

  /**
   * Empties every table but keeps the tables themselves, then compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, the checkpoint and VACUUM all do
    // disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction covers all eight deletes, so a failing statement leaves every table as it
      // was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `course`");
      _db.execSQL("DELETE FROM `rateinfo`");
      _db.execSQL("DELETE FROM `judgeelement`");
      _db.execSQL("DELETE FROM `questionelement`");
      _db.execSQL("DELETE FROM `local_exercise_info`");
      _db.execSQL("DELETE FROM `recommendanswerinfo`");
      _db.execSQL("DELETE FROM `history_lesson`");
      _db.execSQL("DELETE FROM `cache`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally, so the work rolls back whenever setTransactionSuccessful
      // was not reached.
      super.endTransaction();
      // The checkpoint writes the write-ahead log back into the main file so that the VACUUM below
      // can shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; if the caller had one open around this call, it is
      // still active here and compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * FudaoDao is backed by CourseElementDaoImpl; the first call builds it and later calls return
   * the same instance.
   */
  @Override
  public FudaoDao getFudaoDao() {
    // Fast path without the lock once the DAO exists.
    if (_fudaoDao != null) {
      return _fudaoDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads that both passed the first check build
        // one DAO, not two.
        if(_fudaoDao == null) {
          _fudaoDao = new CourseElementDaoImpl(this);
        }
        return _fudaoDao;
      }
    }
  }

  /**
   * Same lazy pattern, backed by ExerciseInfoDaoImpl.
   */
  @Override
  public ExerciseInfoDao getExerciseInfoDao() {
    if (_exerciseInfoDao != null) {
      return _exerciseInfoDao;
    } else {
      synchronized(this) {
        if(_exerciseInfoDao == null) {
          _exerciseInfoDao = new ExerciseInfoDaoImpl(this);
        }
        return _exerciseInfoDao;
      }
    }
  }

  /**
   * Same lazy pattern, backed by HistoryLessonDao_Impl.
   */
  @Override
  public HistoryLessonDao getHistoryLessonDao() {
    if (_historyLessonDao != null) {
      return _historyLessonDao;
    } else {
      synchronized(this) {
        if(_historyLessonDao == null) {
          _historyLessonDao = new HistoryLessonDao_Impl(this);
        }
        return _historyLessonDao;
      }
    }
  }

  /**
   * Same lazy pattern, backed by PlaybackDownloadDao_Impl.
   */
  @Override
  public PlaybackDownloadDao getPlaybackDownloadDao() {
    if (_playbackDownloadDao != null) {
      return _playbackDownloadDao;
    } else {
      synchronized(this) {
        if(_playbackDownloadDao == null) {
          _playbackDownloadDao = new PlaybackDownloadDao_Impl(this);
        }
        return _playbackDownloadDao;
      }
    }
  }

  /**
   * Same lazy pattern, backed by RecommendAnswerInfoDaoImpl.
   */
  @Override
  public RecommendAnswerInfoDao getRecommendAnswerInfoDao() {
    if (_recommendAnswerInfoDao != null) {
      return _recommendAnswerInfoDao;
    } else {
      synchronized(this) {
        if(_recommendAnswerInfoDao == null) {
          _recommendAnswerInfoDao = new RecommendAnswerInfoDaoImpl(this);
        }
        return _recommendAnswerInfoDao;
      }
    }
  }

  /**
   * The DAO over the cache table, which DbCache uses for answer and question rows.
   */
  @Override
  public CacheDao getCacheDao() {
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if(_cacheDao == null) {
          _cacheDao = new CacheDao_Impl(this);
        }
        return _cacheDao;
      }
    }
  }

}

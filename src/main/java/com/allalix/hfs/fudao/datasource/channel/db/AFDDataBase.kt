/*
 * Room database that gives access to six DAOs, with a separate database file for each account read
 * from UserInfoCache. getDatabase returns the database for the current account and builds and
 * caches it when needed. The UserInfoCache and Context come from Kodein lazily, so that module
 * must be ready before the first call. A version-26 or 27 file is upgraded by running the
 * migrations in order, while a version-25 file is rebuilt empty.
 */
package com.allalix.hfs.fudao.datasource.channel.db

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.migration.Migration
import android.content.Context
import app.log.AppLogger
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.channel.db.dao.CacheDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.ExerciseInfoDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.FudaoDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.HistoryLessonDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.PlaybackDownloadDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.RecommendAnswerInfoDao
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

abstract class AFDDataBase : RoomDatabase() {

    abstract fun getFudaoDao(): FudaoDao

    abstract fun getExerciseInfoDao(): ExerciseInfoDao

    abstract fun getHistoryLessonDao(): HistoryLessonDao

    abstract fun getPlaybackDownloadDao(): PlaybackDownloadDao

    abstract fun getRecommendAnswerInfoDao(): RecommendAnswerInfoDao

    abstract fun getCacheDao(): CacheDao

    companion object {

        /**
         * Maps each account key to the database built for it, so switching back to an earlier
         * account reuses that instance.
         */
        private var instances = mutableMapOf<String, AFDDataBase>()
        @Volatile
        private var instance: AFDDataBase? = null
        private var currentUserKey = ""
        private val userInfoCache by lazy { DataSourceKodeinHolder.module.direct.instance<UserInfoCache>() }
        private val context by lazy { DataSourceKodeinHolder.module.direct.instance<Context>() }
        /**
         * Reads the account on each call and returns instance when it exists and the account
         * matches currentUserKey. Otherwise it returns a database already mapped to this account
         * without updating instance or currentUserKey. Only when no database exists for the
         * account is one built inside the lock, which checks the condition again before it records
         * the key, the instance and the map entry.
         */
        fun getDatabase(): AFDDataBase {
            val tempUserKey = userInfoCache.account
            if (instance == null || tempUserKey != currentUserKey) {
                instances[tempUserKey]?.let {
                    return it
                }
                synchronized(this) {
                    if (instance == null || tempUserKey != currentUserKey) {
                        currentUserKey = tempUserKey
                        instance = createDatabase(context, currentUserKey)
                        instances[currentUserKey] = instance!!
                    }
                }
            }
            return instance!!
        }

        /**
         * The file name embeds the user key, which gives each account its own database file.
         */
        private fun createDatabase(context: Context, userKey: String): AFDDataBase {
            return Room.databaseBuilder(
                    context.applicationContext,
                    AFDDataBase::class.java,
                    "dravotec_$userKey.db"
            ).addMigrations(migration26To27, migration27To28).fallbackToDestructiveMigrationFrom(25).build()

        }

        /**
         * Creates the exercise table keyed by questionId; IF NOT EXISTS skips creation when the
         * table is already there.
         */
        private val migration26To27 = object : Migration(26, 27) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `local_exercise_info` (`questionId` TEXT NOT NULL, `practiceId` TEXT NOT NULL, `index` INTEGER NOT NULL, `questionType` INTEGER NOT NULL, `questionSourceType` INTEGER NOT NULL, `modelType` TEXT NOT NULL, `studentAnswer` TEXT NOT NULL, `rightAnswer` TEXT NOT NULL, `duration` INTEGER NOT NULL, `commentResult` INTEGER NOT NULL, PRIMARY KEY(`questionId`))")
            }
        }
        /**
         * Adds score as NOT NULL with DEFAULT 0, which SQLite requires when adding a non-null
         * column, so existing rows read 0.
         */
        private val migration27To28 = object : Migration(27, 28) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `local_exercise_info` ADD COLUMN `score` INTEGER NOT NULL DEFAULT 0")
            }
        }
    }
}

/**
 * Error callback that only logs the exception through AppLogger.d.
 */
internal val onError: (Exception) -> Unit = { AppLogger.d(it) }

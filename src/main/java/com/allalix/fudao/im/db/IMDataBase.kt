/*
 * Provides one Room database per user, exposing the session and message DAOs. The companion caches
 * the built instance together with the user id it was built for. getDatabase compares that id with
 * IMContext.userId and builds a new database when they differ. Callers should therefore fetch the
 * database on each use, not keep an old reference across a user switch.
 */
package com.allalix.fudao.im.db

import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.allalix.fudao.im.IMContext
import com.allalix.fudao.im.IMLogger

abstract class IMDataBase : RoomDatabase() {

    abstract fun getSessionDao(): IMSessionDao
    abstract fun getMessageDao(): IMMessageDao

    companion object {
        @Volatile
        private var instance: IMDataBase? = null
        @Volatile
        private var userName = ""

        /**
         * The file name embeds the user id, so user 42 gets im_42.db. On a schema version change
         * the tables are dropped and recreated instead of migrated.
         */
        private fun buildDatabase(context: Context, userName: String): IMDataBase =
                Room.databaseBuilder(context.applicationContext,
                        IMDataBase::class.java, "im_$userName.db")
                        .fallbackToDestructiveMigration()
                        .build()

        fun getDatabase(): IMDataBase {
            // Rebuild the database whenever the current user changes
            if (instance == null || userName != IMContext.userId) {
                // The second check inside the lock stops two threads from both building a database
                // when the user changes at the same moment.
                synchronized(this) {
                    if (instance == null || userName != IMContext.userId) {
                        val name = IMContext.userId
                        IMLogger.info(msg = "db is null , userName == $name")
                        // IMContext.context must be set before the first call, or the !! throws.
                        instance = buildDatabase(IMContext.context!!, name)
                        userName = name
                    }
                }
            }
            return instance!!
        }
    }
}

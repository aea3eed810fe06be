/*
 * Holds the RoomDatabase it is built with and adds no queries to PlaybackDownloadDao.
 */
package com.allalix.hfs.fudao.datasource.channel.db.dao;

import android.arch.persistence.room.RoomDatabase;

public class PlaybackDownloadDao_Impl extends PlaybackDownloadDao {
    private final RoomDatabase __db;

    public PlaybackDownloadDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}

package com.allalix.hfs.fudao.datasource.channel.db.dao;

/**
 * Access to the playback downloads of the local database; the playback repository is handed it
 * with the other DAOs.
 */
public abstract class PlaybackDownloadDao {
}

package com.allalix.hfs.fudao.datasource.channel.db.dao;

import android.support.annotation.WorkerThread;

import com.allalix.hfs.fudao.datasource.channel.db.entities.CacheEntity;

import java.util.List;

/**
 * Row access for the key-value table `cache`; keys are paths, so one prefix selects a group.
 */
public abstract class CacheDao {
    @WorkerThread
    public abstract void insert(CacheEntity entity);

    @WorkerThread
    public abstract CacheEntity query(String key);

    @WorkerThread
    public abstract List<CacheEntity> queryByPrefix(String prefix);

    @WorkerThread
    public abstract int deleteByPrefix(String prefix);
}

/*
 * Declares the storage operations for RecommendAnswerInfo rows keyed by practiseId: insert, full
 * update, single-row lookup, delete returning a row count, and a duration-only update.
 * RecommendAnswerInfoDaoImpl supplies the SQL for each.
 */
package com.allalix.hfs.fudao.datasource.channel.db.dao;

import android.support.annotation.WorkerThread;

import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo;

public abstract class RecommendAnswerInfoDao {

    @WorkerThread
    public abstract void insert(RecommendAnswerInfo answer);

    @WorkerThread
    public abstract void update(RecommendAnswerInfo answer);

    public abstract RecommendAnswerInfo queryByPractiseId(final String practiseId);

    public abstract int deleteByPractiseId(final String practiseId);

    @WorkerThread
    public abstract void updateDuration(final String practiseId, final long duration);
}

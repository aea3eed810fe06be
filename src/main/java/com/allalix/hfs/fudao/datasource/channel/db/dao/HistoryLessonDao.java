/*
 * Declares the lessons history DAO as an abstract class for a concrete subclass to implement: it
 * inserts HistoryLessonInfo rows, looks them up by type, by type and key, by grade or by id,
 * deletes them by a list of ids, and updates progress or status by id. The methods marked
 * @WorkerThread are meant to run off the main thread.
 */
package com.allalix.hfs.fudao.datasource.channel.db.dao;

import android.support.annotation.WorkerThread;

import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo;

import java.util.List;

public abstract class HistoryLessonDao {
    public abstract void insertHistoryLesson(HistoryLessonInfo historyLessonInfo);

    @WorkerThread
    public abstract List<HistoryLessonInfo> getLessonsByType(int type);

    @WorkerThread
    public abstract List<HistoryLessonInfo> getLessonsByTypeAndKey(int type, String key);

    @WorkerThread
    public abstract List<HistoryLessonInfo> getLessonsByGrade(int grade);

    @WorkerThread
    public abstract void deleteByIds(List<String> ids);

    @WorkerThread
    public abstract HistoryLessonInfo getLessonById(String id);

    public abstract void updateLessonProgress(String id, int progress);

    public abstract void updateLessonStatus(String id, int status);
}

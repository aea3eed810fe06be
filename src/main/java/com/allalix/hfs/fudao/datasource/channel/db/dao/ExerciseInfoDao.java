/*
 * Declares the data operations on locally stored exercise rows, which are looked up by question id
 * or grouped by practice id: reads, a count, single and bulk inserts, three single-field updates,
 * and a delete by practice. Every method is marked @WorkerThread, so callers must run them off the
 * main thread.
 */
package com.allalix.hfs.fudao.datasource.channel.db.dao;

import android.support.annotation.WorkerThread;

import com.allalix.hfs.fudao.datasource.channel.db.entities.LocalExerciseInfo;

import java.util.List;

public abstract class ExerciseInfoDao {

    @WorkerThread
    public abstract List<LocalExerciseInfo> getByPracticeId(String practiceId);

    @WorkerThread
    public abstract int countByPracticeId(String practiceId);

    @WorkerThread
    public abstract LocalExerciseInfo getByQuestionId(String questionId);

    @WorkerThread
    public abstract void insert(LocalExerciseInfo exerciseInfo);

    @WorkerThread
    public abstract void insertAll(List<LocalExerciseInfo> exerciseElements);

    @WorkerThread
    public abstract void updateDuration(String questionId, long duration);

    @WorkerThread
    public abstract void updateCommentResult(String questionId, int commentResult);

    @WorkerThread
    public abstract void updateStudentAnswer(String questionId, String studentAnswer);

    @WorkerThread
    public abstract int deleteByPracticeId(String practiceId);

}

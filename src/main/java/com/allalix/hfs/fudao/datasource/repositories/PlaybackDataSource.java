/*
 * Declares playback operations of three kinds. Remote calls are wrapped in HfsResult, history
 * lessons are read as Flowables of HistoryLessonInfo lists, and synchronous calls load, delete or
 * record without a stream.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.EvaluationStatus;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackRecordInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.Judgement;
import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo;

import io.reactivex.Flowable;

import java.util.List;

public interface PlaybackDataSource {

    /**
     * The result is a plain EvaluationStatus with no HfsResult, and the boolean v is passed as
     * given.
     */
    Flowable<EvaluationStatus> loadEvaluationStatus(boolean v, String courseId);

    Flowable<HfsResult<List<PlaybackRecordInfo>>> loadPlaybackRecords(List<String> ids);

    Flowable<List<HistoryLessonInfo>> loadAllHistoryLessons();

    Flowable<List<HistoryLessonInfo>> loadHistoryLessonsByCourse(String courseId);

    Flowable<List<HistoryLessonInfo>> loadRecentHistoryLessons();

    Flowable<HfsResult<Object>> submitJudgement(String lessonId, Judgement judgement);

    Flowable<HfsResult<Object>> reportPlaybackError(String lessonId, int num);

    Flowable<HfsResult<PlaybackInfo>> loadPlaybackInfo(int view, String eduPeriod);

    /**
     * Saving emits an HfsResult carrying a HistoryLessonInfo, while loadHistoryLesson reads one
     * back synchronously by a String key.
     */
    Flowable<HfsResult<HistoryLessonInfo>> saveHistoryLesson(HistoryLessonInfo historyLessonInfo);

    HistoryLessonInfo loadHistoryLesson(String key);

    /**
     * This call, recordPlaybackEvent and updatePlaybackProgress all return void, so a caller gets
     * no result to check.
     */
    void deleteHistoryLessons(List<String> ids);

    void recordPlaybackEvent(String eduPeriod, int action);

    /**
     * currentPosition is an int, like num in reportPlaybackError and bizCode in
     * submitPlaybackAction.
     */
    void updatePlaybackProgress(String lessonId, int currentPosition);

    Flowable<HfsResult<Object>> submitPlaybackAction(String lessonId, int bizCode);

}

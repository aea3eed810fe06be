/*
 * Declares the cache contract for homework answers. Answers are listed per homework id, and single
 * answers are looked up either by question index or from a PDF detail. Question details can be
 * cached in bulk. Timestamps are kept both per string key and once for homework as a whole.
 */
package com.allalix.hfs.fudao.datasource.channel.cache;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkAnswer;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkPdfDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkQuestionDetail;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

public interface HomeworkAnswerCache {
    Flowable<List<HomeworkAnswer>> getHomeworkAnswers(String homeworkId);

    /**
     * Returns a Completable, while the other answer lookups return a Flowable.
     */
    Completable submitHomeworkAnswer(String homeworkId, int page, String content, HomeworkAnswer answer);
    
    /**
     * Stores a whole list of question details in one call. Single answers are later requested with
     * a homework id plus an individual detail.
     */
    void cacheQuestionDetails(List<HomeworkQuestionDetail> detailList);
    
    /**
     * Per-key timestamp, kept separate from the single homework-wide timestamp read by
     * getHomeworkTimestamp.
     */
    long getAnswerTimestamp(String key);
    
    void saveAnswerTimestamp(String key, long time);
    
    long getHomeworkTimestamp();

    void saveHomeworkTimestamp(long cacheTime);

    Flowable<HomeworkAnswer> getQuestionAnswer(String homeworkId, int index, HomeworkQuestionDetail questionDetail);

    Flowable<HomeworkAnswer> getPdfHomeworkAnswer(String homeworkId, HomeworkPdfDetail pdfDetail);

    /**
     * No-argument overload that takes no homework id, unlike the single-id overload declared after
     * it.
     */
    void clearHomework();

    /** Drops the answers kept for one homework only. */
    void clearHomework(String homeworkId);
}

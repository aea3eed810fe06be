/*
 * Declares access to recommended practice answers: listing them for a user id, updating or
 * submitting one, and counting them by a string key. Each result comes back as an RxJava Flowable.
 */
package com.allalix.hfs.fudao.datasource.channel.cache;

import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo;

import io.reactivex.Flowable;

import java.util.List;

public interface DoPractiseAnswerCache {
    Flowable<List<RecommendAnswerInfo>> getRecommendAnswers(String userId);

    Flowable<Object> updateRecommendAnswer(RecommendAnswerInfo recommendAnswerInfo);

    Flowable<Object> submitRecommendAnswer(RecommendAnswerInfo recommendAnswerInfo);

    Flowable<Integer> getRecommendAnswerCount(String s);
}

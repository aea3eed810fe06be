package com.allalix.hfs.fudao.datasource.channel.cache;

import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo;

import io.reactivex.b;

import java.util.List;

/**
 * Every result, including the count, comes back wrapped in b.
 */
public interface DoPractiseAnswerCache {
    b<List<RecommendAnswerInfo>> getRecommendAnswers(String userId);

    b<Object> updateRecommendAnswer(RecommendAnswerInfo recommendAnswerInfo);

    b<Object> submitRecommendAnswer(RecommendAnswerInfo recommendAnswerInfo);

    b<Integer> getRecommendAnswerCount(String s);
}

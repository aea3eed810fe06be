/*
 * Declares one POST that sends a WeakKnowledgeParam body and returns a list of WeakKnowledgePoint
 * wrapped in HfsResult.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.WeakKnowledgePoint;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.WeakKnowledgeParam;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Uses the same base URL as ExamPaperService, so paths from both interfaces resolve under one
 * prefix.
 */
@ApiEndpoint(baseUrl = "https://api.learning.example/v1/kbp-analysis/")
public interface KbpService {

    @POST("weak-knowledges/list")
    Flowable<HfsResult<List<WeakKnowledgePoint>>> listWeakKnowledgePoints(@Body WeakKnowledgeParam param);
}

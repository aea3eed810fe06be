/*
 * Declares the practice calls: fetching a practice's questions by id, submitting answers as a
 * CommitEntity body, getting an error-question report, and listing practice records. Each call
 * returns an HfsResult inside a Flowable.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitEntity;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionReport;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PracticeRecord;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PracticeShowQuestionEntity;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.example/v1/practices/")
public interface PracticesService {

    @GET(value = "info")
    Flowable<HfsResult<PracticeShowQuestionEntity>> getPracticeInfo(@Query(value = "id") String id);

    @POST(value = "submit")
    Flowable<HfsResult<Object>> submitPractice(@Body CommitEntity commitEntity);


    @GET(value = "report")
    Flowable<HfsResult<ErrorQuestionReport>> getErrorQuestionReport();

    /**
     * The Java parameter is sessionId, but it is sent under the query key id, the same key
     * getPracticeInfo uses.
     */
    @GET(value = "list")
    Flowable<HfsResult<PracticeRecord>> listPracticeRecords(@Query(value = "id") String sessionId);
}

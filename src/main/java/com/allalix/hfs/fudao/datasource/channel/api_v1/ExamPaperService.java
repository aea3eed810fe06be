/*
 * Declares two HTTP calls, both POSTs, through the retrofit2.http annotations. The first sends an
 * ExamListReq body and gets back a list of PaperInfo. The second fetches one exam's
 * ExamPaperDetail. Both wrap their payload in HfsResult inside a Flowable.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExamListReq;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExamPaperDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PaperInfo;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.learning.example/v1/kbp-analysis/")
public interface ExamPaperService {

    @POST("exams/list")
    Flowable<HfsResult<List<PaperInfo>>> listExams(@Body ExamListReq req);

    /**
     * The examId number fills the {examId} path segment. The three strings go out as the
     * fields_type, ques_type and device query parameters, and Retrofit leaves out any query
     * parameter whose value is null.
     */
    @POST("exams/{examId}")
    Flowable<HfsResult<ExamPaperDetail>> getExamPaperDetail(@Path("examId") long examId,
                                                     @Query("fields_type") String fieldsType,
                                                     @Query("ques_type") String quesType,
                                                     @Query("device") String device);

}

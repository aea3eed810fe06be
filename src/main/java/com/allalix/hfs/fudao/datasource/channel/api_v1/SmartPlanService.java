package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SmartReportList;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.example/v1/smart-plans/")
public interface SmartPlanService {

    /**
     * The "id" placeholder is bound to reportId. moduleId and chapterId are primitives and are
     * always sent; a null Integer or String filter is dropped from the query.
     */
    @GET(value = "{id}/report-list")
    Flowable<HfsResult<SmartReportList>> getReportList(@Path(value = "id") String reportId,
                                                @Query(value = "moduleId") long moduleId,
                                                @Query(value = "chapterId") long cahpterId,
                                                @Query(value = "type") String type,
                                                @Query(value = "status") Integer status,
                                                @Query(value = "position") String position,
                                                @Query(value = "offset") Integer offset,
                                                @Query(value = "limit") Integer limit);

}

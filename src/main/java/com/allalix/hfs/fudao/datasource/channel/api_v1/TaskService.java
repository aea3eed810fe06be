/*
 * Declares task calls: finishing a class task for one session through a form field, and submitting
 * task operations as a JSON body that returns a list of TaskResult.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FinishClassTaskResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TaskResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.TaskParams;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@ApiEndpoint(baseUrl = "https://api.example/v1/tasks/")
public interface TaskService {

    /**
     * sessionId travels as a form field in the body, not as a path segment, so the URL is the same
     * for every session.
     */
    @FormUrlEncoded
    @POST(value = "class-task-operation")
    Flowable<HfsResult<FinishClassTaskResult>> finishClassTask(@Field(value = "sessionId") String sessionId);

    @POST(value = "task-operation")
    Flowable<HfsResult<List<TaskResult>>> submitTaskOperation(@Body TaskParams taskParams);
}

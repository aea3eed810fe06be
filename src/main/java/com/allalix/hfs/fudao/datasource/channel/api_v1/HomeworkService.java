/*
 * Declares the homework calls: questions, file info, basic info, answer submission, a paged list
 * and a report. Every call except the list is keyed by a homeworkId path segment. The nested
 * DefaultImpls class holds a static helper that can fill in a device type before delegating to the
 * question call.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkBasisInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkListData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkPdfDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkQuestionDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkReport;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TaskResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.HomeworkAnswerRequest;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.learning.example/v1/homework/")
public interface HomeworkService {

    /**
     * Question requests carry an extra header named env with the value v2. No other call in this
     * interface sends that header.
     */
    @Headers({
            "env:v2"
    })
    @GET("{homeworkId}/questions")
    Flowable<HfsResult<List<HomeworkQuestionDetail>>> getHomeworkQuestionDetailv2(
            @Path("homeworkId") String homeworkId,
            @Query("deviceType") String deviceType,
            @Query("questionContent") String questionContent
    );

    @GET("{homeworkId}/file-homework-info")
    Flowable<HfsResult<HomeworkPdfDetail>> getFileHomeworkInfo(
            @Path("homeworkId") String homeworkId
    );

    @GET("{homeworkId}/homework-info")
    Flowable<HfsResult<HomeworkBasisInfo>> getHomeworkInfo(@Path("homeworkId") String homeworkId);

    @POST("{homeworkId}/answer")
    Flowable<HfsResult<List<TaskResult>>> submitHomeworkAnswer(
            @Path("homeworkId") String homeworkId,
            @Body HomeworkAnswerRequest data
    );

    /**
     * homeworkType is a boxed Integer, so it may be null, and Retrofit then omits it from the
     * query. start and limit are primitive ints, so both are always sent.
     */
    @GET("list")
    Flowable<HfsResult<HomeworkListData>> getHomeworkList(
            @Query("homeworkType") Integer homeworkType,
            @Query("start") int start,
            @Query("limit") int limit
    );

    @GET("{homeworkId}/homework-report")
    Flowable<HfsResult<HomeworkReport>> getHomeworkReport(@Path("homeworkId") String homeworkId);

    final class DefaultImpls {
        /**
         * Refuses a non-null handler with UnsupportedOperationException. Otherwise, when the mask
         * has its 2 bit set, the given deviceType is replaced by mobile. For example, mask 2 with
         * a null deviceType sends deviceType=mobile, while mask 0 passes the caller's value
         * through unchanged, even null.
         */
        public static Flowable getHomeworkQuestionDetailv2$default(HomeworkService service, String homeworkId, String deviceType, String questionContent, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getHomeworkQuestionDetailv2");
            } else {
                if ((mask & 2) != 0) {
                    deviceType = "mobile";
                }
                return service.getHomeworkQuestionDetailv2(homeworkId, deviceType, questionContent);
            }
        }
    }
}

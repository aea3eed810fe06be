/*
 * Declares the playback HTTP calls as a Retrofit interface, with no state and no required call
 * order. Each method's relative path is resolved against the base URL in the ApiEndpoint
 * annotation, its Path arguments fill the URL segments, and its Body objects are serialized by the
 * converter of the Retrofit instance that builds the proxy. Every call returns a Flowable wrapping
 * the reply in HfsResult, so callers unwrap one envelope whether they get a list, a status or a
 * plain acknowledgement typed as Object. Several methods share a path and differ only by body or
 * by which identifier fills it.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api.entities.CourseExtensionInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.EvaluationStatus;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackListData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackRecordInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PostPictureResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassFeedback;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ErrorReport;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.Judgement;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PayBean;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PictureInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PlaybackCommentParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PlaybackWrapper;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PostReward;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UsedCoursewaresInfos;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.example/v1/playbacks/")
public interface PlaybacksService {

    /**
     * Posts the coursewares used under the given afdId; the reply is typed Object, so only the
     * HfsResult envelope tells success from failure.
     */
    @POST(value = "{afdId}/coursewares")
    Flowable<HfsResult<Object>> uploadUsedCoursewares(@Path(value = "afdId") String afdId, @Body UsedCoursewaresInfos param);

    @GET(value = "get-extend-info/{sessionId}")
    Flowable<HfsResult<CourseExtensionInfo>> getExtensionInfo(@Path(value = "sessionId") String sessionId);

    /**
     * Uses the same path as submitPlaybackComment; the server gets a Judgement body here and a
     * PlaybackCommentParam body there, and only the body tells the two apart.
     */
    @POST(value = "{afdId}/judgement")
    Flowable<HfsResult<Object>> submitJudgement(@Path(value = "afdId") String afdId,
                                         @Body Judgement param);

    @POST(value = "{afdId}/used-picture")
    Flowable<HfsResult<PostPictureResult>> uploadUsedPicture(@Path(value = "afdId") String afdId,
                                                      @Body PictureInfo param);

    /**
     * types, start and limit go out as query parameters exactly as passed; start and limit are
     * primitive ints, so they are always in the URL and cannot be left out.
     */
    @GET(value = "list")
    Flowable<HfsResult<PlaybackListData>> listPlaybacks(@Query(value = "types") String types,
                                                 @Query(value = "start") int start,
                                                 @Query(value = "limit") int limit);

    /**
     * getAfdJudgementStatus uses the same path template, so the two calls differ only in which
     * identifier the caller puts in the first segment.
     */
    @GET(value = "{sessionId}/judgement-already")
    Flowable<HfsResult<EvaluationStatus>> getSessionJudgementStatus(@Path(value = "sessionId") String sessionId);

    /**
     * The template variable is afdSessionId while the Java parameter is sessionId; Retrofit binds
     * by the annotation value, so the annotation and the template must stay in step.
     */
    @POST(value = "{afdSessionId}/praise")
    Flowable<HfsResult<Object>> sendPraise(@Path(value = "afdSessionId") String sessionId,
                                    @Body PostReward param);



    @GET(value = "{afdId}/judgement-already")
    Flowable<HfsResult<EvaluationStatus>> getAfdJudgementStatus(@Path(value = "afdId") String afdId);

    /**
     * Class feedback goes to its own feedback path, separate from the judgement path used by the
     * submit calls.
     */
    @POST(value = "{afdId}/feedback")
    Flowable<HfsResult<Object>> submitClassFeedback(@Path(value = "afdId") String afdId,
                                             @Body ClassFeedback param);

    @POST(value = "{afdId}/judgement")
    Flowable<HfsResult<Object>> submitPlaybackComment(@Path(value = "afdId") String afdId,
                                              @Body PlaybackCommentParam param);

    @POST(value = "{afdId}/error-report")
    Flowable<HfsResult<Object>> reportError(@Path(value = "afdId") String afdId,
                                     @Body ErrorReport param);

    /**
     * Posts the PayBean body to the payoff path of the given afdId and gets back only the
     * HfsResult envelope.
     */
    @POST(value = "{afdId}/payoff")
    Flowable<HfsResult<Object>> submitPayoff(@Path(value = "afdId") String afdId,
                                      @Body PayBean payBean);



    /**
     * Batch fetch over POST: the identifiers travel in the PlaybackWrapper body rather than the
     * URL, and the reply is a list of PlaybackRecordInfo.
     */
    @POST(value = "fetch-playbacks-info")
    Flowable<HfsResult<List<PlaybackRecordInfo>>> fetchPlaybackRecords(@Body PlaybackWrapper playbackWrapper);

    /**
     * Sends the same PostReward body type as sendPraise, but to the reward path keyed by session
     * id.
     */
    @POST(value = "{sessionId}/reward")
    Flowable<HfsResult<Object>> sendSessionReward(@Path(value = "sessionId") String sessionId,
                                           @Body PostReward param);
}

/*
 * Declares three PATCH calls on the same picture-info path keyed by picId. They differ only in
 * body type: an options answer, an explain time or a rating. The URL is identical for all three,
 * so the server can tell them apart only by the body's contents.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ImageExplainTime;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.OptionsAnswer;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.RateResult;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.Path;

@ApiEndpoint(baseUrl = "https://api.example/v1/session-resource/")
public interface SessionResourceService {

    @PATCH(value = "{picId}/picture-info")
    Flowable<HfsResult<Object>> updatePictureOptions(@Path(value = "picId") String picId, @Body OptionsAnswer answer);

    @PATCH(value = "{picId}/picture-info")
    Flowable<HfsResult<Object>> updatePictureExplainTime(@Path(value = "picId") String picId, @Body ImageExplainTime answer);

    @PATCH(value = "{picId}/picture-info")
    Flowable<HfsResult<Object>> updatePictureRating(@Path(value = "picId") String picId, @Body RateResult rateResult);

}

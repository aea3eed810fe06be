/*
 * Requests a slider captcha from a separate verification host through a form-encoded POST.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SliderVerificationBean;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

@ApiEndpoint(baseUrl = "https://verify.example/v3/")
public interface SliderVerificationService {

    /**
     * FormUrlEncoded makes Retrofit send expire as a form field in the request body; as a
     * primitive long it is always present.
     */
    @FormUrlEncoded
    @POST(value = "slider-captcha")
    Flowable<HfsResult<SliderVerificationBean>> requestSliderCaptcha(@Field(value = "expire") long expire);
}

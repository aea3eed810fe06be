/*
 * Declares the price-config calls for one discount plan by id and for the list of original prices,
 * each read through a Flowable.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.DiscountPlanContainer;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OriginalPriceConfig;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

@ApiEndpoint(baseUrl = "https://api.example/v1/price-configs/")
public interface PriceConfigService {

    /**
     * Wrapped in Retrofit Response, so callers also see the HTTP status and headers, and a non-2xx
     * reply arrives as a Response instead of an error in the stream.
     */
    @GET(value = "discount/{id}")
    Flowable<Response<HfsResult<DiscountPlanContainer>>> getDiscountPlan(@Path(value = "id") String id);

    @GET(value = "price")
    Flowable<HfsResult<List<OriginalPriceConfig>>> getOriginalPrices();
}

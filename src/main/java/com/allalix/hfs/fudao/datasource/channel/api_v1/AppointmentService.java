/*
 * Retrofit declarations for the appointment endpoints. Each returns a Flowable of HfsResult that
 * sends nothing until it is subscribed, so callers chain it with the HfsResult helpers.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.OrderFreeParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.HomeAppointment;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Trial-lesson appointments: the student's appointment info, a free (lightweight) order and a
 * consultation request left from the purchase page.
 */
@ApiEndpoint(baseUrl = "https://api.example/v1/appointments/")
public interface AppointmentService {

    @GET("info")
    Flowable<HfsResult<OrderInfo>> getAppointmentInfo();

    @POST("lightweight-orders")
    Flowable<HfsResult<Object>> createLightweightOrder(@Body OrderFreeParam param);

    /**
     * Retrofit resolves the path "./" to the base URL itself, so the appointment is posted to the
     * collection's root rather than to a sub-path.
     */
    @POST("./")
    Flowable<HfsResult<Object>> createAppointment(@Body HomeAppointment appointment);
}

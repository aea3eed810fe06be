/*
 * Declares one Retrofit call, a DELETE on the user sessions path, whose HfsResult carries no
 * payload (Void).
 */
package com.allalix.hfs.fudao.datasource.channel.toolapi;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.DELETE;

@ApiEndpoint(
        baseUrl = "https://api-gateway.example/"
)
public interface UserService {

    @DELETE("v3/users/sessions")
    Flowable<HfsResult<Void>> deleteSessions();

}

/*
 * Declares message and contact lookups against a different host from the other services: a user's
 * message records, the contact list, and user info for a student or a teacher. The record and
 * user-info calls put the username into a path segment.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMMessageRecord;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMSessionItem;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMUserInfo;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://teacher.learning.example/")
public interface IMDataService {

    /**
     * The v1 prefix is written into each relative path here because this base URL carries none.
     * startTime and limit bound the page of records, and order is passed through as given.
     */
    @GET("v1/messages/records-rpc/{username}")
    Flowable<HfsResult<List<IMMessageRecord>>> getMessageRecords(
            @Path("username") String username,
            @Query("startTime") long startTime,
            @Query("limit") int limit,
            @Query("order") String order
    );

    /**
     * Contacts are paged by startTime and size rather than by start and limit.
     */
    @GET("v1/messages/contacts-rpc")
    Flowable<HfsResult<List<IMSessionItem>>> getContacts(
            @Query("startTime") long startTime,
            @Query("size") int size
    );

    @GET("v1/students/{username}/user-info")
    Flowable<HfsResult<IMUserInfo>> getStudentUserInfo(
            @Path("username") String username
    );

    @GET("v1/teachers/{username}/user-info")
    Flowable<HfsResult<IMUserInfo>> getTeacherUserInfo(
            @Path("username") String username
    );
}

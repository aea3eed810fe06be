/*
 * Retrofit declarations for a teacher's own coursewares. Each call returns a Flowable of
 * HfsResult, and the calls for a single courseware put its id into the path segment.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CoursewareInfoV3;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CoursewareListData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.CourseTopParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.FavoriteParam;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The teacher's own coursewares: the list, one courseware's pages, favourite and top flags, delete.
 */
@ApiEndpoint(baseUrl = "https://api.example/v1/coursewares/")
public interface CoursewaresService {

    /**
     * Lists the base path itself through "./". Retrofit leaves a null courseId, keyword, name or
     * sort out of the query, while start and limit are primitives and are always sent.
     */
    @GET("./")
    Flowable<HfsResult<CoursewareListData>> getMyCoursewares(@Query("courseId") String courseId,
                                                             @Query("keyword") String keyword,
                                                             @Query("start") int start,
                                                             @Query("limit") int limit,
                                                             @Query("name") String name,
                                                             @Query("sort") String sort);

    @GET("{id}/images")
    Flowable<HfsResult<CoursewareInfoV3>> getMyCoursewareImageInfo(@Path("id") String id);

    @DELETE("{id}")
    Flowable<HfsResult<Object>> deleteCourseware(@Path("id") String id);

    /**
     * Both flag updates send their parameter object as the body of a PUT to the courseware's own
     * sub-path. The id in the path and the body's contents are passed separately.
     */
    @PUT("{id}/favorite")
    Flowable<HfsResult<Object>> updateFavorite(@Path("id") String id, @Body FavoriteParam param);

    @PUT("{id}/top")
    Flowable<HfsResult<Object>> updateTopping(@Path("id") String id, @Body CourseTopParam param);
}

/*
 * Declares resource-library calls: listing and searching with start and limit paging, adding a
 * resource, and PUT calls that change one resource's status, topping or favorite flag by id. Every
 * call returns an HfsResult inside a Flowable. The nested DefaultImpls holds a static helper that
 * supplies a default body for updateResourceStatus when the caller leaves it out, then delegates
 * to the interface method on the service instance it is given.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.NewResources;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceItem;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AddResourceParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.DeleteResourceParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.FavoriteParam;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ResourceTopParam;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.example/v1/resources/")
public interface ResourcesService {

    /**
     * The DeleteResourceParam body carries the new status; DefaultImpls can supply a freshly
     * constructed one.
     */
    @PUT(value = "{id}/status")
    Flowable<HfsResult<Object>> updateResourceStatus(@Path(value = "id") String id, @Body DeleteResourceParam resourceParam);

    /**
     * type, searchContent and isFavorite are boxed, so passing null drops that query parameter,
     * because Retrofit skips null Query values; start and limit are primitives and are always
     * sent.
     */
    @GET(value = "list")
    Flowable<HfsResult<List<ResourceItem>>> listResources(@Query(value = "type") Integer type,
                                                   @Query(value = "searchContent") String searchContent,
                                                   @Query(value = "isFavorite") Boolean isFavorite,
                                                   @Query(value = "start") int start,
                                                   @Query(value = "limit") int limit);

    @PUT(value = "{id}/topping-status")
    Flowable<HfsResult<Object>> updateToppingStatus(@Path(value = "id") String id, @Body ResourceTopParam param);


    @GET(value = "search-list")
    Flowable<HfsResult<NewResources>> searchResources(@Query(value = "search") String search,
                                               @Query(value = "start") int start,
                                               @Query(value = "limit") int limit);

    @PUT(value = "{id}/favorite-status")
    Flowable<HfsResult<Object>> updateFavoriteStatus(@Path(value = "id") String id, @Body FavoriteParam params);

    /**
     * Same list path as listResources, but it adds the static header env:v2, and type is a list
     * that Retrofit sends as one repeated parameter per element, so [1, 3] becomes type=1&type=3.
     */
    @Headers(value = "env:v2")
    @GET(value = "list")
    Flowable<HfsResult<List<ResourceItem>>> listResourcesV2(@Query(value = "type") List<Integer> type,
                                                     @Query(value = "searchContent") String searchContent,
                                                     @Query(value = "isFavorite") Boolean isFavorite,
                                                     @Query(value = "start") int start,
                                                     @Query(value = "limit") int limit);

    @POST(value = "resource")
    Flowable<HfsResult<Object>> addResource(@Body AddResourceParam param);


    final class DefaultImpls {
        // Fills in the arguments flagged in the mask with their defaults; a non-null marker means a super call.
        public static Flowable updateResourceStatus$default(ResourcesService service, String id, DeleteResourceParam resourceParam, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteResource");
            } else if ((defaultsMask & 2) != 0) {
                resourceParam = new DeleteResourceParam();
            }
            // Delegates to the service passed in, so the request still goes through that Retrofit
            // proxy.
            return service.updateResourceStatus(id, resourceParam);
        }
    }
}

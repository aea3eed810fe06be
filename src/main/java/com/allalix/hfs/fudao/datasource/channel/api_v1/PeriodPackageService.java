package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommonList;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MiniClass;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackageDetail;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackageData;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeachingPackage;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.MiniClassParam;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The base ends with a slash, so the relative method paths resolve beneath it instead of replacing
 * its last segment.
 */
@ApiEndpoint(baseUrl = "https://api.example/v1/standard-class-package/")
public interface PeriodPackageService {

    /** The packages on sale to the student, under the plan that sells them. */
    @GET("class-packages")
    Flowable<HfsResult<PeriodPackageData>> getPeriodPackages();

    /** The packages on sale, of [period] lesson-hour levels. */
    @GET("class-packages")
    Flowable<HfsResult<PeriodPackageData>> getPeriodPackageList(@Query("period") int period);

    /** The subjects in which the student bought a teaching package. */
    @GET("teaching-package/subjects")
    Flowable<HfsResult<List<Integer>>> getTeachingPackageSubjects();

    /** The units of the student's bought teaching package of a subject, by progress (null: all). */
    @GET("teaching-package/bought")
    Flowable<HfsResult<CommonList<TeachingPackage>>> getTeachingPackageListBought(@Query("subject") int subject,
                                                                               @Query("progress") Integer progress);

    /** A teaching package of the plan [packagePlanId], as its detail page shows it. */
    @GET("teaching-package/{id}")
    Flowable<HfsResult<PackageDetail>> getPackageDetail(@Path("id") String teachingPackageId, @Query("packagePlanId") String packagePlanId);

    @POST(value = "teaching-package/mini-class")
    Flowable<HfsResult<MiniClass>> fetchMiniClass(@Body MiniClassParam param);
}

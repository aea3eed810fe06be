/*
 * Declares teacher calls: bound teachers, a teacher's available and exact free periods, timetable
 * and student judgements, plus teacher lists and a search. Three methods hit the same
 * filtered-list path and differ only in the query keys they send, so the server sees the choice
 * through the query alone. DefaultImpls holds static helpers that default the last boolean flag to
 * true for two of those lists and then call through the service instance passed in.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AvaliablePeriod;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindTeacherInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FreeTimeInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentJudgement;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherTimeTableClass;
import com.allalix.network.ApiEndpoint;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiEndpoint(baseUrl = "https://api.example/v1/teachers/")
public interface TeacherService {


    /**
     * boundRelationship is a primitive int, so it is always sent as a query value.
     */
    @GET(value = "relationship/list")
    Flowable<HfsResult<List<BindTeacherInfo>>> getBoundTeachers(@Query(value = "boundRelationship") int boundRelationship);

    @GET(value = "{teacherId}/available-periods")
    Flowable<HfsResult<List<AvaliablePeriod>>> getAvailablePeriods(@Path(value = "teacherId") String teacherId);


    /**
     * The reply maps string keys to lists of FreeTimeInfo; the keys come from the server as they
     * are.
     */
    @GET(value = "{teacherId}/free-period/exact")
    Flowable<HfsResult<Map<String, List<FreeTimeInfo>>>> getExactFreePeriods(@Path(value = "teacherId") String teacherId);


    /**
     * All five query values are primitives and so always sent;
     * DefaultImpls.getHuixueTeachers$default can force isHXKJTeacher to true.
     */
    @GET(value = "filtered-list")
    Flowable<HfsResult<List<TeacherInfo>>> getHuixueTeachers(@Query(value = "subject") int subject,
                                                      @Query(value = "start") int start,
                                                      @Query(value = "limit") int limit,
                                                      @Query(value = "isHXKJStudent") boolean isHXKJStudent,
                                                      @Query(value = "isHXKJTeacher") boolean isHXKJTeacher);
    /**
     * startTime and endTime are sent as plain long values with no conversion, so the caller must
     * pass them in the unit the server reads.
     */
    @GET(value = "{teacherId}/timetable")
    Flowable<HfsResult<List<TeacherTimeTableClass>>> getTeacherTimetable(@Path(value = "teacherId") String teacherId,
                                                                 @Query(value = "startTime") long startTime,
                                                                 @Query(value = "endTime") long endTime);

    /**
     * Same filtered-list path as getHuixueTeachers, but without subject, and its last flag is sent
     * as isTYTeacher instead of isHXKJTeacher.
     */
    @GET(value = "filtered-list")
    Flowable<HfsResult<List<TeacherInfo>>> getTiyanTeachers(@Query(value = "start") int start,
                                                     @Query(value = "limit") int limit,
                                                     @Query(value = "isHXKJStudent") boolean isHXKJStudent,
                                                     @Query(value = "isTYTeacher") boolean isTYTeacher);

    /**
     * Search text goes out under the query key search, followed by start and limit paging.
     */
    @GET(value = "searched-list")
    Flowable<HfsResult<List<TeacherInfo>>> searchTeachers(@Query(value = "search") String searchContent,
                                                   @Query(value = "start") int start,
                                            @Query(value = "limit") int limit);

    /**
     * Pages through one teacher's student judgements with start and limit, both of them always
     * sent.
     */
    @GET(value = "{teacherId}/student-judgements")
    Flowable<HfsResult<List<StudentJudgement>>> getStudentJudgements(@Path(value = "teacherId") String teacherId,
                                                              @Query(value = "start") int start,
                                                              @Query(value = "limit") int limit);

    /**
     * limit comes after isHXKJStudent in this parameter list; Retrofit names each query by its
     * annotation, so the URL keys stay right, but callers must pass the arguments in this order.
     */
    @GET(value = "filtered-list")
    Flowable<HfsResult<List<TeacherInfo>>> getTeachersByGrade(@Query(value = "grade") int grade,
                                                       @Query(value = "subject") int subject,
                                                       @Query(value = "start") int start,
                                                       @Query(value = "isHXKJStudent") boolean isHXKJStudent,
                                                       @Query(value = "limit") int limit);


    // Fill in the arguments flagged in the mask with their defaults; a non-null marker means a super call.
    final class DefaultImpls {
        /**
         * Bit 16 flags the fifth argument, isHXKJTeacher: a mask of 16 turns a false argument into
         * isHXKJTeacher=true in the request, while a mask of 0 keeps the value passed; the other
         * four arguments have no default.
         */
        public static Flowable getHuixueTeachers$default(TeacherService service, int subject, int start, int limit, boolean isHXKJStudent, boolean isHXKJTeacher, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getHuixueTeachers");
            } else if ((defaultsMask & 16) != 0) {
                isHXKJTeacher = true;
            }
            return service.getHuixueTeachers(subject, start, limit, isHXKJStudent, isHXKJTeacher);
        }

        /**
         * Bit 8 flags the fourth argument, isTYTeacher: a mask of 8 forces it to true, and lower
         * bits change nothing.
         */
        public static Flowable getTiyanTeachers$default(TeacherService service, int start, int limit, boolean isHXKJStudent, boolean isTYTeacher, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getTiyanTeachers");
            } else if ((defaultsMask & 8) != 0) {
                isTYTeacher = true;
            }
            return service.getTiyanTeachers(start, limit, isHXKJStudent, isTYTeacher);
        }
    }
}

/*
 * Declares teacher-side lookups and one submission, each returned as an RxJava Flowable of
 * HfsResult. Only submitOrderFree sends data, as an OrderFreeParam, and getOrderInfo takes no
 * argument.
 */
package com.allalix.hfs.fudao.datasource.repositories;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AvaliablePeriod;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindTeacherInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FreeTimeInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherTimeTableClass;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.OrderFreeParam;

import io.reactivex.Flowable;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface TeacherDataSource {
    /**
     * For one subject, results are grouped in a map from String keys to lists of FreeTimeInfo.
     */
    Flowable<HfsResult<Map<String, List<FreeTimeInfo>>>> getFreeTimes(String subject);

    /**
     * 获取班主任列表
     *
     * @param role 绑定的角色
     */
    Flowable<HfsResult<List<BindTeacherInfo>>> getBindTeachers(int role);

    Flowable<HfsResult<Object>> submitOrderFree(OrderFreeParam param);

    Flowable<HfsResult<OrderInfo>> getOrderInfo();

    /**
     * Keyed by a student id, unlike the teacher id or role that other lookups here take.
     */
    Flowable<HfsResult<List<AvaliablePeriod>>>getAvailablePeriods(String studentId);

    /**
     * Covers one teacher between two java.util.Date bounds.
     */
    Flowable<HfsResult<List<TeacherTimeTableClass>>> getTeacherTimeTable(String teacherId, Date fromDate, Date toDate);
}

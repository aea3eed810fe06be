/*
 * Declares the cache contract for appointment booking: timetable data, the bound teacher, class
 * configuration, the pending appointment classes with a separate count, and a last-update
 * timestamp. Timetable data is written in a single call but read back through two methods. One
 * returns the teacher classes and the two maps together. The other returns the available periods
 * on their own.
 */
package com.allalix.hfs.fudao.datasource.channel.cache;

import com.allalix.calendar.YearMonthDay;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AvaliablePeriod;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindTeacherInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassConfig;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FreeTimeInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherTimeTableClass;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo;

import java.util.List;
import java.util.Map;

import kotlin.Triple;

public interface AppointmentClassCache {
    long getLastUpdateTime();

    void setAppointmentCount(int appointmentCount);

    /**
     * Takes all four timetable collections at once. The map parameters accept any List subtype as
     * their values, so callers can pass maps of ArrayList or other concrete lists without
     * converting them first.
     */
    void saveTimetableCache(List<TeacherTimeTableClass> teacherTimeTableClasses,
                            Map<YearMonthDay, ? extends List<TimeTableInfo>> periodInfoMap,
                            Map<String, ? extends List<FreeTimeInfo>> freeTimeInfoMap,
                            List<AvaliablePeriod> avaliablePeriods);

    void clearAppointments();

    void saveBindTeacher(BindTeacherInfo selectBindTeacher);

    void saveAppointmentClass(AppointmentClassInfo classInfo);

    void setLastUpdateTime(long lastUpdateTime);

    List<AvaliablePeriod> getAvaliablePeriods();

    List<AppointmentClassInfo> getAppointmentClasses();

    void removeAppointmentClass(AppointmentClassInfo classInfo);

    int getAppointmentCount();

    void saveClassConfig(ClassConfig classConfig);

    ClassConfig getClassConfig();

    /**
     * Returns three of the four saved parts as a Kotlin Triple, in this order: teacher classes,
     * timetable lists keyed by YearMonthDay, and free times keyed by string. The available periods
     * come from getAvaliablePeriods instead.
     */
    Triple<List<TeacherTimeTableClass>, Map<YearMonthDay, List<TimeTableInfo>>, Map<String, List<FreeTimeInfo>>> getTimetableCache();

}

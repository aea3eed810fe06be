/*
 * Holds appointment and timetable state in memory only, so it lasts only as long as the instance.
 * saveTimetableCache replaces the timetable data wholesale, and getTimetableCache and
 * getAvaliablePeriods hand it out. Booked classes accumulate in a list until they are removed or
 * cleared. clearAppointments restores every field to its construction default.
 */
package com.allalix.hfs.fudao.datasource.channel.cache.impl

import com.allalix.calendar.YearMonthDay
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AvaliablePeriod
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindTeacherInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClOrAlConfig
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassConfig
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.EcrConfig
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FreeTimeInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherTimeTableClass
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.datasource.channel.cache.AppointmentClassCache

class AppointmentClassCacheImpl : AppointmentClassCache {
    private var teacherTimetableClasses = emptyList<TeacherTimeTableClass>()
    private var studentTimetable: Map<YearMonthDay, List<TimeTableInfo>> = emptyMap()
    private var avaliablePeriods: List<AvaliablePeriod> = emptyList()
    private var freeTimeInfos = emptyMap<String, List<FreeTimeInfo>>()
    /**
     * getAppointmentClasses returns this same mutable list, so callers see later adds and
     * removals.
     */
    private val appointmentClassInfos = arrayListOf<AppointmentClassInfo>()
    /**
     * Default config. clearAppointments rebuilds it with the same arguments, so any change here
     * must also be made there.
     */
    private var classConfig = ClassConfig(
        EcrConfig(120, 120), ClOrAlConfig(360),
        ClOrAlConfig(1440)
    )
    /**
     * Starts at construction time; clearAppointments resets it to the current time, not to zero.
     */
    private var updateTime = System.currentTimeMillis()
    /**
     * Written by setAppointmentCount and returned by getAppointmentCount; it defaults to 1 and
     * goes back to 1 on clear.
     */
    private var mode: Int = 1

    override fun saveBindTeacher(teacherInfo: BindTeacherInfo) {
    }

    override fun setAppointmentCount(mode: Int) {
        this.mode = mode
    }

    override fun getAppointmentCount(): Int {
        return mode
    }

    override fun saveClassConfig(classConfig: ClassConfig) {
        this.classConfig = classConfig
    }

    override fun getClassConfig(): ClassConfig {
        return classConfig
    }

    override fun saveAppointmentClass(info: AppointmentClassInfo) {
        // Duplicates are kept, so adding the same info twice stores it twice.
        appointmentClassInfos.add(info)
    }

    override fun removeAppointmentClass(info: AppointmentClassInfo) {
        // Removes only the first element equal to info, and does nothing if none matches.
        appointmentClassInfos.remove(info)
    }

    override fun setLastUpdateTime(time: Long) {
        this.updateTime = time
    }

    override fun getLastUpdateTime(): Long {
        return updateTime
    }

    override fun getAppointmentClasses(): List<AppointmentClassInfo> {
        return appointmentClassInfos
    }

    override fun saveTimetableCache(
        teacherTimetableClasses: List<TeacherTimeTableClass>,
        studentTimetable: Map<YearMonthDay, List<TimeTableInfo>>,
        freeTimeInfos: Map<String, List<FreeTimeInfo>>, avaliablePeriods: List<AvaliablePeriod>
    ) {
        // Assigns the caller's collections directly, so later changes to them show through this
        // cache.
        this.studentTimetable = studentTimetable
        this.freeTimeInfos = freeTimeInfos
        this.teacherTimetableClasses = teacherTimetableClasses
        // Periods come back only through getAvaliablePeriods, not in the Triple from
        // getTimetableCache.
        this.avaliablePeriods = avaliablePeriods
    }

    override fun clearAppointments() {
        BindTeacherInfo()
        studentTimetable = emptyMap()
        teacherTimetableClasses = emptyList()
        freeTimeInfos = emptyMap()
        avaliablePeriods = emptyList()
        mode = 1
        classConfig = ClassConfig(
            EcrConfig(120, 120), ClOrAlConfig(360),
            ClOrAlConfig(1440)
        )
        updateTime = System.currentTimeMillis()
        appointmentClassInfos.clear()
    }

    override fun getAvaliablePeriods(): List<AvaliablePeriod> {
        return avaliablePeriods
    }

    /**
     * The order is teacher classes, then student timetable by day, then free-time infos by string
     * key.
     */
    override fun getTimetableCache(): Triple<List<TeacherTimeTableClass>, Map<YearMonthDay, List<TimeTableInfo>>, Map<String, List<FreeTimeInfo>>> {
        return Triple(teacherTimetableClasses, studentTimetable, freeTimeInfos)
    }
}

/*
 * Gives lesson entities shared display logic: subclasses supply the name, the teacher, start and
 * end times as epoch milliseconds, and the status and ids. The final methods here turn those into
 * a date label, a time range and teacher-availability text. A transient flag holds whether a
 * report marker should be shown.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import com.allalix.fudaoutil.extensions.format.DateKtKt;

import java.util.Date;

import kotlin.text.StringsKt;

public abstract class BaseLesson {

    public abstract String getName();
    public abstract HfsTeacher getTeacher();
    public abstract long getStartTime();
    public abstract long getEndTime();
    public abstract String getStatus();

    public abstract String getLessonId();
    public abstract String getNewReportFlag();

    public final boolean getNeedShowReportFlag() {
        return needShowReportFlag;
    }

    /**
     * Because the field is transient, it is left out of the serialized form and starts as false on
     * each new instance until the setter changes it.
     */
    private transient boolean needShowReportFlag;
    public final void setNeedShowReportFlag(boolean value) {
        needShowReportFlag = value;
    }

    public final String getDisplayDate() {
        // getMonth counts from zero, hence the +1, so a start on 5 March gives "3月5日" with no zero
        // padding, in the default time zone. This method does not check getHasTime, so a start
        // time of 0 still produces the epoch date.
        Date date = new Date(getStartTime());
        String month = String.valueOf(date.getMonth() + 1);
        String day = String.valueOf(date.getDate());
        return month + "月" + day + "日";
    }

    public final String getDisplayDuration() {
        String start;
        String end;
        String duration;
        // When there is a start time, both ends are formatted as HH:mm and joined with a tilde,
        // giving for example 14:00~15:30; the end time is not checked first.
        if (getHasTime()) {
            start = DateKtKt.toFormat(new Date(getStartTime()), "HH:mm");
            end = DateKtKt.toFormat(new Date(getEndTime()), "HH:mm");
            duration = start + "~" + end;
        } else {
            duration = "– – : – –";
        }
        return duration;
    }

    /**
     * Any start time of zero or below counts as having no scheduled time.
     */
    public final boolean getHasTime() {
        return getStartTime() > 0;
    }

    public final boolean getHasTeacher() {
        return !StringsKt.isBlank(getTeacher().getUsername());
    }

    public final boolean getTeacherIsAvailable() {
        boolean has = getHasTeacher();
        // The teacher counts as available only with a non-blank username and an online status of
        // 2.
        return has && getTeacher().getOnlineStatus() == 2;
    }

    public final String getTeacherNotAvailableHint() {
        HfsTeacher teacher = getTeacher();
        // A status of 3 reports the teacher as busy tutoring and 0 reports them as offline. Every
        // other status, including 2, falls through to the no-teacher-assigned text, and
        // getHasTeacher is not checked here.
        if (teacher.getOnlineStatus() == 3) {
            return teacher.getDisplayName() + "正在辅导中";
        } else if (teacher.getOnlineStatus() == 0) {
            return teacher.getDisplayName() + "不在线";
        } else {
            return "此课程暂时没有安排老师";
        }
    }
}

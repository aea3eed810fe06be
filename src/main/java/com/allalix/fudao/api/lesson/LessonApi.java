/*
 * Declares the lesson service obtained through ARouter, covering the class chat fragment,
 * timetables, reminders, per-course lesson state and the recorded-video library shown as an
 * activity or a fragment. The nested LessonApiKt helpers take the library arguments plus an int
 * mask and a trailing Object: each set mask bit swaps one argument for a default, then the call is
 * forwarded to the matching interface method.
 */
package com.allalix.fudao.api.lesson;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.allalix.base.YxBaseActivity;
import com.allalix.hfs.fudao.mvp.BaseFragment;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecordVideo;
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public interface LessonApi extends IProvider {

    /**
     * 创建课堂对话 fragment
     *
     * @param chatNavigator chatNavigator
     * @return Fragment
     */
    Fragment createChatFragment(ChatNavigator chatNavigator);

    /**
     * 打开课程表
     *
     * @param timeTable 课程表
     * @param activity  activity
     */
    void openTimeTable(TimeTableInfo timeTable, YxBaseActivity activity);

    /**
     * 课程提醒
     *
     * @param fragment  fragment
     * @param openClass openClass
     */
    void scheduleReminder(Fragment fragment, long openClass);

    String getCourseName(String type, String course);

    boolean isLessonAvailable(String type, String course);

    void setLessonState(boolean enabled, String course);

    void initLesson(Context context);

    /**
     * 打开录播库列表
     *
     * @param courseId 课程ID
     * @param title    标题
     */
    void startLibVideoListActivity(Context context, List<String> courseId,
                                   int isTeacher, String productType, String title,
                                   ArrayList<RecordVideo> videos);

    /**
     * 获得录播库列表
     *
     * @param teacherCourseId 课程ID
     * @param title           标题
     */
    BaseFragment getLibVideoListFragment(Context context,
                                         ArrayList<String> teacherCourseId,
                                         int isTeacher, String productType,
                                         String title,
                                         ArrayList<RecordVideo> videos);

    /**
     * Static entry points letting Java callers reach the two video-library methods with defaulted
     * arguments.
     */
    public static final class LessonApiKt {
        /**
         * Bit 2 gives a new empty teacherCourseId, bit 4 sets isTeacher to 1, bits 8 and 16 blank
         * productType and title; context and videos pass through. Example: defaults = 20 keeps
         * teacherCourseId and productType but sends isTeacher 1 and title "".
         */
        public static BaseFragment libVideoListFragmentWithDefaults(
                LessonApi self, Context context,
                ArrayList teacherCourseId,
                int isTeacher, String productType,
                String title,
                ArrayList videos, int defaults,
                Object defaulr) {
            // Any non-null trailing argument throws before defaults apply, so callers pass null.
            if (defaulr != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not " +
                        "supported in this target, function: getLibVideoListFragment");
            } else {
                if ((defaults & 2) != 0) {
                    teacherCourseId = new ArrayList();
                }

                if ((defaults & 4) != 0) {
                    isTeacher = 1;
                }

                if ((defaults & 8) != 0) {
                    productType = "";
                }

                if ((defaults & 16) != 0) {
                    title = "";
                }

               return self.getLibVideoListFragment(context, teacherCourseId, isTeacher, productType, title, videos);
            }
        }


        /**
         * Adds bit 32, which supplies a new empty videos list. Example: def = 34 sends an empty
         * courseId and empty videos while keeping the caller's isTeacher, productType and title.
         */
        public static void startLibVideoListActivityWithDefaults(
                LessonApi self, Context context, List courseId, int isTeacher, String productType,
                String title, ArrayList videos, int def, Object defaulr
        ) {
            if (defaulr != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not" +
                        " supported in this target, function: startLibVideoListActivity");
            } else {
                if ((def & 2) != 0) {
                    // An immutable empty list from the Kotlin standard library fits here because
                    // courseId is typed as a List.
                    courseId = CollectionsKt.emptyList();
                }

                if ((def & 4) != 0) {
                    isTeacher = 1;
                }

                if ((def & 8) != 0) {
                    productType = "";
                }

                if ((def & 16) != 0) {
                    title = "";
                }

                if ((def & 32) != 0) {
                    videos = new ArrayList();
                }
                // Raw List and ArrayList arguments are handed to typed parameters, so element
                // types are not checked on this path.
                self.startLibVideoListActivity(context, courseId, isTeacher, productType, title,
                        videos);
            }
        }

    }


}

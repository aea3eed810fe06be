/*
 * Watches RTM channel membership for a class session. For non-broadcasters, a teacher or student
 * joining becomes a broadcaster-joined notice; for broadcasters, it becomes a posted refresh. When
 * a teacher or student leaves, a non-broadcaster re-reads the member list so MemberLeftCallback
 * can decide who is gone.
 */
package com.allalix.fudao.v4.newui

import android.util.Log

import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.LessonType
import com.allalix.fudao.v4.api.entity.OnlineRole
import com.allalix.fudao.v4.rtm.YxRTM

class RtmMemberChangeListener(val impl: NewUIClassSessionRtcImpl): YxRTM.OnChannelMemberChangeListener {
    override fun onMemberJoined(userId: String) {
        if (YxFudao.isDebugMode) Log.i("fudao-sdk", "ClassSessionImpl onMemberJoined username == $userId")
        if (!impl.isBroadcaster) {
            // If teacherUid equals studentUid, only the teacher state is sent.
            if (userId == impl.roomInfo.teacherUid) {
                //老师来了
                impl.notifyBroadcasterJoined(NewUIClassSession.BroadcasterJoinState.ONLY_TEACHER_JOINED)
            } else if (userId == impl.roomInfo.studentUid) {
                //学生来了
                impl.notifyBroadcasterJoined(NewUIClassSession.BroadcasterJoinState.ONLY_STUDENT_JOINED)
            }
        } else {
            // Planner and consultant roles skip this branch and refresh only when a teacher joins
            // a software-check lesson.
            if (impl.config.userInfo.role != OnlineRole.PLANNER && impl.config.userInfo.role != OnlineRole.CONSULTANT) {
                if (userId == impl.roomInfo.teacherUid || userId == impl.roomInfo.studentUid) {
                    impl.handler.post(JoinRefreshRunnable(this))
                    // This is stamped on the calling thread, so it can be set before the posted
                    // refresh runs.
                    impl.lastJoinTime = System.currentTimeMillis()
                }
            } else {
                if (impl.roomInfo.lessonType == LessonType.SOFTWARE_CHECK_LESSON.code &&
                        userId == impl.roomInfo.teacherUid) {
                    impl.handler.post(SoftwareCheckRefreshRunnable(this))
                }
            }
        }
    }

    override fun onMemberLeft(userId: String) {
        if ((userId == impl.roomInfo.teacherUid || userId == impl.roomInfo.studentUid)
                && !impl.isBroadcaster) {
            // MemberLeftErrorHandler drops errors from this query, so a failed query produces no
            // leave event.
            impl.rtm.getChannelMembers(MemberLeftCallback(this), MemberLeftErrorHandler)
        }
    }

    override fun onMemberCountUpdated(count: Int) {
        if (YxFudao.isDebugMode) Log.i("fudao-sdk", "ClassSessionImpl onMemberCountUpdated count == $count")
    }
}

/*
 * Reacts to RTM channel membership changes for the session held by ClassSessionRtcImpl. When the
 * room's student or teacher joins, a broadcaster stops publishing and a non-broadcaster updates
 * the broadcaster join state. When one of them leaves, a non-broadcaster queries the remaining
 * members to report who left. Calls into impl.listener are posted through impl.handler.
 */
package com.allalix.fudao.v3.classroom

import android.util.Log
import com.allalix.fudao.v3.YxFudao
import com.allalix.fudao.v3.api.entity.LessonType
import com.allalix.fudao.v3.api.entity.OnlineRole
import com.allalix.fudao.v3.rtm.YxRTM

class RtmChannelMemberChangeListener(private val impl: ClassSessionRtcImpl) :
    YxRTM.OnChannelMemberChangeListener {
    override fun onMemberJoined(userId: String) {
        if (YxFudao.isDebugMode()) {
            Log.i("fudao-sdk", "ClassSessionImpl onMemberJoined username == $userId")
        }
        // In the broadcaster branch, a planner or consultant stops publishing only when the
        // student joins a software-check lesson; other roles stop when the student or teacher
        // joins.
        if (impl.isBroadcaster()) {
            if (impl.config.userInfo.role == OnlineRole.PLANNER || impl.config.userInfo.role == OnlineRole.CONSULTANT) {
                if (impl.roomInfo.lessonType() == LessonType.SOFTWARE_CHECK_LESSON.code && userId == impl.roomInfo.studentUid()) {
                    impl.handler.post {
                        impl.listener.stopPublishing()
                    }
                }
            } else {
                if (userId == impl.roomInfo.studentUid() || userId == impl.roomInfo.teacherUid()) {
                    impl.handler.post {
                        impl.listener.stopPublishing()
                    }
                    // This runs on the current thread, while stopPublishing runs later on the
                    // handler.
                    impl.lastJoinTime = System.currentTimeMillis()
                }
            }
        } else {
            // In the non-broadcaster branch, a student join reports ONLY_STUDENT_JOINED and a
            // teacher join reports ONLY_TEACHER_JOINED; other users change nothing.
            if (userId == impl.roomInfo.studentUid()) {
                impl.onBroadcasterJoinState(ClassSession.BroadcasterJoinState.ONLY_STUDENT_JOINED)
            } else if (userId == impl.roomInfo.teacherUid()) {
                impl.onBroadcasterJoinState(ClassSession.BroadcasterJoinState.ONLY_TEACHER_JOINED)
            }
        }
    }

    override fun onMemberLeft(userId: String) {
        // Only departures of the room's student or teacher matter, and only non-broadcasters query
        // the remaining members.
        if (userId == impl.roomInfo.studentUid() || userId == impl.roomInfo.teacherUid()) {
            if (!impl.isBroadcaster()) {
                impl.rtm.getChannelMembers({
                    // A null member list ends the check without reporting anything.
                    if (null == it) {
                        return@getChannelMembers
                    }

                    // A report is made only when at least one of the two is missing. For example,
                    // members [student] report TEACHER_LEFT, [teacher] report STUDENT_LEFT, and
                    // neither reports ALL_LEFT; if both are present, nothing is reported.
                    if (!it.contains(impl.roomInfo.studentUid()) || !it.contains(impl.roomInfo.teacherUid())) {
                        if (it.contains(impl.roomInfo.studentUid())) {
                            impl.handler.post {
                                impl.listener.onBroadcasterLeft(ClassSession.BroadcasterLeftState.TEACHER_LEFT)
                            }
                        } else if (it.contains(impl.roomInfo.teacherUid())) {
                            impl.handler.post {
                                impl.listener.onBroadcasterLeft(ClassSession.BroadcasterLeftState.STUDENT_LEFT)
                            }
                        } else {
                            impl.handler.post {
                                impl.listener.onBroadcasterLeft(ClassSession.BroadcasterLeftState.ALL_LEFT)
                            }
                        }
                    }
                }, error = {

                })
            }
        }
    }

    override fun onMemberCountUpdated(count: Int) {
        if (YxFudao.isDebugMode()) {
            Log.i("fudao-sdk", "ClassSessionImpl onMemberCountUpdated count == $count")
        }
    }
}

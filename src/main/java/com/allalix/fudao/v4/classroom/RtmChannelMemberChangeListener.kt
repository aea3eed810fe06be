/*
 * Reacts to RTM channel membership changes for a ClassSessionRtcImpl, branching on whether the
 * local session is a broadcaster. Broadcaster sessions release the session listener when the
 * matching counterpart joins. Non-broadcaster sessions turn joins and departures of the room's
 * primary and secondary users into join-state and left-state notifications. Listener calls are
 * posted through session.handler rather than made directly on the RTM callback.
 */
package com.allalix.fudao.v4.classroom

import android.util.Log

import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.LessonType
import com.allalix.fudao.v4.api.entity.OnlineRole
import com.allalix.fudao.v4.rtm.YxRTM

class RtmChannelMemberChangeListener(
    private val session: ClassSessionRtcImpl
) : YxRTM.OnChannelMemberChangeListener {

    override fun onMemberJoined(userId: String) {
        if (YxFudao.debugMode) {
            Log.i("fudao-sdk", "ClassSessionImpl onMemberJoined username == $userId")
        }
        if (session.isBroadcaster) {
            // Planner and consultant roles react only in a software-check lesson, and only when
            // the primary user joins.
            if (session.config.userInfo.role() == OnlineRole.PLANNER ||
                session.config.userInfo.role() == OnlineRole.CONSULTANT
            ) {
                if (session.roomInfo.lessonType() == LessonType.SOFTWARE_CHECK_LESSON.code &&
                    userId == session.roomInfo.primaryUserId()
                ) {
                    session.handler.post {
                        session.listener.release()
                    }
                }
            } else {
                // Other broadcaster roles react when either room user joins, and they also record
                // the current time as the last join time.
                if (userId == session.roomInfo.primaryUserId() ||
                    userId == session.roomInfo.secondaryUserId()) {
                    session.handler.post {
                        session.listener.release()
                    }
                    session.setLastJoinTime(System.currentTimeMillis())
                }
            }
        } else {
            // Viewers map the primary user to ONLY_STUDENT_JOINED and the secondary user to
            // ONLY_TEACHER_JOINED; any other id is ignored.
            if (userId == session.roomInfo.primaryUserId()) {
                session.notifyBroadcasterJoinState(ClassSession.BroadcasterJoinState.ONLY_STUDENT_JOINED)
            } else if (userId == session.roomInfo.secondaryUserId()) {
                session.notifyBroadcasterJoinState(ClassSession.BroadcasterJoinState.ONLY_TEACHER_JOINED)
            }
        }
    }

    override fun onMemberLeft(userId: String) {
        // Only non-broadcaster sessions react, and only when one of the two room users leaves; the
        // member list is then fetched again to see who is still present.
        if ((userId == session.roomInfo.primaryUserId() || userId == session.roomInfo.secondaryUserId()) &&
            !session.isBroadcaster
        ) {
            session.rtm.getChannelMembers({
                // Goes on only when the list is non-null and at least one of the two users is
                // missing. For example, if only the primary user remains, the result is
                // TEACHER_LEFT; if only the secondary remains, STUDENT_LEFT; if neither remains,
                // ALL_LEFT.
                if (it != null && (!it.contains(session.roomInfo.primaryUserId()) || !it.contains(session.roomInfo.secondaryUserId()))) {
                    if (it.contains(session.roomInfo.primaryUserId())) {
                        session.handler.post {
                            session.listener.onBroadcasterLeft(ClassSession.BroadcasterLeftState.TEACHER_LEFT)
                        }
                    } else if (it.contains(session.roomInfo.secondaryUserId())) {
                        session.handler.post {
                            session.listener.onBroadcasterLeft(ClassSession.BroadcasterLeftState.STUDENT_LEFT)
                        }
                    } else {
                        session.handler.post {
                            session.listener.onBroadcasterLeft(ClassSession.BroadcasterLeftState.ALL_LEFT)
                        }
                    }
                }

            }, {
                // failures are ignored
            })
        }
    }

    /**
     * The count is only logged in debug mode and otherwise has no effect.
     */
    override fun onMemberCountUpdated(count: Int) {
        if (YxFudao.debugMode) {
            Log.i("fudao-sdk", "ClassSessionImpl onMemberCountUpdated count == $count")
        }
    }

}

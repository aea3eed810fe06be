/*
 * Turns a fresh channel-member list into a broadcaster-left event. It checks which of teacher and
 * student remain, then posts the matching runnable to the session handler.
 */
package com.allalix.fudao.v4.newui

internal class MemberLeftCallback(val listener: RtmMemberChangeListener) : (List<String>?) -> Unit {
    override fun invoke(members: List<String>?) {
        // A null list ends here with no event.
        val users = members ?: return
        // If both are still present, no one relevant left and nothing is posted; for example,
        // [teacher, student, x] returns here.
        if (users.contains(listener.impl.roomInfo.teacherUid)
                && users.contains(listener.impl.roomInfo.studentUid)) return
        when {
            users.contains(listener.impl.roomInfo.studentUid) -> {
                //老师离开
                listener.impl.handler.post(TeacherLeftRunnable(this))
            }
            users.contains(listener.impl.roomInfo.teacherUid) -> {
                //学生离开
                listener.impl.handler.post(StudentLeftRunnable(this))
            }
            else -> {
                //老师、学生都离开
                listener.impl.handler.post(AllLeftRunnable(this))
            }
        }
    }

}

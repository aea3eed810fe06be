/*
 * Click handler that ignores the clicked view and starts a chat with the lesson's teacherUsername,
 * titled with the teacher's family name followed by 老师.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.view.View
import com.allalix.fudao.bussiness.message.ChatHelper
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo

internal class LatestLessonClick(private val lesson: TimeTableInfo) :
    (View) -> Unit {
    override fun invoke(view: View) {
        ChatHelper.INSTANCE.startChat(
            lesson.teacherUsername
            , "${lesson.teacherFamilyName}老师")
    }

}

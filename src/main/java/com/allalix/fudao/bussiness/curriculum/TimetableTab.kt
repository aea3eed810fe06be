/*
 * Puts the lesson module's timetable fragment in a main-screen tab. It gives the fragment a
 * navigator that opens the message module's chat page by route. The fragment is made on first use.
 * A missing lesson service goes through fragmentOrEmpty, so the tab still has a Fragment.
 */
package com.allalix.fudao.bussiness.curriculum

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.AttributeSet
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.fragmentOrEmpty
import com.allalix.fudao.api.getService
import com.allalix.fudao.api.lesson.ChatNavigator
import com.allalix.fudao.api.lesson.LessonApi
import com.allalix.fudao.bussiness.main.DefaultTab

/**
 * 课表 tab：显示课程模块给出的课表页，课表里的"聊天"打开和老师的对话
 */
class TimetableTab(context: Context, attributeSet: AttributeSet?) : DefaultTab(context, attributeSet) {

    private val chatNavigator = object : ChatNavigator {
        // name is passed as the chat's username extra and id2 as its realname extra.
        override fun showChatScreen(name: String, id2: String) {
            ARouter.getInstance().build("/fd_message/chatActivity")
                    .withString("username", name)
                    .withString("realname", id2)
                    .navigation()
        }
    }

    override val fragment: Fragment by lazy {
        getService(LessonApi::class.java)?.createChatFragment(chatNavigator).fragmentOrEmpty()
    }

    /**
     * 课表打开时定位到 time 所在的日期
     */
    fun scrollToTime(time: Long) {
        // Adds to any arguments already set rather than replacing them; the time goes under the
        // lessonTime key.
        fragment.arguments = (fragment.arguments ?: Bundle()).apply { putLong("lessonTime", time) }
    }
}

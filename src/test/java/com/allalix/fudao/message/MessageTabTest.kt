package com.allalix.fudao.message

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.bussiness.main.TabConfigurator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.hfs.fudao.mvp.BaseActivity
import messaging.Message
import messaging.MsgRead
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.Seed

/**
 * The messages tab of the home screen (jobs G1 and G2 on a pad): the contacts with their last
 * message and unread count, and the chat beside them. Messages the teacher sent while the student
 * was away are listed, read when shown (the teacher hears it), and the student's answer reaches
 * the teacher and shows as read once the teacher reads it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class MessageTabTest {

    private val env = MessageEnv()

    @Before
    fun setUp() {
        env.start()
        env.gate.keep("teacher01", "student01", "同学你好", secondsAgo = 120)
        env.gate.keep("teacher01", "student01", "明天的课记得预习第三章", secondsAgo = 60)
        env.login()
        env.startCore()
    }

    @After
    fun tearDown() = env.stop()

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 1200)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun contactsShowUnreadMessagesThatAreReadInTheChatAndAnswered() {
        val activity = env.show(Robolectric.buildActivity(BaseActivity::class.java))
        // as the home screen's manifest entry sets it: the chat's keyboard watcher needs it
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        activity.setContentView(R.layout.activity_main)
        val tabBar = activity.findViewById<TabBar>(R.id.tabBar)
        TabConfigurator(tabBar).configure(true)
        tabBar.selectTab(R.id.messageTab)
        ShadowLooper.idleMainLooper()

        val contacts = activity.findViewById<RecyclerView>(MessageIds.recyclerView)
        env.await("the contacts") { (contacts.adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        val contact = contacts.row(0)
        assertEquals("王老师", contact.findViewById<TextView>(R.id.nameTv).text.toString())
        assertEquals("明天的课记得预习第三章", contact.findViewById<TextView>(R.id.messageTv).text.toString())
        assertEquals("2", contact.findViewById<TextView>(R.id.unreadTv).text.toString())

        val teacher = env.PlainUser(Seed.TEACHER_PHONE, 1, "teacher01")
        contact.performClick()
        val chat = activity.findViewById<RecyclerView>(R.id.chatRv)
        env.await("the history") { chat.adapter?.itemCount == 2 }
        chat.row(1)
        env.await("the messages read") { env.gate.messagesBetween("teacher01", "student01").all { it.read } }
        val readNotice = MsgRead.parseFrom(teacher.next(MessageEnv.MSG_READ).body)
        assertEquals("student01", readNotice.content)

        activity.findViewById<EditText>(R.id.sendContentTv).setText("老师好，我会预习的")
        activity.findViewById<View>(R.id.sendButton).performClick()
        val answer = Message.MsgItem.parseFrom(teacher.next(MessageEnv.MSG_ITEM).body)
        assertEquals("老师好，我会预习的", answer.msgId)
        env.await("the answer in the chat") { chat.adapter!!.itemCount == 3 }
        // the contact now shows the answer, and nothing unread
        env.await("the contact updated") {
            contacts.row(0).findViewById<TextView>(R.id.messageTv).text.toString() == "老师好，我会预习的"
        }
        assertTrue(contacts.row(0).findViewById<View>(R.id.unreadTv).visibility == View.GONE)

        env.await("the answer taken by the server") {
            chat.row(2).findViewById<TextView>(R.id.stateTv).text.toString() == "未读"
        }
        teacher.send(MessageEnv.IM, MessageEnv.MESSAGE, MessageEnv.MSG_READ, MsgRead.newBuilder()
                .addIds(answer.body).setSender("student01").setContent("teacher01").build())
        env.await("the answer read") { chat.row(2).findViewById<TextView>(R.id.stateTv).text.toString() == "已读" }
        teacher.close()
    }
}

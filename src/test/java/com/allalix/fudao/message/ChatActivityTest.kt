package com.allalix.fudao.message

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.App
import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.fudao.message.activity.ChatActivity
import com.allalix.fudao.message.fragment.ChatFragment
import com.allalix.fudao.start.AppStart
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.yxdnaui.YxTitleBar1b
import messaging.Message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import standin.Seed
import java.io.File

/**
 * Chatting with a teacher on the screen the lesson list opens (/fd_message/chatActivity):
 * the teacher's name as title, messages both ways, a picture sent through the object store, the
 * history paged back, and a kick-out by another login that sends the user to log in again.
 */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = MessageEnv.server()
    }

    private val env = MessageEnv()

    @After
    fun tearDown() = env.stop()

    private fun openChat(from: Activity = env.show(Robolectric.buildActivity(BaseActivity::class.java))): ChatActivity {
        ARouter.getInstance().build("/fd_message/chatActivity").withString("username", "teacher01").navigation(from)
        val intent = shadowOf(from).nextStartedActivity
        return env.show(Robolectric.buildActivity(ChatActivity::class.java, intent))
    }

    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 1200)
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 1200)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The list's scroll state as a user's touch sets it. */
    private fun RecyclerView.scrollState(state: Int) {
        RecyclerView::class.java.getDeclaredMethod("setScrollState", Int::class.java).apply { isAccessible = true }.invoke(this, state)
    }

    /**
     * Last week's conversation of [count] messages, kept on the server but not on this device; the
     * chat is opened and its list returned once it shows the first page of 20.
     */
    private fun chatWithKeptHistory(count: Int): RecyclerView {
        for (i in 1..count) {
            env.gate.keep(if (i % 2 == 0) "student01" else "teacher01", if (i % 2 == 0) "teacher01" else "student01",
                    "第${i}条", secondsAgo = 1000 - i, read = true)
        }
        env.start()
        env.login()
        env.startCore()
        val list = openChat().findViewById<RecyclerView>(R.id.chatRv)
        env.await("the first page") { list.adapter!!.itemCount == 20 }
        return list
    }

    /** A drag by the user: the list's scroll state goes to dragging and back to idle. */
    private fun RecyclerView.dragged() {
        scrollState(RecyclerView.SCROLL_STATE_DRAGGING)
        scrollState(RecyclerView.SCROLL_STATE_IDLE)
    }

    private fun Activity.send(text: String) {
        findViewById<EditText>(R.id.sendContentTv).setText(text)
        findViewById<View>(R.id.sendButton).performClick()
    }

    /** Logged in from the login screen; the chat opened from the home screen a while later, as its timetable opens it. */
    @Test
    @Config(application = App::class)
    fun chatsWithTheTeacherInTextAndPictures() {
        val home = env.enter()
        AppStart.idle(6000)
        val teacher = env.PlainUser(Seed.TEACHER_PHONE, 1, "teacher01")
        val chat = openChat(home)
        val list = chat.findViewById<RecyclerView>(R.id.chatRv)
        env.await("the teacher's name") { chat.findViewById<YxTitleBar1b>(MessageIds.titleBar).titleView.text == "王老师" }

        teacher.send(MessageEnv.IM, MessageEnv.MESSAGE, MessageEnv.MSG_ITEM, Message.MsgItem.newBuilder()
                .setFromUser("teacher01").setToUser("student01").setMsgId("作业写完了吗？").setExtra("t-1")
                .setContentType(Message.MsgItem.ContentType.TEXT).build())
        env.await("the teacher's message") { list.adapter!!.itemCount == 1 }
        assertEquals("作业写完了吗？", list.row(0).findViewById<TextView>(R.id.contentTv).text.toString())

        chat.send("写完了")
        assertEquals("写完了", Message.MsgItem.parseFrom(teacher.next(MessageEnv.MSG_ITEM).body).msgId)

        ImageCompressor.initialize(env.context)
        val picture = File(env.context.cacheDir, "homework.png")
        picture.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        (chat.supportFragmentManager.findFragmentById(MessageIds.fragmentContainer) as ChatFragment).sendImage(picture.path)
        val image = Message.MsgItem.parseFrom(teacher.next(MessageEnv.MSG_ITEM).body)
        assertEquals(Message.MsgItem.ContentType.IMAGE, image.contentType)
        val (name, url) = image.msgId.split("#").map { String(Base64.decode(it, Base64.NO_WRAP)) }
        assertTrue(name.endsWith("homework.png"))
        assertTrue(url, url.contains("/ks3-upload.example/"))
        env.await("the picture in the chat") { list.adapter!!.itemCount == 3 }
        assertTrue(picture.exists())
        teacher.close()
    }

    /** Logged in from the login screen, the picture sent in the chat is drawn in its bubble from the address the upload gave it. */
    @Test
    @Config(application = App::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSentPictureIsDrawnInItsBubble() {
        val chat = openChat(env.enter())
        val list = chat.findViewById<RecyclerView>(R.id.chatRv)
        ImageCompressor.initialize(env.context)
        val picture = File(env.context.cacheDir, "drawing.png")
        picture.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        (chat.supportFragmentManager.findFragmentById(MessageIds.fragmentContainer) as ChatFragment).sendImage(picture.path)
        env.await("the picture in its bubble") {
            list.adapter!!.itemCount == 1 && (list.row(0).findViewById<ImageView>(R.id.imageIv).drawable as? BitmapDrawable)?.bitmap != null
        }
        val bitmap = (list.row(0).findViewById<ImageView>(R.id.imageIv).drawable as BitmapDrawable).bitmap
        val middle = bitmap.getPixel(bitmap.width / 2, bitmap.height / 2)
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60 && Color.blue(middle) < 60)
    }

    @Test
    fun historyIsPagedBackTwentyAtATime() {
        val list = chatWithKeptHistory(25)
        assertEquals("第25条", list.row(19).findViewById<TextView>(R.id.contentTv).text.toString())

        // the user drags the list to its top: the page before the oldest one shown comes in
        // (the finger stays down while the page loads)
        list.row(0)
        list.scrollState(RecyclerView.SCROLL_STATE_DRAGGING)
        env.await("the older page") { list.adapter!!.itemCount == 25 }
        list.scrollState(RecyclerView.SCROLL_STATE_IDLE)
        assertEquals("第1条", list.row(0).findViewById<TextView>(R.id.contentTv).text.toString())
        // that page was short, so it was the last: at the top again, nothing more is asked for
        list.dragged()
        Thread.sleep(500)
        env.await("the list to settle") { true }
        assertEquals(25, list.adapter!!.itemCount)
    }

    @Test
    fun aDragThatEndsAtTheTopAsksForTheOlderPageOnce() {
        val list = chatWithKeptHistory(45)

        // the user drags at the top and lets go: dragging, settling, idle before the page is in
        list.row(0)
        list.scrollState(RecyclerView.SCROLL_STATE_DRAGGING)
        list.scrollState(RecyclerView.SCROLL_STATE_SETTLING)
        list.scrollState(RecyclerView.SCROLL_STATE_IDLE)
        env.await("the older page") { list.adapter!!.itemCount >= 40 }
        Thread.sleep(500)
        env.await("the list to settle") { true }
        assertEquals(40, list.adapter!!.itemCount)
        assertEquals("第6条", list.row(0).findViewById<TextView>(R.id.contentTv).text.toString())
    }
}

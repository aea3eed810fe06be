package com.allalix.fudao.self

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.fudao.api.practice.PracticeApi
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.dopractice.intelligent.IntelligentPracticeFragment
import com.allalix.fudao.entrance.MiddleEntranceSmartPracticeActivity
import com.allalix.fudao.exercise.ExerciseCacheHelper
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.fudao.paper.PaperPracticeDoActivity
import com.allalix.fudao.practice.PracticeBaseFragment
import com.allalix.fudao.practice.PracticeEnv
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/**
 * Self-assessment from a paper (the paper practice's page): its written question answered with a photo, the paper handed in,
 * the self-assessment page pages the written questions under the count; a grade tapped is the one
 * marked; leaving asks first, then closes the page. A written answer takes nine photos and refuses a tenth. On the pad, after a smart practice, the page
 * opens on the home screen and a grade tapped is handed in; it shows the photo handed in, the clock
 * in seconds, and the counter and the clock beside the back arrow.
 */
@RunWith(RobolectricTestRunner::class)
class SelfAssessmentTest {

    // The paper practice's page opened from the start, with its six questions; the written one is q2007.
    private fun openPaperOnItsWrittenQuestion(): Pair<PaperPracticeDoActivity, PracticeBaseFragment> {
        PracticeEnv.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val api = ARouter.getInstance().build("/fd_practice/default").navigation() as PracticeApi
        var flag = 0
        api.createPractise(app, "tt-8", "depostTopic", CompositeDisposable()) { flag = it }
        PracticeEnv.waitFor { flag != 0 }
        ARouter.getInstance().build("/fd_practice/PaperPracticeDoActivity")
            .withString("timeTableId", "tt-8").withString("key_of_practice_ype", "depostTopic").navigation()
        val paper = PracticeEnv.open(PaperPracticeDoActivity::class.java, PracticeEnv.nextStarted())
        val questions = paper.findViewById<ViewPager>(R.id.viewPager)
        PracticeEnv.waitFor { (questions.adapter?.count ?: 0) == 6 }
        val written = (0 until 6).map { PracticeEnv.questionPage(questions, it) }.single { it.exerciseInfo!!.questionId == "q2007" }
        return Pair(paper, written)
    }

    @Test
    fun theWrittenQuestionsArePagedAndTheTappedGradeIsMarked() {
        val (paper, written) = openPaperOnItsWrittenQuestion()
        val app = RuntimeEnvironment.getApplication()

        // the written answer: a photo from the album
        written.requireView().findViewById<View>(R.id.cameraLl).performClick()
        PracticeEnv.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.chooseAlbum).performClick()
        val pick = shadowOf(paper).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, shadowOf(app).nextStartedActivity.action)
        val picture = File(app.cacheDir, "answer.png")
        FileOutputStream(picture).use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(paper).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val answer = written.requireView().findViewById<View>(R.id.doMyAnswerContainer)
        PracticeEnv.waitFor { answer.visibility == View.VISIBLE }
        PracticeEnv.idle()
        paper.findViewById<ViewPager>(R.id.viewPager).currentItem = 5
        PracticeEnv.idle()
        paper.findViewById<View>(R.id.nextBtn).performClick()
        PracticeEnv.clickDialog("提交")

        val page = PracticeEnv.open(SelfAssessmentActivity::class.java, PracticeEnv.nextStarted())
        PracticeEnv.idle()
        assertEquals("1", page.findViewById<TextView>(R.id.currentIndexTv).text.toString())
        assertEquals("/1", page.findViewById<TextView>(R.id.totalCountTv).text.toString())
        val pager = page.findViewById<ViewPager>(R.id.viewPager)
        val question = (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, 0) as PracticeBaseFragment
        assertEquals("q2007", question.exerciseInfo!!.questionId)

        page.findViewById<View>(R.id.halfLl).performClick()
        page.findViewById<View>(R.id.wrongLl).performClick()
        val selected = ContextCompat.getColor(page, R.color.optionSelectedText)
        assertEquals(selected, page.findViewById<TextView>(R.id.wrongTv).currentTextColor)
        assertTrue(page.findViewById<TextView>(R.id.halfTv).currentTextColor != selected)

        page.findViewById<View>(R.id.backIv).performClick()
        PracticeEnv.clickDialog("保存并退出")
        assertTrue(page.isFinishing)
    }

    @Test
    fun aWrittenAnswerTakesNineAlbumPhotosAndThenRefusesTheTenth() {
        val (paper, written) = openPaperOnItsWrittenQuestion()
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "answer.png")
        FileOutputStream(picture).use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val answer = written.requireView().findViewById<View>(R.id.doMyAnswerContainer)
        fun photos() = PracticeEnv.views(answer).count { it is ImageView }

        // Nine photos from the album, the most a written answer takes.
        for (n in photos() + 1..9) {
            written.requireView().findViewById<View>(R.id.cameraLl).performClick()
            PracticeEnv.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.chooseAlbum).performClick()
            val pick = shadowOf(paper).nextStartedActivityForResult
            shadowOf(paper).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            PracticeEnv.waitFor { photos() == n }
            assertEquals(n, photos())
        }
        // A tenth is refused: the limit is said and no picture sheet opens.
        written.requireView().findViewById<View>(R.id.cameraLl).performClick()
        PracticeEnv.idle()
        assertEquals("上传答案不能超过9张", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(9, photos())
        // One removed frees its place again: the sheet opens.
        PracticeEnv.views(answer).first { it is TextView && it.text.toString() == "删除" }.performClick()
        PracticeEnv.idle()
        written.requireView().findViewById<View>(R.id.cameraLl).performClick()
        PracticeEnv.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        // The answer cache lives once a process and the stand-in numbers practices anew for each
        // test: this unsubmitted paper's rows go, as a hand-in clears them.
        ExerciseCacheHelper.clearPractice(written.exerciseInfo!!.practiceId)
        PracticeEnv.idle()
    }

    /** On the pad: a smart practice's written question answered with a photo and handed in; the page that opens on the home screen. */
    private fun padSelfAssessment(): SelfAssessmentGeneralFragment {
        PracticeEnv.start(Device.PAD)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val top = { home.supportFragmentManager.fragments.last() }
        ARouter.getInstance().build("/fd_practice/MiddleEntranceSmartPraticeActivty")
            .withString("timeTableId", "tt-7").withString("key_of_practice_ype", "capacity").navigation()
        PracticeEnv.open(MiddleEntranceSmartPracticeActivity::class.java, PracticeEnv.nextStarted()).findViewById<View>(R.id.startBtn).performClick()
        PracticeEnv.waitFor { top() is IntelligentPracticeFragment }
        val questions = top().view!!.findViewById<ViewPager>(R.id.viewPager)
        PracticeEnv.waitFor { (questions.adapter?.count ?: 0) == 3 }

        // the written one (the last): a photo from the album, then handed in
        val written = PracticeEnv.questionPage(questions, 2)
        written.requireView().findViewById<View>(R.id.cameraLl).performClick()
        PracticeEnv.waitFor { shadowOf(app).latestPopupWindow?.isShowing == true }
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.chooseAlbum).performClick()
        val pick = shadowOf(home).nextStartedActivityForResult
        val picture = File(app.cacheDir, "answer.png")
        FileOutputStream(picture).use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        PracticeEnv.waitFor { written.curPracticeStatus == 2 }
        top().view!!.findViewById<View>(R.id.rightBtn).performClick()
        PracticeEnv.clickDialog("确认提交")

        PracticeEnv.waitFor { top() is SelfAssessmentGeneralFragment }
        return top() as SelfAssessmentGeneralFragment
    }

    @Test
    fun onThePadASmartPracticesWrittenQuestionIsGradedAndTheGradeHandedIn() {
        // The page opens on the home screen; the grade tapped is handed in, and the question shows it.
        val page = padSelfAssessment()
        PracticeEnv.idle()
        page.requireView().findViewById<View>(R.id.halfLl).performClick()
        val pager = page.requireView().findViewById<ViewPager>(R.id.viewPager)
        val question = (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, 0) as PracticeBaseFragment
        PracticeEnv.waitFor { question.curPracticeStatus == 4 }
        assertTrue(PracticeEnv.views(question.requireView()).any { it is TextView && it.isShown && it.text.toString() == "回答半对" })
    }

    @Test
    fun onThePadThePageShowsTheHandedInPhotoTheClockInSecondsAndTheBarSpreadOut() {
        val page = padSelfAssessment()
        PracticeEnv.idle(3000)
        val view = page.requireView()
        val pager = view.findViewById<ViewPager>(R.id.viewPager)
        val question = (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, 0) as PracticeBaseFragment
        // 我的答案 shows the photo handed in, not 暂无.
        val mine = PracticeEnv.views(question.requireView().findViewById(R.id.myAnswerView))
        assertTrue(mine.any { it is ImageView && it.isShown })
        assertTrue(mine.none { it is TextView && it.isShown && it.text.toString() == "暂无" })
        // About 3 s on the clock, and the counter and the clock right of the back arrow, in that order.
        assertTrue(view.findViewById<TextView>(R.id.timeTv).text.toString().matches(Regex("00:0[1-5]")))
        val lefts = listOf(R.id.currentIndexTv, R.id.totalCountTv, R.id.timeTv).map { view.findViewById<View>(it).left }
        assertTrue(lefts.toString(), lefts[0] >= view.findViewById<View>(R.id.backIv).right && lefts == lefts.sorted() && lefts.distinct().size == 3)
    }
}

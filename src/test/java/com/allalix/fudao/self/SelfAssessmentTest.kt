package com.allalix.fudao.self

import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.fudao.api.practice.PracticeApi
import com.allalix.fudao.exercise.getRealType
import com.allalix.fudao.practice.PracticeBaseFragment
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.fudao.utils.PractiseHelper
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * C11: a handed-in paper's written questions, as the paper page hands them on (PractiseHelper's
 * self-assessment list, SelfAssessmentActivity.openLesson), each a page of the pager under the
 * count; a grade tapped is the one marked; leaving asks first, then closes the page.
 */
@RunWith(RobolectricTestRunner::class)
class SelfAssessmentTest {

    @Test
    fun theWrittenQuestionsArePagedAndTheTappedGradeIsMarked() {
        PracticeEnv.start()
        val app = RuntimeEnvironment.getApplication()
        val api = ARouter.getInstance().build("/fd_practice/default").navigation() as PracticeApi
        var flag = 0
        api.createPractise(app, "tt-8", "depostTopic", CompositeDisposable()) { flag = it }
        PracticeEnv.waitFor { flag != 0 }
        val paper = PractiseHelper.loadPractiseInfo("depostTopic")
        PractiseHelper.setSelfAssessmentList(PractiseHelper.toExerciseList(paper).filter { it.getRealType() == 3 })
        val paperPage = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SelfAssessmentActivity.openLesson(paperPage, 1, "depostTopic", paper.name, "tt-8")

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
}

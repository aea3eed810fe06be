package com.allalix.fudao.lessonplan.goal

import android.app.Activity
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.lessonplan.goal.learninggoal.LearningGoalActivity
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.api_v2.SmartPlansV2DataSource
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric

/**
 * The learning goal of study plans, as the study aim's goal opens it: the plan's knowledge
 * points by how far the student got (a previewed lesson's points are being learned).
 */
@RunWith(RobolectricTestRunner::class)
class LearningGoalTest {

    @Before
    fun setUp() {
        PracticeEnv.start()
    }

    @Test
    fun theGoalShowsThePlansKnowledgePointsByProgress() {
        DataSourceKodeinHolder.module.direct.instance<SmartPlansV2DataSource>().getDatum("plan1", 101, 101, "pre").blockingFirst()
        // Started from a page, as the study aim starts it.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LearningGoalActivity.start(host, "期末提分", "掌握全部知识点", arrayListOf("plan1"))
        val goal = PracticeEnv.open(LearningGoalActivity::class.java, PracticeEnv.nextStarted())
        PracticeEnv.waitFor { goal.dataList.isNotEmpty() }
        assertEquals("期末提分", goal.findViewById<TextView>(R.id.scoreImproveTv).text.toString())
        assertEquals("6个", goal.findViewById<TextView>(R.id.targetKnowledgeCountTv).text.toString())
        assertEquals("0个", goal.findViewById<TextView>(R.id.ownKnowledgeCountTv).text.toString())
        assertEquals(listOf(emptyList(), listOf("一次函数的图像", "一次函数的性质"), listOf("配方法", "公式法", "全等的判定", "综合复习")),
                goal.dataList)
    }
}

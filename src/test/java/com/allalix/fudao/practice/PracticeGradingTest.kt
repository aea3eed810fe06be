package com.allalix.fudao.practice

import com.allalix.hfs.fudao.datasource.channel.api_v1.KbpService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.UserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.PractiseEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.WeakKnowledgeParam
import com.allalix.hfs.fudao.datasource.channel.api_v3.LessonsV3Service
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PracticeDataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

/**
 * The stand-in's practice rules, through the app's own services: a lesson's practice is made of
 * questions the student has not answered yet, answers are graded when handed in (a subjective
 * one waits for the student's own assessment), the report and the record list are computed from
 * the answers, and wrong answers lower the knowledge point's score rate.
 */
@RunWith(RobolectricTestRunner::class)
class PracticeGradingTest {

    @Before
    fun setUp() = PracticeEnv.start()

    private val kodein get() = DataSourceKodeinHolder.module.direct

    @Test
    fun aLessonPracticeIsGradedAndReported() {
        val lessons = kodein.instance<LessonsV3Service>()
        val practices = kodein.instance<PracticeDataSource>()

        val made = lessons.createPractise(PractiseEntity("tt-1", "capacity")).blockingFirst()
        assertTrue(made.msg, made.success)
        val practice = made.data!!
        // The seeded mid-term answered q2001, q2003, q2005 and q2006: the new practice takes the others first.
        assertEquals(listOf("q2002", "q2004", "q2007"), practice.questions.map { it.id })
        assertFalse(practice.questions.any { it.isSubmit })

        // q2002 right, q2004 wrong, q2007 (written) answered.
        val answers = listOf(UserAnswer("q2002", practice.questions[0].refAnswers, 40),
                UserAnswer("q2004", listOf("A"), 50), UserAnswer("q2007", listOf("x = 7"), 90))
        val handedIn = practices.commitUserAnswer(practice.id, CommitUserAnswer(answers)).blockingFirst()
        assertTrue(handedIn.msg, handedIn.success)

        var report = practices.getPractiseInfo(practice.id).blockingFirst().data!!
        assertEquals(listOf(1, 3, 0), report.questions.map { it.result })
        assertEquals(listOf("A"), report.questions[1].userAnswers)
        assertEquals(180_000L, report.duration)
        assertEquals(10f, report.userScore)

        // The student's own assessment grades the written answer; the report follows.
        val assessed = practices.commitSelfValuation(practice.id, CommitSelfValuation(listOf(SelfValuation("q2007", 2)))).blockingFirst()
        assertTrue(assessed.msg, assessed.success)
        report = practices.getPractiseInfo(practice.id).blockingFirst().data!!
        assertEquals(listOf(1, 3, 2), report.questions.map { it.result })
        assertEquals(15f, report.userScore)
        assertEquals(500f, report.myAccuracy)

        // A practice is handed in once.
        assertFalse(practices.commitUserAnswer(practice.id, CommitUserAnswer(answers)).blockingFirst().success)

        // The lesson's record list has it, with its right answers counted.
        val records = practices.getPracticeReport("tt-1", "capacity", 1).load().blockingFirst()
        assertEquals(listOf(practice.id), records.map { it.id })
        assertEquals(1, records[0].correctNum)
        assertEquals(3, records[0].totalNum)

        // Equations: q2003 wrong in the mid-term, q2004 wrong, q2007 half right: 1/6 of the credit.
        val weak = kodein.instance<KbpService>().listWeakKnowledgePoints(WeakKnowledgeParam(subject = "数学")).blockingFirst().data!!
        assertEquals(0.5f / 3, weak.first { it.name == "一元一次方程" }.scoreRate, 0.001f)
        // Fractions: q2001 wrong, q2002 right.
        assertEquals(0.5f, weak.first { it.name == "分数的加减法" }.scoreRate, 0.001f)
    }

    @Test
    fun theBreakthroughPracticeStartsWithTheMistakes() {
        val lessons = kodein.instance<LessonsV3Service>()
        // The mid-term's mistakes in mathematics: q2001 and q2003 wrong, q2006 half right.
        val made = lessons.createPractise(PractiseEntity("tt-2", "mistakes")).blockingFirst()
        assertTrue(made.msg, made.success)
        assertEquals(listOf("q2001", "q2003", "q2006"), made.data!!.questions.map { it.id })
        assertEquals("考前爆破练", made.data!!.name)
    }
}

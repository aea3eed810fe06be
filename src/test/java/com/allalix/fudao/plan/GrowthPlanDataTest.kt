/*
 * Drives the growth-plan endpoints against the local server that StandInServer.start() runs, with
 * the seeded student logged in. setUp starts that server once, points the DI holder at a fresh
 * preference store, sets NetConfig up as a pad, clears cookies and the cached user, then logs in
 * so every later request carries that session. The first test reads a plan, previews one lesson
 * twice through the v2 service and checks what that changed. The second writes plans straight into
 * the server's store to test access.
 */
package com.allalix.fudao.plan

import android.content.Context
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.PaymentsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.SmartPlanService
import com.allalix.hfs.fudao.datasource.channel.api_v1.StudyPlanService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.StudyPlanIds
import com.allalix.hfs.fudao.datasource.channel.api_v2.SmartPlanV2Service
import com.allalix.hfs.fudao.datasource.channel.cache.impl.YxSpConfigCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.hfs.fudao.datasource.repositories.impl.SmartPlansRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.StudyPlanDataSourceImpl
import com.allalix.hfs.fudao.datasource.repositories.impl.UserRepository
import com.allalix.yxsp.YxSP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.GrowthPart
import standin.Seed
import standin.StandInServer

/**
 * The growth plan through the data layer against the stand-in: the seeded student's plan, its
 * capsules by state, a lesson's preview that prepares it and earns the preview credits once (kept
 * in the credit records and the task), the learning goal that follows, and the refusals.
 */
@RunWith(RobolectricTestRunner::class)
class GrowthPlanDataTest {

    /**
     * Rebuilt in every setUp, after the login, from the same ServiceFactory that the login used.
     */
    private lateinit var plans: SmartPlansRepository

    @Before
    fun setUp() {
        val context: Context = RuntimeEnvironment.getApplication()
        // JUnit makes a new instance for each test, so the flag lives in the companion object; the
        // server starts once and its address is set as a property before NetConfig.initialize
        // runs.
        if (!started) {
            System.setProperty("fudao.localServer", StandInServer.start())
            started = true
        }
        // Binding a named preference file as the only YxSP in the DI holder keeps this test's
        // cached user apart from other stores.
        val yxSP = YxSP.getSharedPreferences(context, "growth-test", Context.MODE_PRIVATE)
        DataSourceKodeinHolder.module.baseKodein = Kodein {
            bind<YxSP>() with singleton { yxSP }
        }
        NetConfig.initialize(context, AppInfo("com.allalix.fudao", "pad", Device.PAD, "1", 1, DeviceType.ANDROID_PAD))
        // Clearing cookies and the cached user means the login below starts from no session,
        // whatever an earlier test left behind.
        NetConfig.clearCookies()
        val cache = YxSpConfigCache(yxSP).apply { clearUserInfo() }
        // UserRepository is built only to log in. The 2 is the same account kind that findAccount
        // takes in the second test, and blockingFirst holds setUp until the login has answered.
        UserRepository(
                ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v1.StudentService::class.java),
                ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v1.PlaybacksService::class.java),
                ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v2.PlaybackV2Service::class.java),
                ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService::class.java),
                ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v1.SliderVerificationService::class.java),
                cache,
                ServiceFactory.create(UserCenterService::class.java),
                ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v1.entities.WeChatService::class.java),
                ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v1.ConfigService::class.java))
                .login(LoginParam(2, Seed.STUDENT_PHONE, Seed.PASSWORD)).blockingFirst()
        plans = SmartPlansRepository(ServiceFactory.create(SmartPlanService::class.java))
    }

    @Test
    fun previewingALessonPreparesItEarnsCreditsOnceAndMovesTheGoal() {
        // first throws if the student has no plan with this subject, which fails the test at once.
        val plan = plans.getGrowthNavigations().blockingFirst().data!!.first { it.subject == "数学" }
        val detail = plans.getGrowingDetail(plan.id).blockingFirst().data!!
        // These are baseline values before any preview: three modules and no knowledge finished.
        assertEquals(3, detail.modules.size)
        assertEquals(0, detail.knowledgeFinish)
        val capsule = detail.modules.first()
        // Before the preview, all three capsules are in state "pre".
        assertEquals(3, plans.getCapsuleLearns(plan.id, "pre").blockingFirst().data!!.size)
        val lesson = plans.getCapsuleLesson(plan.id, capsule.id).blockingFirst().data!!.first()
        assertEquals(false, lesson.isPrepared)

        // The datum is fetched through the v2 service, which takes the capsule id as a Long.
        val v2 = ServiceFactory.create(SmartPlanV2Service::class.java)
        val datum = v2.getDatum(plan.id, capsule.id.toLong(), lesson.id, "pre").blockingFirst().data!!
        assertTrue(datum.knowledges.isNotEmpty() && datum.knowledges.all { it.videos.isNotEmpty() })
        // A second, identical preview call. The asserts below expect one credit record, not two,
        // so repeating a preview must not earn the credits again.
        v2.getDatum(plan.id, capsule.id.toLong(), lesson.id, "pre").blockingFirst()

        // After the preview, the lesson reads as prepared, and exactly one capsule is in "doing";
        // single throws if there are none or several.
        assertTrue(plans.getCapsuleLesson(plan.id, capsule.id).blockingFirst().data!!.first().isPrepared)
        assertEquals("doing", plans.getCapsuleLearns(plan.id, "doing").blockingFirst().data!!.single().learnStatus)
        // total 1 after two previews, with that one record worth 2, shows that the credits were
        // earned once.
        val records = ServiceFactory.create(PaymentsService::class.java).getCreditRecords(1, 0, 20).blockingFirst().data!!
        assertEquals(1, records.total)
        assertEquals(2, records.records.single().credit)
        // The first credit task carries the same 2 credits as the record.
        val preview = ServiceFactory.create(UserCenterService::class.java).getCreditTasks().blockingFirst().data!!.first()
        assertEquals(2, preview.credit)

        val goal = StudyPlanDataSourceImpl(ServiceFactory.create(StudyPlanService::class.java))
                .learningGoalDetail(StudyPlanIds(listOf(plan.id))).blockingFirst().data!!
        // The goal's "未掌握" list must match the datum's knowledge names in the same order; nothing
        // is complete yet, out of a target of 6.
        assertEquals(datum.knowledges.map { it.name }, goal.knowledgePoints["未掌握"])
        assertEquals(0, goal.completeCount)
        assertEquals(6, goal.targetCount)
    }

    @Test
    fun anotherStudentsPlanIsRefusedAndAGrantedPlanShows() {
        // grantPlan puts a plan in the store for an account named "nobody" and returns its id.
        // Asking for it answers with code 4404 in the body; the stream does not fail.
        val other = GrowthPart.grantPlan(StandInServer.store, "nobody", "英语")
        val refused = plans.getGrowingDetail(other).blockingFirst()
        assertEquals(4404, refused.code)
        // !! fails the test if the seeded student account is missing.
        val student = StandInServer.store.findAccount(2, Seed.STUDENT_PHONE)!!
        val granted = GrowthPart.grantPlan(StandInServer.store, student.id, "英语")
        // The check uses any rather than an exact list, because the seeded plans are listed too.
        assertTrue(plans.getGrowthNavigations().blockingFirst().data!!.any { it.id == granted && it.subject == "英语" })
    }

    companion object {
        private var started = false
    }
}

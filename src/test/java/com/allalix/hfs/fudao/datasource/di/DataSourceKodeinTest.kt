/*
 * Builds the data layer's Kodein container from a small config module plus the five library
 * modules, resolves every listed class from it, then checks the per-user answer cache binding and
 * a write and read through CacheDao. Context and AppInfo are the only bindings the test supplies
 * itself, so any other type that fails to resolve points at the imported modules. NetConfig is set
 * up with the same context and app info before anything is resolved.
 */
package com.allalix.hfs.fudao.datasource.di

import android.content.Context
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.cache.AdConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.AppointmentClassCache
import com.allalix.hfs.fudao.datasource.channel.cache.ContractConfirmCache
import com.allalix.hfs.fudao.datasource.channel.cache.DoPractiseAnswerCache
import com.allalix.hfs.fudao.datasource.channel.cache.GlobleConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.HomeworkAnswerCache
import com.allalix.hfs.fudao.datasource.channel.cache.TestConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.channel.cache.WebViewUrlCache
import com.allalix.hfs.fudao.datasource.channel.db.dao.CacheDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.FudaoDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.HistoryLessonDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.RecommendAnswerInfoDao
import com.allalix.hfs.fudao.datasource.channel.db.entities.CacheEntity
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.repositories.*
import com.allalix.hfs.fudao.datasource.repositories.api_v2.CapsuleEvaluationV2DataSource
import com.allalix.hfs.fudao.datasource.repositories.api_v2.SmartPlansV2DataSource
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource
import com.allalix.hfs.fudao.datasource.repositories.toolre.SuperviseClassroomDataSource
import com.allalix.yxsp.YxSP
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.TT
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The data layer's container as the application builds it: every DataSource, cache and DAO the
 * app asks it for is bound and can be made; the answer caches are kept per user.
 */
@RunWith(RobolectricTestRunner::class)
class DataSourceKodeinTest {

    @Test
    fun everyDataSourceCacheAndDaoIsBound() {
        val context: Context = RuntimeEnvironment.getApplication()
        val appInfo = AppInfo("com.allalix.fudao", "pad", Device.PAD, "1", 1, DeviceType.ANDROID_PAD)
        // This replaces the base container of the shared DataSourceKodeinHolder.module, and every
        // lookup below goes through that holder.
        DataSourceKodeinHolder.module.baseKodein = org.kodein.di.Kodein {
            import(org.kodein.di.Kodein.Module("config") {
                bind<Context>() with singleton { context }
                bind<AppInfo>() with singleton { appInfo }
            })
            import(com.allalix.hfs.fudao.datasource.di.modules.apiModule)
            import(com.allalix.hfs.fudao.datasource.di.modules.apiModuleHfs)
            import(com.allalix.hfs.fudao.datasource.di.modules.cacheModule)
            import(com.allalix.hfs.fudao.datasource.di.modules.dsModule)
            import(com.allalix.hfs.fudao.datasource.di.modules.dbModule)
        }
        NetConfig.initialize(context, appInfo)
        // direct gives a synchronous view in which each call returns the instance itself rather
        // than a lazy delegate.
        val kodein = DataSourceKodeinHolder.module.direct

        // These are plain Class objects, wrapped in TT below, so one list can hold repositories,
        // caches and DAOs alike; the second UserDataSource comes from the toolre package and is a
        // different type from the first.
        val bound = listOf(
                DataSource::class.java, AccountDataSource::class.java, AdDataSource::class.java, AfdDataSource::class.java,
                AskDataSource::class.java, CapsuleEvaluationDataSource::class.java, ClassroomDataSource::class.java,
                ConfigDataSource::class.java, CouponsDataSource::class.java, DMPDataSource::class.java,
                DoPractiseDataSource::class.java, ErrorQuestionAnalaySisDataSource::class.java,
                ErrorQuestionListDataSource::class.java, EvaluationDataSource::class.java, ExamPaperDataSource::class.java,
                FudaoDataSource::class.java, HomeworkDataSource::class.java,
                KSCloudDataSource::class.java, KbpDataSource::class.java, KeFuDataSource::class.java,
                LeaveRecordDataSource::class.java, LessonDataSource::class.java, OrderDataSource::class.java,
                OrderRefundDataSource::class.java, PackagePlanDataSource::class.java, PlaybackDataSource::class.java,
                PracticeDataSource::class.java, PracticeShowQuestionDataSource::class.java,
                PractiseRecordDataSource::class.java, PriceConfigDataSource::class.java, ResourceDataSource::class.java,
                SelfEvaluationDataSource::class.java, SessionResourceDataSource::class.java,
                SmartPlansDataSource::class.java, StudentDataSource::class.java, StudyPlanDataSource::class.java,
                TaskDataSource::class.java, TeacherDataSource::class.java, UserDataSource::class.java,
                CapsuleEvaluationV2DataSource::class.java, SmartPlansV2DataSource::class.java,
                SoftwareCheckDataSource::class.java, SuperviseClassroomDataSource::class.java,
                com.allalix.hfs.fudao.datasource.repositories.toolre.UserDataSource::class.java,
                YxSP::class.java, UserInfoCache::class.java, GlobleConfigCache::class.java, UserCache::class.java,
                AdConfigCache::class.java, AppointmentClassCache::class.java, ContractConfirmCache::class.java,
                WebViewUrlCache::class.java, TestConfigCache::class.java,
                FudaoDao::class.java, HistoryLessonDao::class.java, RecommendAnswerInfoDao::class.java, CacheDao::class.java)
        // Each type is tried on its own and its failure is caught rather than thrown, so one
        // missing binding does not hide the others; the exception is printed next to the class
        // name to show why it failed.
        val unbound = bound.filter { type ->
            try {
                // A null tag asks for the untagged binding; the instance made is dropped, and only
                // whether it could be built counts.
                kodein.Instance(TT(type), null); false
            } catch (e: Exception) {
                System.err.println("${type.name}: $e"); true
            }
        }
        // Comparing with an empty list makes a failing run name every unbound class in one
        // message.
        assertEquals(emptyList<Class<*>>(), unbound)

        // The answer caches are made per user: one name, one cache.
        val answers = kodein.Instance(TT(String::class.java), TT(HomeworkAnswerCache::class.java), arg = "student01")
        // === checks identity: asking twice with the same argument must give back the very same
        // object, not merely an equal one.
        assertTrue(answers === kodein.Instance(TT(String::class.java), TT(HomeworkAnswerCache::class.java), arg = "student01"))
        // For the practice answers it is enough that an instance can be made for the argument.
        assertNotNull(kodein.Instance(TT(String::class.java), TT(DoPractiseAnswerCache::class.java), arg = "student01"))

        // The database behind the DAOs works.
        val stored = Flowable.fromCallable {
            // The row is inserted under key k with content v, then read back by key on an io
            // scheduler thread; blockingFirst holds the test until that callable has run and hands
            // back its value.
            kodein.instance<CacheDao>().insert(CacheEntity("k", "v", 1L))
            // query can return null; the !! turns a missing row into an error in the flowable,
            // which blockingFirst rethrows.
            kodein.instance<CacheDao>().query("k")!!.content
        }.subscribeOn(Schedulers.io()).blockingFirst()
        assertEquals("v", stored)
    }
}

/*
 * Declares a Kodein module named "api" that registers the app's network service interfaces for
 * injection. Every binding follows one pattern: the interface type is the lookup key, and a
 * singleton provider calls ServiceFactory.create with that same interface's class to build the
 * instance. Because the providers are singletons, nothing is built when the module is imported.
 * Each service is created the first time something retrieves it from the container, and that same
 * object is returned on later retrievals. The module only contributes bindings, so it must be
 * imported into a Kodein container before any of these types can be injected.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.AdService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ClassroomService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ClassroomTempService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ConfigService
import com.allalix.hfs.fudao.datasource.channel.api_v1.CourseService
import com.allalix.hfs.fudao.datasource.channel.api_v1.CoursewaresService
import com.allalix.hfs.fudao.datasource.channel.api_v1.DMPService
import com.allalix.hfs.fudao.datasource.channel.api_v1.EvaluationService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ExamPaperService
import com.allalix.hfs.fudao.datasource.channel.api_v1.FormalLessonService
import com.allalix.hfs.fudao.datasource.channel.api_v1.FreeLessonsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.HomeworkService
import com.allalix.hfs.fudao.datasource.channel.api_v1.IMDataService
import com.allalix.hfs.fudao.datasource.channel.api_v1.KbpService
import com.allalix.hfs.fudao.datasource.channel.api_v1.KeFuService
import com.allalix.hfs.fudao.datasource.channel.api_v1.LeaveRecordsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.LessonsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.MistakesService
import com.allalix.hfs.fudao.datasource.channel.api_v1.OrderRefundService
import com.allalix.hfs.fudao.datasource.channel.api_v1.OrderService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PackagePlanService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PaymentsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PeriodPackageService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PlaybacksService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PracticesService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PriceConfigService
import com.allalix.hfs.fudao.datasource.channel.api_v1.QALessonsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ResourcesService
import com.allalix.hfs.fudao.datasource.channel.api_v1.SessionResourceService
import com.allalix.hfs.fudao.datasource.channel.api_v1.StudentService
import com.allalix.hfs.fudao.datasource.channel.api_v1.StudyPlanService
import com.allalix.hfs.fudao.datasource.channel.api_v1.TaskService
import com.allalix.hfs.fudao.datasource.channel.api_v1.TestLessonService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.WeChatService
import com.allalix.hfs.fudao.datasource.channel.api_v2.LessonsV2Service
import com.allalix.hfs.fudao.datasource.channel.api_v2.OrderV2Service
import com.allalix.hfs.fudao.datasource.channel.api_v2.PackagePlanV2Service
import com.allalix.hfs.fudao.datasource.channel.api_v2.PaymentsV2Service
import com.allalix.hfs.fudao.datasource.channel.api_v2.PlaybackV2Service
import com.allalix.hfs.fudao.datasource.channel.api_v2.UsersServiceV2
import com.allalix.hfs.fudao.datasource.channel.api_v3.LessonsV3Service
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

// Binds each API service interface to an instance created by ServiceFactory.
val apiModuleHfs = Kodein.Module(name = "api") {
    // To add a service, copy this shape. The generic type in bind and the class literal passed to
    // ServiceFactory.create should name the same interface, because the bound type is what callers
    // look up while the class literal decides what gets built. Kodein rejects a second binding for
    // a type already bound in the same container unless overriding is allowed, so each interface
    // appears only once here.
    bind<FormalLessonService>() with singleton { ServiceFactory.create(FormalLessonService::class.java) }
    bind<CourseService>() with singleton { ServiceFactory.create(CourseService::class.java) }
    // Versioned interfaces such as UsersServiceV2 are distinct types from their unversioned
    // counterparts. Each version gets its own binding and its own instance, so a caller must ask
    // for the exact version it uses.
    bind<UsersServiceV2>() with singleton { ServiceFactory.create(UsersServiceV2::class.java) }
    bind<UserCenterService>() with singleton { ServiceFactory.create(UserCenterService::class.java) }
    bind<LessonsService>() with singleton { ServiceFactory.create(LessonsService::class.java) }
    bind<LessonsV2Service>() with singleton { ServiceFactory.create(LessonsV2Service::class.java) }
    // LessonsV3Service sits beside LessonsService and LessonsV2Service as a third, independent
    // binding, so removing one of the three does not affect injection of the others.
    bind<LessonsV3Service>() with singleton { ServiceFactory.create(LessonsV3Service::class.java) }
    bind<StudentService>() with singleton { ServiceFactory.create(StudentService::class.java) }
    bind<PaymentsService>() with singleton { ServiceFactory.create(PaymentsService::class.java) }
    bind<PeriodPackageService>() with singleton { ServiceFactory.create(PeriodPackageService::class.java) }
    bind<ConfigService>() with singleton { ServiceFactory.create(ConfigService::class.java) }
    bind<PlaybacksService>() with singleton { ServiceFactory.create(PlaybacksService::class.java) }
    bind<SessionResourceService>() with singleton { ServiceFactory.create(SessionResourceService::class.java) }
    bind<CoursewaresService>() with singleton { ServiceFactory.create(CoursewaresService::class.java) }
    bind<ResourcesService>() with singleton { ServiceFactory.create(ResourcesService::class.java) }
    bind<TaskService>() with singleton { ServiceFactory.create(TaskService::class.java) }
    bind<IMDataService>() with singleton { ServiceFactory.create(IMDataService::class.java) }
    bind<ClassroomService>() with singleton { ServiceFactory.create(ClassroomService::class.java) }
    // ClassroomTempService is bound the same way as ClassroomService, but both singletons are
    // created lazily and separately, so any state held inside one instance is not visible through
    // the other.
    bind<ClassroomTempService>() with singleton { ServiceFactory.create(ClassroomTempService::class.java) }
    bind<HomeworkService>() with singleton { ServiceFactory.create(HomeworkService::class.java) }
    bind<MistakesService>() with singleton { ServiceFactory.create(MistakesService::class.java) }
    bind<PracticesService>() with singleton { ServiceFactory.create(PracticesService::class.java) }
    bind<FreeLessonsService>() with singleton { ServiceFactory.create(FreeLessonsService::class.java) }
    bind<QALessonsService>() with singleton { ServiceFactory.create(QALessonsService::class.java) }
    bind<TestLessonService>() with singleton { ServiceFactory.create(TestLessonService::class.java) }
    bind<UsersService>() with singleton { ServiceFactory.create(UsersService::class.java) }
    bind<EvaluationService>() with singleton { ServiceFactory.create(EvaluationService::class.java) }
    bind<ExamPaperService>() with singleton { ServiceFactory.create(ExamPaperService::class.java) }
    // WeChatService comes from the entities subpackage rather than directly from api_v1, yet it is
    // registered with the same singleton-and-ServiceFactory pattern as the rest.
    bind<WeChatService>() with singleton { ServiceFactory.create(WeChatService::class.java) }
    bind<KeFuService>() with singleton { ServiceFactory.create(KeFuService::class.java) }
    bind<StudyPlanService>() with singleton { ServiceFactory.create(StudyPlanService::class.java) }
    bind<PackagePlanService>() with singleton { ServiceFactory.create(PackagePlanService::class.java) }
    bind<PackagePlanV2Service>() with singleton { ServiceFactory.create(PackagePlanV2Service::class.java) }
    bind<PriceConfigService>() with singleton { ServiceFactory.create(PriceConfigService::class.java) }
    bind<OrderService>() with singleton { ServiceFactory.create(OrderService::class.java) }
    bind<OrderRefundService>() with singleton { ServiceFactory.create(OrderRefundService::class.java) }
    // OrderV2Service, like the other V2 services around it, is keyed by its own type, so code that
    // injects OrderService keeps getting the v1 instance.
    bind<OrderV2Service>() with singleton { ServiceFactory.create(OrderV2Service::class.java) }
    bind<AdService>() with singleton { ServiceFactory.create(AdService::class.java) }
    // PaymentsV2Service gets its own singleton, created apart from PaymentsService, so the two
    // payment services never share an instance.
    bind<PaymentsV2Service>() with singleton { ServiceFactory.create(PaymentsV2Service::class.java) }
    bind<PlaybackV2Service>() with singleton { ServiceFactory.create(PlaybackV2Service::class.java) }
    bind<DMPService>() with singleton { ServiceFactory.create(DMPService::class.java) }
    bind<KbpService>() with singleton { ServiceFactory.create(KbpService::class.java) }
    // The singleton scope ties each instance to the container holding this module, so a separate
    // container that also imports apiModuleHfs builds its own set of services.
    bind<LeaveRecordsService>() with singleton { ServiceFactory.create(LeaveRecordsService::class.java) }
}

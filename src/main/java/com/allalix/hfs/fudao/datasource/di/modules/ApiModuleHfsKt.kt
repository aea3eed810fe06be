/*
 * Registers the app's service classes with the Kodein dependency container, each bound to its own
 * type as a singleton. A Kodein singleton is built on the first request for that type, and every
 * later request gets the same instance. The block itself builds nothing; it only takes effect when
 * a Kodein instance imports or applies it. Each constructor here takes no arguments, so none of
 * these services gets its dependencies from this container.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

/**
 * The value is a builder lambda, so each container that applies it gets its own set of singletons
 * rather than sharing instances with other containers. Numbered variants such as UsersService and
 * UsersServiceV2 are distinct types, so both bindings coexist. Binding one type twice without
 * declaring an override makes Kodein reject the container when it is built, so a new service needs
 * a type not yet bound here.
 */
val apiModuleHfs: Kodein.Builder.() -> Unit = {

    bind<FormalLessonService>() with singleton { FormalLessonService() }

    bind<CourseService>() with singleton { CourseService() }

    bind<HomeworkService>() with singleton { HomeworkService() }

    bind<MistakesService>() with singleton { MistakesService() }

    bind<PracticesService>() with singleton { PracticesService() }

    bind<FreeLessonsService>() with singleton { FreeLessonsService() }

    bind<QALessonsService>() with singleton { QALessonsService() }

    bind<TestLessonService>() with singleton { TestLessonService() }

    bind<UsersService>() with singleton { UsersService() }

    bind<UsersServiceV2>() with singleton { UsersServiceV2() }

    bind<UserCenterService>() with singleton { UserCenterService() }

    bind<LessonsService>() with singleton { LessonsService() }

    bind<LessonsV2Service>() with singleton { LessonsV2Service() }

    bind<LessonsV3Service>() with singleton { LessonsV3Service() }

    bind<StudentService>() with singleton { StudentService() }

    bind<PaymentsService>() with singleton { PaymentsService() }

    bind<PeriodPackageService>() with singleton { PeriodPackageService() }

    bind<ConfigService>() with singleton { ConfigService() }

    bind<PlaybacksService>() with singleton { PlaybacksService() }

    bind<SessionResourceService>() with singleton { SessionResourceService() }

    bind<CoursewaresService>() with singleton { CoursewaresService() }

    bind<ResourcesService>() with singleton { ResourcesService() }

    bind<TaskService>() with singleton { TaskService() }

    bind<IMDataService>() with singleton { IMDataService() }

    bind<ClassroomService>() with singleton { ClassroomService() }

    bind<ClassroomTempService>() with singleton { ClassroomTempService() }

    bind<EvaluationService>() with singleton { EvaluationService() }

    bind<ExamPaperService>() with singleton { ExamPaperService() }

    bind<WeChatService>() with singleton { WeChatService() }

    bind<KeFuService>() with singleton { KeFuService() }

    bind<StudyPlanService>() with singleton { StudyPlanService() }

    bind<PackagePlanService>() with singleton { PackagePlanService() }

    bind<PackagePlanV2Service>() with singleton { PackagePlanV2Service() }

    bind<PriceConfigService>() with singleton { PriceConfigService() }

    bind<OrderService>() with singleton { OrderService() }

    bind<OrderRefundService>() with singleton { OrderRefundService() }

    bind<OrderV2Service>() with singleton { OrderV2Service() }

    bind<AdService>() with singleton { AdService() }

    bind<PaymentsV2Service>() with singleton { PaymentsV2Service() }

    bind<PlaybackV2Service>() with singleton { PlaybackV2Service() }

    bind<DMPService>() with singleton { DMPService() }

    bind<KbpService>() with singleton { KbpService() }

    bind<LeaveRecordsService>() with singleton { LeaveRecordsService() }
}

package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api_v1.ClassroomService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ClassroomTempService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ConfigService
import com.allalix.hfs.fudao.datasource.channel.api_v1.CourseService
import com.allalix.hfs.fudao.datasource.channel.api_v1.CoursewaresService
import com.allalix.hfs.fudao.datasource.channel.api_v1.FormalLessonService
import com.allalix.hfs.fudao.datasource.channel.api_v1.IMDataService
import com.allalix.hfs.fudao.datasource.channel.api_v1.LessonsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PaymentsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PeriodPackageService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PlaybacksService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ResourcesService
import com.allalix.hfs.fudao.datasource.channel.api_v1.SessionResourceService
import com.allalix.hfs.fudao.datasource.channel.api_v1.StudentService
import com.allalix.hfs.fudao.datasource.channel.api_v1.TaskService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.channel.api_v2.LessonsV2Service
import com.allalix.hfs.fudao.datasource.channel.api_v2.UsersServiceV2
import com.allalix.hfs.fudao.datasource.channel.api_v3.LessonsV3Service
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

// Binds each API service interface to an instance created by ServiceFactory.
val apiModuleHfs = Kodein.Module(name = "api") {
    // Each singleton runs ServiceFactory.create lazily, on the first retrieval of that type, and
    // the container then reuses that one instance. Creation cost and any failure in the factory
    // therefore surface at first use, not when the module is imported.
    bind<FormalLessonService>() with singleton { ServiceFactory.create(FormalLessonService::class.java) }
    bind<CourseService>() with singleton { ServiceFactory.create(CourseService::class.java) }
    // Binding the same interface a second time in this module, without allowing overrides, makes
    // Kodein throw when the container is built. So every service type here must appear only once.
    bind<UsersServiceV2>() with singleton { ServiceFactory.create(UsersServiceV2::class.java) }
    bind<UserCenterService>() with singleton { ServiceFactory.create(UserCenterService::class.java) }
    bind<LessonsService>() with singleton { ServiceFactory.create(LessonsService::class.java) }
    // The v1, v2 and v3 lesson services are separate interfaces and therefore separate bindings.
    // All three versions can be injected side by side.
    bind<LessonsV2Service>() with singleton { ServiceFactory.create(LessonsV2Service::class.java) }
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
    bind<ClassroomTempService>() with singleton { ServiceFactory.create(ClassroomTempService::class.java) }
}

/*
 * Declares a Kodein module that maps each remote service interface to a single shared instance
 * built by ServiceFactory.create from the interface's class. Each binding follows the same
 * pattern. The module only takes effect once it is imported into a Kodein container, and code that
 * then asks that container for one of these types gets the instance made here.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.api.VersionService
import com.allalix.hfs.fudao.datasource.channel.api_v1.AppointmentService
import com.allalix.hfs.fudao.datasource.channel.api_v1.CapsuleEvaluationService
import com.allalix.hfs.fudao.datasource.channel.api_v1.CouponsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.SliderVerificationService
import com.allalix.hfs.fudao.datasource.channel.api_v1.SmartPlanService
import com.allalix.hfs.fudao.datasource.channel.api_v1.TeacherService
import com.allalix.hfs.fudao.datasource.channel.api_v2.CapsuleEvaluationV2Service
import com.allalix.hfs.fudao.datasource.channel.api_v2.SmartPlanV2Service
import com.allalix.hfs.fudao.datasource.channel.toolapi.ConfigService
import com.allalix.hfs.fudao.datasource.channel.toolapi.LessonService
import com.allalix.hfs.fudao.datasource.channel.toolapi.SoftwareCheckService
import com.allalix.hfs.fudao.datasource.channel.toolapi.SuperviseClassroomService
import com.allalix.hfs.fudao.datasource.channel.toolapi.UserService
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton

/**
 * Each type is bound exactly once. Binding any of these types again in the same container, without
 * overriding enabled, makes Kodein reject the container.
 */
val apiModule: Kodein.Module = Kodein.Module {
  // The singleton lambda runs lazily on the first request for the type, and every later request
  // gets that same object back. ServiceFactory.create is therefore called at most once per type
  // per container.
  bind<VersionService>() with singleton { ServiceFactory.create(VersionService::class.java) }
  bind<TeacherService>() with singleton { ServiceFactory.create(TeacherService::class.java) }

  bind<AppointmentService>() with singleton { ServiceFactory.create(AppointmentService::class.java) }
  bind<UserService>() with singleton { ServiceFactory.create(UserService::class.java) }
  bind<SliderVerificationService>() with singleton {ServiceFactory.create(SliderVerificationService::class.java)}

  // These four interfaces come from the toolapi package, but they are registered in the same way
  // as the api and api_v1 ones above.
  bind<LessonService>() with singleton { ServiceFactory.create(LessonService::class.java) }
  bind<SuperviseClassroomService>() with singleton { ServiceFactory.create(SuperviseClassroomService::class.java) }
  bind<SoftwareCheckService>() with singleton { ServiceFactory.create(SoftwareCheckService::class.java) }
  bind<ConfigService>() with singleton { ServiceFactory.create(ConfigService::class.java) }

  bind<CouponsService>() with singleton { ServiceFactory.create(CouponsService::class.java) }
  bind<SmartPlanService>() with singleton { ServiceFactory.create(SmartPlanService::class.java) }


  //胶囊评测相关
  bind<CapsuleEvaluationService>() with singleton { ServiceFactory.create(CapsuleEvaluationService::class.java) }
  //智能学习计划
  bind<SmartPlanV2Service>() with singleton { ServiceFactory.create(SmartPlanV2Service::class.java) }
  //V2评测详情数据
  bind<CapsuleEvaluationV2Service>() with singleton {
    // The lambda body sits on its own line here but behaves like the one-line bindings above.
    ServiceFactory.create(CapsuleEvaluationV2Service::class.java)
  }
}

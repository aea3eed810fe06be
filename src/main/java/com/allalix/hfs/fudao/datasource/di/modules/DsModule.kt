package com.allalix.hfs.fudao.datasource.di.modules

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.factory
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

// Binds each repository type to its data source implementation.
internal val dsModule: Kodein.Builder.() -> Unit = {
    bind<AdRepositoryType>() with singleton { AdDataSourceType(instance()) }
    bind<OrderRepositoryToken>() with singleton { OrderDataSourceToken(instance()) }
    bind<SmartPlansV2RepositoryToken>() with singleton { SmartPlansV2DataSourceToken(instance()) }
    bind<CapsuleEvaluationV2RepositoryToken>() with singleton { CapsuleEvaluationV2DataSourceToken(instance()) }
    bind<SmartPlansRepositoryToken>() with singleton { SmartPlansDataSourceToken(instance()) }
    bind<PracticeRepositoryToken>() with provider { PracticeDataSourceToken(instance()) }
    bind<KeFuRepositoryToken>() with provider { KeFuDataSourceToken(instance()) }
    bind<CouponsRepositoryToken>() with singleton { CouponsDataSourceToken(instance()) }
    bind<ErrorQuestionListRepositoryToken>() with singleton { ErrorQuestionListDataSourceToken(instance()) }
    bind<KbpRepositoryToken>() with singleton { KbpDataSourceToken(instance(), instance(), instance()) }
    bind<TeacherRepositoryToken>() with factory { teacherId: String -> TeacherDataSourceToken(instance(), teacherId) }
    bind<TaskRepositoryToken>() with provider { TaskDataSourceToken(instance()) }
    bind<DMPRepositoryToken>() with singleton { DMPDataSourceToken(instance()) }
    bind<SoftwareCheckRepositoryType>() with singleton { SoftwareCheckDataSourceToken(instance()) }
    bind<OrderRefundRepositoryToken>() with singleton { OrderRefundDataSourceToken(instance()) }
    bind<PriceConfigRepositoryToken>() with singleton { PriceConfigDataSourceType(instance()) }
    bind<PackagePlanRepositoryToken>() with singleton { PackagePlanDataSourceType(instance()) }
    bind<SessionResourceRepositoryType>() with provider { SessionResourceDataSourceToken(instance(), instance()) }
    bind<ErrorQuestionAnalysisRepositoryType>() with provider { ErrorQuestionAnalaySisDataSourceToken(instance(), instance()) }
    bind<PractiseShowQuestionRepositoryToken>() with provider { PracticeShowQuestionDataSourceToken(instance(), instance()) }
    bind<SelfEvaluationRepositoryToken>() with provider { SelfEvaluationDataSourceToken(instance()) }
    bind<DoPractiseRepositoryToken>() with provider { DoPractiseDataSourceToken(instance()) }
    bind<HomeworkRepositoryToken>() with provider { HomeworkDataSourceToken(instance()) }
    bind<PlaybackRepositoryToken>() with provider { PlaybackDataSourceToken(instance()) }
    bind<FudaoClassRepositoryToken>() with provider { FudaoClassSourceToken(instance()) }
    bind<FudaoRepositoryToken>() with provider { FudaoDataSourceToken(instance(), instance(), instance()) }
    bind<LessonRepositoryToken>() with provider { LessonDataSourceToken(instance(), instance(),instance()) }
    bind<StudyPlanRepositoryToken>() with singleton { StudyPlanDataSourceToken(instance(), instance(), instance(), instance()) }
    bind<ClassroomRepositoryToken>() with singleton { ClassroomDataSourceToken(instance(), instance()) }
    bind<StudentRepositoryToken>() with provider { StudentDataSourceToken(instance(), instance(),instance()) }
    bind<ClassroomTempRepositoryToken>() with singleton { ClassroomTempDataSourceToken(instance()) }
    bind<ToolUserRepositoryToken>() with singleton { ToolUserDataSourceToken(instance(), instance(), instance(), instance()) }
    bind<ToolLessonRepositoryToken>() with singleton { ToolLessonDataSourceToken(instance(), instance(), instance()) }
    bind<SuperviseClassroomRepositoryToken>() with singleton { SuperviseClassroomDataSourceToken(instance(), instance()) }
    bind<AfdRepositoryToken>() with singleton { AfdDataSourceToken(instance()) }
    bind<ConfigRepositoryToken>() with singleton { ConfigDataSourceToken(instance(), instance()) }
    bind<UserRepositoryToken>() with singleton { UserDataSourceToken(instance(), instance(), instance()) }
    bind<AskRepositoryToken>() with singleton { AskDataSourceToken(instance(), instance(), instance()) }
    bind<AccountRepositoryToken>() with singleton { AccountDataSourceToken(instance(), instance(), instance()) }
    bind<ResourceRepositoryToken>() with singleton { ResourceDataSourceToken(instance(), instance()) }
    bind<TeacherRepositoryToken>() with provider { TeacherDataSourceToken2(instance(), instance()) }
    bind<EvaluationRepositoryToken>() with singleton { EvaluationDataSourceToken(instance(), instance(), instance()) }
    bind<ExamPaperRepositoryToken>() with singleton { ExamPaperDataSourceToken(instance(), instance(), instance()) }
    bind<PractiseRecordRepositoryToken>() with singleton { PractiseRecordDataSourceToken(instance(), instance(), instance()) }
    bind<KSCloudRepositoryToken>() with singleton { KSCloudDataSourceToken(instance(), instance(), instance()) }
    bind<LeaveRecordRepositoryToken>() with singleton { LeaveRecordDataSourceToken(instance(), instance(), instance()) }
    bind<CapsuleEvaluationRepositoryToken>() with singleton { CapsuleEvaluationDataSourceToken(instance(), instance()) }
}

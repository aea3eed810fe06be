package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.HigherEndProxy
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import com.allalix.hfs.fudao.datasource.repositories.AdDataSource
import com.allalix.hfs.fudao.datasource.repositories.AfdDataSource
import com.allalix.hfs.fudao.datasource.repositories.AskDataSource
import com.allalix.hfs.fudao.datasource.repositories.CapsuleEvaluationDataSource
import com.allalix.hfs.fudao.datasource.repositories.ClassroomDataSource
import com.allalix.hfs.fudao.datasource.repositories.ConfigDataSource
import com.allalix.hfs.fudao.datasource.repositories.CouponsDataSource
import com.allalix.hfs.fudao.datasource.repositories.DMPDataSource
import com.allalix.hfs.fudao.datasource.repositories.DoPractiseDataSource
import com.allalix.hfs.fudao.datasource.repositories.ErrorQuestionAnalaySisDataSource
import com.allalix.hfs.fudao.datasource.repositories.ErrorQuestionListDataSource
import com.allalix.hfs.fudao.datasource.repositories.EvaluationDataSource
import com.allalix.hfs.fudao.datasource.repositories.ExamPaperDataSource
import com.allalix.hfs.fudao.datasource.repositories.FudaoClassSource
import com.allalix.hfs.fudao.datasource.repositories.FudaoDataSource
import com.allalix.hfs.fudao.datasource.repositories.HomeworkDataSource
import com.allalix.hfs.fudao.datasource.repositories.KSCloudDataSource
import com.allalix.hfs.fudao.datasource.repositories.KbpDataSource
import com.allalix.hfs.fudao.datasource.repositories.KeFuDataSource
import com.allalix.hfs.fudao.datasource.repositories.LeaveRecordDataSource
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import com.allalix.hfs.fudao.datasource.repositories.OrderDataSource
import com.allalix.hfs.fudao.datasource.repositories.OrderRefundDataSource
import com.allalix.hfs.fudao.datasource.repositories.PackagePlanDataSource
import com.allalix.hfs.fudao.datasource.repositories.PlaybackDataSource
import com.allalix.hfs.fudao.datasource.repositories.PracticeDataSource
import com.allalix.hfs.fudao.datasource.repositories.PracticeShowQuestionDataSource
import com.allalix.hfs.fudao.datasource.repositories.PractiseRecordDataSource
import com.allalix.hfs.fudao.datasource.repositories.PriceConfigDataSource
import com.allalix.hfs.fudao.datasource.repositories.ResourceDataSource
import com.allalix.hfs.fudao.datasource.repositories.SelfEvaluationDataSource
import com.allalix.hfs.fudao.datasource.repositories.SessionResourceDataSource
import com.allalix.hfs.fudao.datasource.repositories.SmartPlansDataSource
import com.allalix.hfs.fudao.datasource.repositories.StudentDataSource
import com.allalix.hfs.fudao.datasource.repositories.StudyPlanDataSource
import com.allalix.hfs.fudao.datasource.repositories.TaskDataSource
import com.allalix.hfs.fudao.datasource.repositories.TeacherDataSource
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.allalix.hfs.fudao.datasource.repositories.api_v2.CapsuleEvaluationV2DataSource
import com.allalix.hfs.fudao.datasource.repositories.api_v2.SmartPlansV2DataSource
import com.allalix.hfs.fudao.datasource.repositories.impl.AccountRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.DoPractiseRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.ErrorQuestionAnalaySisRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.EvaluationRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.ExamRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.FudaoClassRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.FudaoRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.HomeworkRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.KSCloudRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.PlaybackRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.PracticeShowQuestionDataSourceImpl
import com.allalix.hfs.fudao.datasource.repositories.impl.PractiseRecordDataSourceImpl
import com.allalix.hfs.fudao.datasource.repositories.impl.ResourceRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.SelfEvaluationRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.TeacherRepository
import com.allalix.hfs.fudao.datasource.repositories.toolre.LessonDataSource as ToolLessonDataSource
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource
import com.allalix.hfs.fudao.datasource.repositories.toolre.SuperviseClassroomDataSource
import com.allalix.hfs.fudao.datasource.repositories.toolre.UserDataSource as ToolUserDataSource
import com.allalix.hfs.fudao.datasource.repositories.toolre.impl.LessonRepository2
import com.allalix.hfs.fudao.datasource.repositories.toolre.impl.UserDataSourceImpl
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.factory
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

/**
 * The data layer's bindings: each DataSource interface the app asks for, bound to its
 * implementation, and the repositories that are asked for by their own class. Singleton bindings
 * are built lazily on first retrieval and then shared for the container's lifetime; provider and
 * factory bindings build a new instance on every retrieval.
 */
val dsModule = Kodein.Module("dataSource") {
    bind<DataSource>() with singleton { instance<AppInfo>() }
    bind<AdDataSource>() with singleton { AdRepositoryProvider(this) }
    bind<OrderDataSource>() with singleton { OrderRepositoryProvider(this) }
    bind<SmartPlansV2DataSource>() with singleton { SmartPlansV2RepositoryFactory(this) }
    bind<CapsuleEvaluationV2DataSource>() with singleton { CapsuleEvaluationV2RepositoryFactory(this) }
    bind<SmartPlansDataSource>() with singleton { SmartPlansRepositoryProvider(this) }
    bind<PracticeDataSource>() with provider { PracticeDataSourceImplProvider(this) }
    bind<KeFuDataSource>() with provider { KeFuDataSourceImplProvider(this) }
    bind<CouponsDataSource>() with singleton { NoticeRepositoryProvider(this) }
    bind<DMPDataSource>() with singleton { FeedbackRepositoryProvider(this) }
    bind<ErrorQuestionListDataSource>() with singleton { InvoiceRepositoryProvider(this) }
    bind<KbpDataSource>() with singleton { KbpRepositoryProvider(this) }
    bind<TaskDataSource>() with provider { TaskRepositoryProvider(this) }
    bind<SoftwareCheckDataSource>() with singleton { SoftwareCheckRepositoryProvider(this) }
    bind<OrderRefundDataSource>() with singleton { OrderRefundRepositoryProvider(this) }
    bind<PriceConfigDataSource>() with singleton { PriceConfigRepositoryProvider(this) }
    bind<PackagePlanDataSource>() with singleton { PackagePlanRepositoryProvider(this) }
    bind<SessionResourceDataSource>() with provider { SessionResourceRepositoryProvider(this) }
    bind<ErrorQuestionAnalaySisDataSource>() with provider { ErrorQuestionAnalaySisRepositoryProvider(this) }
    bind<PracticeShowQuestionDataSource>() with provider { PracticeShowQuestionDataSourceImplProvider(this) }
    bind<SelfEvaluationDataSource>() with provider { SelfEvaluationRepositoryProvider(this) }
    bind<DoPractiseDataSource>() with provider { DoPractiseRepositoryProvider(this) }
    bind<HomeworkDataSource>() with provider { HomeworkRepositoryProvider(this) }
    bind<PlaybackDataSource>() with provider { PlaybackRepositoryProvider(this) }
    bind<FudaoClassSource>() with provider { FudaoClassRepositoryProvider(this) }
    bind<FudaoDataSource>() with provider { FudaoRepositoryProvider(this) }
    bind<LessonDataSource>() with provider { LessonRepositoryFactory(this) }
    bind<StudyPlanDataSource>() with singleton { StudyPlanDataSourceImplProvider(this) }
    bind<ClassroomDataSource>() with singleton { ClassroomRepositoryProvider(this) }
    bind<StudentDataSource>() with provider { StudentDataSourceImplFactory(this) }
    bind<ToolUserDataSource>() with singleton { UserDataSourceImplProvider(this) }
    bind<ToolLessonDataSource>() with singleton { LessonRepository2Provider(this) }
    bind<SuperviseClassroomDataSource>() with singleton { SuperviseClassroomRepositoryProvider(this) }
    bind<AfdDataSource>() with singleton { ReportRepositoryProvider(this) }
    bind<ConfigDataSource>() with singleton { ConfigRepositoryFactory(this) }
    bind<UserDataSource>() with singleton { UserRepositoryFactory(this) }
    bind<AskDataSource>() with singleton { AskRepositoryFactory(this) }
    bind<AccountDataSource>() with singleton { AccountRepositoryProvider(this) }
    bind<ResourceDataSource>() with singleton { ResourceRepositoryProvider(this) }
    bind<TeacherDataSource>() with provider { TeacherRepositoryProvider(this) }
    bind<EvaluationDataSource>() with singleton { EvaluationRepositoryProvider(this) }
    bind<ExamPaperDataSource>() with singleton { ExamRepositoryProvider(this) }
    bind<PractiseRecordDataSource>() with singleton { PractiseRecordDataSourceImplProvider(this) }
    bind<KSCloudDataSource>() with singleton { KSCloudRepositoryProvider(this) }
    bind<LeaveRecordDataSource>() with singleton { LeaveRecordDataSourceImplFactory(this) }
    bind<CapsuleEvaluationDataSource>() with singleton { CapsuleEvaluationRepositoryFactory(this) }

    bind<UserDataSourceImpl>() with singleton { UserDataSourceImplProvider(this) }
    bind<LessonRepository2>() with singleton { LessonRepository2Provider(this) }
    bind<AccountRepository>() with singleton { AccountRepositoryProvider(this) }
    // TeacherRepository has two bindings, and they coexist because Kodein keys bindings by
    // argument type too. The factory takes a teacher id String; the no-arg provider serves plain
    // lookups. Neither caches.
    bind<TeacherRepository>() with factory { teacherId: String -> TeacherRepositoryByIdProvider(this, teacherId) }
    bind<TeacherRepository>() with provider { TeacherRepositoryProvider(this) }
    // Its services are resolved only once, when the singleton is first built.
    bind<ResourceRepository>() with singleton { ResourceRepositoryProvider(this) }
    bind<EvaluationRepository>() with singleton { EvaluationRepositoryProvider(this) }
    bind<ExamRepository>() with singleton { ExamRepositoryProvider(this) }
    bind<PractiseRecordDataSourceImpl>() with singleton { PractiseRecordDataSourceImplProvider(this) }
    bind<KSCloudRepository>() with singleton { KSCloudRepositoryProvider(this) }
    // From here down everything is provider-bound. Each retrieval builds a new repository and
    // resolves its dependencies again, so no state is shared between callers.
    bind<FudaoRepository>() with provider { FudaoRepositoryProvider(this) }
    bind<FudaoClassRepository>() with provider { FudaoClassRepositoryProvider(this) }
    bind<PlaybackRepository>() with provider { PlaybackRepositoryProvider(this) }
    bind<HomeworkRepository>() with provider { HomeworkRepositoryProvider(this) }
    bind<DoPractiseRepository>() with provider { DoPractiseRepositoryProvider(this) }
    bind<SelfEvaluationRepository>() with provider { SelfEvaluationRepositoryProvider(this) }
    bind<PracticeShowQuestionDataSourceImpl>() with provider { PracticeShowQuestionDataSourceImplProvider(this) }
    bind<ErrorQuestionAnalaySisRepository>() with provider { ErrorQuestionAnalaySisRepositoryProvider(this) }
    bind<HigherEndProxy>() with singleton { HigherEndProxy(instance()) }
}

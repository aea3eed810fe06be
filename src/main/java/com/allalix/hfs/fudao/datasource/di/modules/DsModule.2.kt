package com.allalix.hfs.fudao.datasource.di.modules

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
import com.allalix.hfs.fudao.datasource.repositories.toolre.impl.LessonRepository2
import com.allalix.hfs.fudao.datasource.repositories.toolre.impl.UserDataSourceImpl
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.factory
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

/**
 * Singleton bindings are built lazily on first retrieval and then shared for the container's
 * lifetime. Provider and factory bindings build a new instance on every retrieval.
 */
val dsModule = Kodein.Module("dataSource") {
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
}

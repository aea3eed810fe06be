/*
 * Binds the local database and six of its DAOs in a Kodein module named "db". Every binding is a
 * provider, so each lookup runs its block again: a DAO lookup first resolves AFDDataBase, which
 * calls AFDDataBase.getDatabase() anew, and then asks that database for the DAO.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import com.allalix.hfs.fudao.datasource.channel.db.AFDDataBase
import com.allalix.hfs.fudao.datasource.channel.db.dao.CacheDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.ExerciseInfoDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.FudaoDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.HistoryLessonDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.PlaybackDownloadDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.RecommendAnswerInfoDao
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/**
 * The local database and its DAOs. Providers, not singletons: the database is the current user's,
 * so a DAO is looked up again each time.
 */
val dbModule = Kodein.Module(name = "db") {
    bind<AFDDataBase>() with provider { AFDDataBase.getDatabase() }
    // instance<AFDDataBase>() goes through the provider above, so removing or retagging that
    // binding breaks every DAO binding below it.
    bind<FudaoDao>() with provider { instance<AFDDataBase>().getFudaoDao() }
    bind<ExerciseInfoDao>() with provider { instance<AFDDataBase>().getExerciseInfoDao() }
    bind<HistoryLessonDao>() with provider { instance<AFDDataBase>().getHistoryLessonDao() }
    bind<PlaybackDownloadDao>() with provider { instance<AFDDataBase>().getPlaybackDownloadDao() }
    bind<RecommendAnswerInfoDao>() with provider { instance<AFDDataBase>().getRecommendAnswerInfoDao() }
    bind<CacheDao>() with provider { instance<AFDDataBase>().getCacheDao() }
}

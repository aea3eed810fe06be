/*
 * Caches practice exercises, per-question answers, comments and durations, and one
 * recommended-answer record per practice in local database tables, running every DAO call on the
 * RxJava io scheduler. Save methods subscribe with no callback, while reads and the two
 * per-question updates report through onBack via uiSubscribeBy, falling back to an empty list,
 * null, 0 or false on error. The DAOs and converter are resolved once, when the object is first
 * used, and shared by all calls. Each call is its own subscription, so nothing here orders a save
 * before a later read.
 */
package com.allalix.fudao.exercise

import com.allalix.base.uiSubscribeBy
import com.allalix.hfs.fudao.datasource.channel.db.dao.ExerciseInfoDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.RecommendAnswerInfoDao
import com.allalix.hfs.fudao.datasource.channel.db.entities.LocalExerciseInfo
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo
import com.allalix.hfs.fudao.datasource.channel.db.entities.AnswerInfoConverter
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

object ExerciseCacheHelper {
    /**
     * Resolved from DataSourceKodeinHolder's container during object initialization, so a missing
     * binding fails on first use of ExerciseCacheHelper.
     */
    private val exerciseDao: ExerciseInfoDao =
            DataSourceKodeinHolder.module.direct.instance<ExerciseInfoDao>()

    private val recommendAnswerDao: RecommendAnswerInfoDao =
            DataSourceKodeinHolder.module.direct.instance<RecommendAnswerInfoDao>()

    private val converter = AnswerInfoConverter()

    fun clearPractice(practiceId: String) {
        // Both deletes run in one callable, so an exception from the first skips the second.
        io.reactivex.Flowable.fromCallable {
            exerciseDao.deleteByPracticeId(practiceId)
            recommendAnswerDao.deleteByPractiseId(practiceId)
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe()
    }

    fun getAllExerciseInfo(practiceId: String, onBack: (List<LocalExerciseInfo>) -> Unit) {
        io.reactivex.Flowable.fromCallable { exerciseDao.getByPracticeId(practiceId) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .uiSubscribeBy(onError = {
                    onBack(emptyList())
                }, onNext = {
                    onBack(it)
                })
    }

    fun getExerciseInfo(questionId: String, onBack: (LocalExerciseInfo?) -> Unit) {
        // A missing row becomes a default LocalExerciseInfo, and any result whose questionId is
        // empty is reported as null instead.
        io.reactivex.Flowable.fromCallable { exerciseDao.getByQuestionId(questionId) ?: LocalExerciseInfo() }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .uiSubscribeBy(onError = {
                    onBack(null)
                }, onNext = {
                    onBack(if (it.questionId.isEmpty()) null else it)
                })
    }

    fun getPracticeDuration(practiceId: String, onBack: (Long) -> Unit) {
        // A missing record gives 0, as does any error.
        io.reactivex.Flowable.fromCallable { recommendAnswerDao.queryByPractiseId(practiceId)?.duration ?: 0L }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .uiSubscribeBy(onError = {
                    onBack(0L)
                }, onNext = {
                    onBack(it)
                })
    }

    fun saveExercise(baseExercise: LocalExerciseInfo) {
        io.reactivex.Flowable.fromCallable {
            // 没有本地作答的作业才需要
            if (exerciseDao.getByQuestionId(baseExercise.questionId) == null) {
                exerciseDao.insert(baseExercise)
            }
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe()
    }

    fun saveRecommendAnswer(practiceId: String, recommendAnswerInfo: RecommendAnswerInfo) {
        io.reactivex.Flowable.fromCallable {
            // The existence check uses the practiceId argument, not any field of
            // recommendAnswerInfo.
            if (recommendAnswerDao.queryByPractiseId(practiceId) == null) {
                recommendAnswerDao.insert(recommendAnswerInfo)
            }
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe()
    }

    fun savePracticeDuration(practiceId: String, duration: Long) {
        io.reactivex.Flowable.fromCallable {
            // No existence check here, unlike saveRecommendAnswer; the outcome for a practice
            // without a record is whatever updateDuration does.
            recommendAnswerDao.updateDuration(practiceId, duration)
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe()
    }

    fun saveAllExercises(baseExercise: List<ExerciseInfo>) {
        // Returning early keeps baseExercise[0] below from throwing on an empty list.
        if (baseExercise.isEmpty()) return
        io.reactivex.Flowable.fromCallable {
            // 没有本地作答的作业才需要
            if (exerciseDao.countByPracticeId(baseExercise[0].practiceId) <= 0) {
                val localExerciseInfos = baseExercise.map {
                    // realType is computed once and used both as the stored type and to pick the
                    // right answers.
                    val realType = it.getRealType()
                    val rightAnswers = it.getRightAnswer(realType)
                    LocalExerciseInfo(it.questionId,
                            it.practiceId,
                            it.index,
                            realType,
                            it.type,
                            it.modelType, converter.toJson(it.studentAnswers)!!,
                            converter.toJson(rightAnswers)!!,
                            0,
                            4,
                            it.score)
                }
                // All rows go in through a single insertAll call.
                exerciseDao.insertAll(localExerciseInfos)
            }
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe()
    }

    /**
     * true only means updateDuration returned without throwing, not that a row changed; the
     * default onBack ignores the result.
     */
    fun saveQuestionDuration(questionId: String, duration: Long, onBack: (Boolean) -> Unit = {}) {
        io.reactivex.Flowable.fromCallable { exerciseDao.updateDuration(questionId, duration) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .uiSubscribeBy(onError = {
                    onBack(false)
                }, onNext = {
                    onBack(true)
                })
    }

    fun saveQuestionSelfComment(questionId: String, commentResult: Int, onBack: (Boolean) -> Unit) {
        io.reactivex.Flowable.fromCallable { exerciseDao.updateCommentResult(questionId, commentResult) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .uiSubscribeBy(onError = {
                    onBack(false)
                }, onNext = {
                    onBack(true)
                })
    }

    /**
     * The answer list is stored as a JSON string from the shared converter.
     */
    fun saveTempAnswer(questionId: String, tempAnswer: List<String>) {
        io.reactivex.Flowable.fromCallable {
            exerciseDao.updateStudentAnswer(questionId, converter.toJson(tempAnswer)!!)
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe()
    }
}

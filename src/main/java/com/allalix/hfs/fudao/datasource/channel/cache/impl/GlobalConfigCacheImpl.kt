/*
 * Saves six lesson-timing settings to YxSP in one call through private setters. Getters whose
 * names differ from the stored keys read five of them back. Each getter supplies its own default
 * when its key is absent.
 */
package com.allalix.hfs.fudao.datasource.channel.cache.impl

import com.allalix.hfs.fudao.datasource.channel.cache.GlobleConfigCache
import com.allalix.yxsp.YxSP

class GlobalConfigCacheImpl(private val yxSp: YxSP) : GlobleConfigCache {
    override fun saveGlobalConfig(
        beginClassLimit: Long,
        endClassLimit: Long,
        cancelLessonRange: Long,
        qcNoticeTime: Int,
        formalLessonNoticeTime: Int,
        freeLessonNoticeTime: Int
    ) {
        // Each value goes to its own key. The spellings "begain_class_limit" and
        // "cancel_lessson_range" must stay as written, or values already saved will no longer be
        // found.
        setBeginClassLimit(beginClassLimit)
        setEndClassLimit(endClassLimit)
        setCancelLessonRange(cancelLessonRange)
        setQcNoticeTime(qcNoticeTime)
        setFormalLessonNoticeTime(formalLessonNoticeTime)
        setFreeLessonNoticeTime(freeLessonNoticeTime)
    }




    private fun setBeginClassLimit(beginClassLimit: Long) {
        yxSp.putLong("begain_class_limit", beginClassLimit)
    }

    private fun setEndClassLimit(endClassLimit: Long) {
        yxSp.putLong("end_class_limit", endClassLimit)
    }

    private fun setCancelLessonRange(cancelLessonRange: Long) {
        yxSp.putLong("cancel_lessson_range", cancelLessonRange)
    }

    private fun setQcNoticeTime(qcNoticeTime: Int) {
        yxSp.putInt("key_qc_notice_time", qcNoticeTime)
    }

    private fun setFormalLessonNoticeTime(formalLessonNoticeTime: Int) {
        yxSp.putInt("key_formal_lesson_notice_time", formalLessonNoticeTime)
    }

    private fun setFreeLessonNoticeTime(freeLessonNoticeTime: Int) {
        yxSp.putInt("key_free_lesson_notice_time", freeLessonNoticeTime)
    }

    override fun getRetryCount(): Int {
        // Returns qcNoticeTime as saved by saveGlobalConfig, or 5 when unset.
        return yxSp.getInt("key_qc_notice_time", 5)
    }

    override fun getTimeoutSeconds(): Int {
        // Returns freeLessonNoticeTime, or 20 when unset.
        return yxSp.getInt("key_free_lesson_notice_time", 20)
    }

    override fun getCacheSize(): Int {
        // Returns formalLessonNoticeTime, or 25 when unset.
        return yxSp.getInt("key_formal_lesson_notice_time", 25)
    }

    override fun getLastSyncTime(): Long {
        // Returns endClassLimit, or 1800000 when unset.
        return yxSp.getLong("end_class_limit", 1800000L)
    }

    override fun getConfigVersion(): Long {
        // Returns beginClassLimit, or 1800000 when unset; cancelLessonRange has no getter here.
        return yxSp.getLong("begain_class_limit", 1800000L)
    }



}

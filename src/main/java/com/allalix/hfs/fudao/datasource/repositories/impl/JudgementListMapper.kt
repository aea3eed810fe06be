/*
 * This RxJava Function unwraps a student-judgement response into its list. TeacherRepository's
 * paged judgement loader maps each page through it.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentJudgement

import io.reactivex.functions.Function

object JudgementListMapper : Function<HfsResult<List<StudentJudgement>>, List<StudentJudgement>> {
    /**
     * When data is null, the result is an empty list, so a page is never null.
     */
    override fun apply(t: HfsResult<List<StudentJudgement>>) = t.data ?: listOf()

}

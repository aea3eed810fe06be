/*
 * Reads the data for asking a teacher from two services. Grade configurations come from
 * ConfigService and pass through processResult as wrapped results. Teacher lists come from
 * TeacherService and are wrapped in pagers of 20 that call the service once per page. Each teacher
 * page drops the result wrapper and turns missing data into an empty list, so the pager always
 * gets a list.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api.entities.Subject
import com.allalix.hfs.fudao.datasource.channel.api_v1.ConfigService
import com.allalix.hfs.fudao.datasource.channel.api_v1.TeacherService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeConfig
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.hfs.fudao.datasource.repositories.AskDataSource
import io.reactivex.Flowable

class AskRepository(private val teacherService: TeacherService,
                    private val configService: ConfigService) : AskDataSource {

    /**
     * Both config loaders differ only in the ConfigService call; the wrapped result goes to the
     * caller after processResult.
     */
    override fun loadGradeConfigs(): Flowable<HfsResult<List<GradeConfig>>> =
            configService.getGradeConfigs().processResult()

    override fun loadAllGradeConfigs(): Flowable<HfsResult<List<GradeConfig>>> =
            configService.getAllGradeConfigs().processResult()

    /**
     * The teachers found by [search], 20 a page.
     */
    override fun loadTeacherInfo(search: String): Pagination<TeacherInfo> {
        // A new pager is built on each call and captures search, so every page request sends the
        // same text with its own start and limit.
        return object : Pagination<TeacherInfo>(20) {
            override fun loadPage(start: Int, limit: Int): Flowable<List<TeacherInfo>> =
                    teacherService.searchTeachers(search, start, limit).processResult().map { it.data ?: emptyList() }
        }
    }

    /**
     * The teachers of a grade and subject, 20 a page; [targetType] 3 (the teacher type of the huixue
     * grades, AskPresenter) asks for the teachers of huixue students.
     */
    override fun loadTeacherBySubject(grade: Int, subject: Subject, targetType: Int): Pagination<TeacherInfo> {
        return object : Pagination<TeacherInfo>(20) {
            override fun loadPage(start: Int, limit: Int): Flowable<List<TeacherInfo>> =
                    teacherService.getTeachersByGrade(grade, subject.sid, start, targetType == 3, limit)
                            .processResult().map { it.data ?: emptyList() }
        }
    }
}

/*
 * Implements TaskDataSource by sending task operations and credit queries to two services that
 * Kodein resolves by default. Four of the task actions go through triggerTask, which wraps a task
 * code and session id into TaskParams and reduces the list reply to one TaskResult. Credit lookups
 * work in two ways. One rebuilds a CreditItem tagged 2003 from the finishClassTask reply. The
 * other forwards the user-center reply unchanged.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.TaskService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CreditItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TaskResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.TaskData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.TaskParams
import com.allalix.hfs.fudao.datasource.repositories.TaskDataSource
import com.allalix.hfs.fudao.datasource.mapResult
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder

class TaskRepository(
        private val userCenterService: UserCenterService = DataSourceKodeinHolder.module.direct
        .instance(),
        private val taskService: TaskService = DataSourceKodeinHolder.module
                .direct.instance())
    : TaskDataSource {

    /**
     * The mapper takes the first element of data. Null data or an empty list yields a default
     * TaskResult, which is the same kind of object passed as mapResult's first argument.
     */
    private fun triggerTask(taskCode: String, sessionId: String): Flowable<HfsResult<TaskResult>> =
            taskService.submitTaskOperation(TaskParams(taskCode, TaskData(sessionId))).mapResult(
                    TaskResult()) { it.data?.takeIf {
                                !it.isEmpty()
                            }?.
                                    get(0)?:TaskResult() }

    /**
     * The reply's dailyCredits and dailyPeriods are copied into a new CreditItem with tasksCode
     * "2003". Each value becomes 0 when data or the field is null.
     */
    override fun getCreditItem(sessionId: String): Flowable<HfsResult<CreditItem>> =
            taskService.finishClassTask(sessionId).mapResult(CreditItem(tasksCode = "2003", dailyPeriods = 0, dailyCredits = 0)) {
                        CreditItem(tasksCode = "2003",
                                dailyCredits = it.data?.dailyCredits?:0,
                                dailyPeriods = it.data?.dailyPeriods?:0)
                    }

    /**
     * Unlike the other task actions, this one sends code 2007 with an empty session id.
     */
    override fun getTaskResults(): Flowable<HfsResult<TaskResult>> = triggerTask("2007", "")

    override fun startTask(sessionId: String): Flowable<HfsResult<TaskResult>> =
            triggerTask("2004", sessionId)

    override fun finishTask(sessionId: String): Flowable<HfsResult<TaskResult>> =
            triggerTask("2001", sessionId)

    override fun getTaskDetail(sessionId: String): Flowable<HfsResult<TaskResult>> =
            triggerTask("2002", sessionId)

    /**
     * Task codes are joined with the default ", " separator, so ["2001", "2004"] is sent as "2001,
     * 2004". The transform passes each code through as it is.
     */
    override fun getCreditItems(tasks: List<String>): Flowable<HfsResult<List<CreditItem>>> =
            userCenterService.getTodayCreditInfo(tasks.joinToString(transform = { it }))

}

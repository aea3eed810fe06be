/*
 * Supplies IM data for the software-check flow, where only user lookup does real work. That lookup
 * is answered from SoftwareCheckDataSource for the student name held in the shared companion field
 * currentUserName. Callers must set that field before getUserInfo, since the name passed in is
 * ignored. Server lookup, messages and sessions return fixed empty values, each as a single-item
 * Flowable.
 */
package com.allalix.fudaoagora.corev4.softwarecheck.im

import com.allalix.fudao.im.data.IIMData
import com.allalix.fudao.im.data.MessageRecord
import com.allalix.fudao.im.data.SessionItem
import com.allalix.fudao.im.data.UserInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.IMStudentSimpleInfo
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.kodein.di.direct
import org.kodein.di.generic.instance

class FudaoToolIMDataImpl : IIMData {

    /**
     * Resolved from the Kodein module on the first use of dataRepository.
     */
    private val dataRepositoryLazy: Lazy<SoftwareCheckDataSource> = lazy {
        DataSourceKodeinHolder.module.direct.instance<SoftwareCheckDataSource>()
    }

    private val dataRepository by dataRepositoryLazy

    // 查询的是当前设置的学生用户名，而不是传入的 userName
    override fun getUserInfo(userName: String): Flowable<UserInfo> =
        dataRepository.getImStudentInfo(currentUserName).map(StudentInfoMapper)

    /**
     * Field conversion is delegated to UserInfoMapper.
     */
    private object StudentInfoMapper : Function<IMStudentSimpleInfo, UserInfo> {
        override fun apply(it: IMStudentSimpleInfo): UserInfo {
            return UserInfoMapper.toUserInfo(it)
        }
    }

    override fun getUserInfoFromServer(userName: String): Flowable<UserInfo> {
        // Emits one UserInfo made of three empty strings, whatever name is given.
        return Flowable.just(UserInfo("", "", ""))
    }

    override fun queryMessages(
        sessionId: String,
        timestamp: Long,
        count: Int,
        action: String
    ): Flowable<List<MessageRecord>> {
        // Emits one empty list for any session, timestamp, count or action.
        return Flowable.just<List<MessageRecord>>(mutableListOf())
    }

    override fun querySessions(timestamp: Long, count: Int): Flowable<List<SessionItem>> {
        return Flowable.just(emptyList())
    }

    companion object {
        /**
         * Shared by every instance and empty until set, so lookups made before then query an empty
         * name.
         */
        var currentUserName: String = ""
    }
}

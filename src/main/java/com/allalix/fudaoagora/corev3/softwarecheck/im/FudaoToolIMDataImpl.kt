/*
 * Implements IIMData for the software-check chat with only a user lookup backed by
 * SoftwareCheckDataSource. Every other query returns an empty or placeholder result at once. The
 * lookup depends on the shared studentId, which callers must set beforehand.
 */
package com.allalix.fudaoagora.corev3.softwarecheck.im

import com.allalix.fudao.im.data.IIMData
import com.allalix.fudao.im.data.MessageRecord
import com.allalix.fudao.im.data.SessionItem
import com.allalix.fudao.im.data.UserInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

internal class FudaoToolIMDataImpl : IIMData {
    /**
     * Resolved on first use, so building the object does not touch the container.
     */
    private val dataRepository: SoftwareCheckDataSource by lazy {
        DataSourceKodeinHolder.get().direct.instance<SoftwareCheckDataSource>()
    }

    companion object {
        /**
         * Shared by all instances; while it is still empty, lookups request an empty student id.
         */
        var studentId = ""
    }


    override fun getUserInfo(userName: String): Flowable<UserInfo> {
        // userName is ignored; every lookup returns the current studentId's info.
        return dataRepository.getImStudentInfo(studentId).map {
            UserInfoMapper.toUserInfo(it)
        }
    }

    override fun getUserInfoFromServer(userName: String): Flowable<UserInfo> {
        // Emits a blank placeholder without any network call.
        return Flowable.just(UserInfo("", "", ""))
    }

    override fun queryMessages(sessionId: String, timestamp: Long, limit: Int, action: String)
            : Flowable<MutableList<MessageRecord>> {
        return Flowable.just(mutableListOf())
    }

    override fun querySessions(timestamp: Long, limit: Int): Flowable<List<SessionItem>> {
        return Flowable.just(listOf())
    }

}

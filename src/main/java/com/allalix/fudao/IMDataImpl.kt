/*
 * Supplies the IM layer's data from the app's data source: message records and contact sessions
 * come as Flowables and are mapped item by item through ImModelConverter into the IM's own models.
 * User info is always fetched from the server, and the endpoint asked depends on the signed-in
 * user's role.
 */
package com.allalix.fudao

import com.allalix.fudao.im.data.IIMData
import com.allalix.fudao.im.data.MessageRecord
import com.allalix.fudao.im.data.SessionItem
import com.allalix.fudao.im.data.UserInfo
import com.allalix.fudaoagora.corev3.ImModelConverter
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.IMDataSource
import com.allalix.hfs.fudao.datasource.repositories.impl.IMDataSourceImpl
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The IM's data from the app's servers: the user's message history and contacts, and the names
 * of the people in them (a teacher's for a student, a student's for a teacher).
 */
class IMDataImpl : IIMData {

    /**
     * Both sources are built lazily on first use; the cache comes from the data-source Kodein
     * module and is read only for the role.
     */
    private val dataSource: IMDataSource by lazy { IMDataSourceImpl() }
    private val userInfoCache: UserInfoCache by lazy { DataSourceKodeinHolder.module.direct.instance<UserInfoCache>() }

    override fun queryMessages(sessionId: String, timestamp: Long, limit: Int, messageId: String): Flowable<List<MessageRecord>> =
        dataSource.getMessageRecords(sessionId, timestamp, limit, messageId)
            .map { records -> records.map { ImModelConverter.toMessageRecord(it) } }

    override fun querySessions(timestamp: Long, limit: Int): Flowable<List<SessionItem>> =
        dataSource.getContacts(timestamp, limit)
            .map { items -> items.take(limit).map { ImModelConverter.toSessionItem(it) } }

    override fun getUserInfo(username: String): Flowable<UserInfo> = getUserInfoFromServer(username)

    override fun getUserInfoFromServer(username: String): Flowable<UserInfo> =
        (if (userInfoCache.isTeacher()) dataSource.getStudentUserInfo(username) else dataSource.getTeacherUserInfo(username))
            .map { ImModelConverter.toUserInfo(it) }
}

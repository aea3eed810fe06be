/*
 * Supplies chat messages, contact sessions and user cards to the IM layer. It reads them from an
 * `IMDataSource` and runs the result through mapper objects that convert data-source entities into
 * `IIMData` models. Each query returns an RxJava `Flowable`, and the mapper is applied to every
 * value it emits. The data source is created on first use and shared by all calls on one instance.
 */
package com.allalix.fudaoagora.corev3

import com.allalix.fudao.im.data.IIMData
import com.allalix.fudao.im.data.MessageRecord
import com.allalix.fudao.im.data.SessionItem
import com.allalix.fudao.im.data.UserInfo
import com.allalix.hfs.fudao.datasource.repositories.IMDataSource
import com.allalix.hfs.fudao.datasource.repositories.impl.IMDataSourceImpl
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance

class IMDataImpl: IIMData {

    /**
     * `lazy` builds a single `IMDataSourceImpl` the first time any query runs, and reuses it
     * afterwards.
     */
    private val dataRepository : IMDataSource by lazy {
        IMDataSourceImpl()
    }

    /**
     * `timestamp`, `limit` and `action` go to the data source untouched. The resulting list keeps
     * its order through the mapper.
     */
    override fun queryMessages(sessionId: String, timestamp: Long, limit: Int, action: String): Flowable<List<MessageRecord>> {
        return dataRepository.getMessageRecords(sessionId, timestamp, limit, action)
                .map(MessageRecordListMapper)
    }


    override fun querySessions(timestamp: Long, limit: Int): Flowable<List<SessionItem>> {
        return dataRepository.getContacts(timestamp, limit)
                .map(SessionItemListMapper)
    }

    /**
     * The card of the user on the other side: a student's for a teacher, a teacher's otherwise.
     */
    override fun getUserInfo(userName: String): Flowable<UserInfo> {
        // The role is looked up from the Kodein container on every call rather than cached, so
        // each call uses the current `UserInfoCache`.
        val isTeacher = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().isTeacher()
        return (if (isTeacher) dataRepository.getStudentUserInfo(userName) else dataRepository.getTeacherUserInfo(userName))
                .map(UserInfoMapper)
    }

    /**
     * Reads through getTeacherUserInfo and TeacherUserInfoMapper, unlike getUserInfo, which reads
     * the other side's card with UserInfoMapper.
     */
    override fun getUserInfoFromServer(userName: String): Flowable<UserInfo> {
        return dataRepository.getTeacherUserInfo(userName).map(TeacherUserInfoMapper)
    }

}

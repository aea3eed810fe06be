package com.allalix.fudaoagora.corev3

import com.allalix.fudao.im.data.IIMData
import com.allalix.fudao.im.data.MessageRecord
import com.allalix.fudao.im.data.SessionItem
import com.allalix.fudao.im.data.UserInfo
import com.allalix.hfs.fudao.datasource.repositories.IMDataSource
import com.allalix.hfs.fudao.datasource.repositories.impl.IMDataSourceImpl
import io.reactivex.Flowable

class IMDataImpl: IIMData {

    /**
     * Built on first use rather than at construction; Kotlin's default lazy is synchronized, so
     * all threads share one repository.
     */
    private val dataRepository : IMDataSource by lazy {
        IMDataSourceImpl()
    }

    override fun queryMessages(sessionId: String, timestamp: Long, limit: Int, action: String): Flowable<List<MessageRecord>> {
        return dataRepository.getMessageRecords(sessionId, timestamp, limit, action)
                .map(MessageRecordListMapper)
    }


    override fun querySessions(timestamp: Long, limit: Int): Flowable<List<SessionItem>> {
        return dataRepository.getContacts(timestamp, limit)
                .map(SessionItemListMapper)
    }

    override fun getUserInfo(userName: String): Flowable<UserInfo> {
        return dataRepository.getStudentUserInfo(userName)
                .map(UserInfoMapper)
    }

    /**
     * Reads through getTeacherUserInfo and TeacherUserInfoMapper, unlike getUserInfo, which reads
     * getStudentUserInfo with UserInfoMapper.
     */
    override fun getUserInfoFromServer(userName: String): Flowable<UserInfo> {
        return dataRepository.getTeacherUserInfo(userName).map(TeacherUserInfoMapper)
    }

}

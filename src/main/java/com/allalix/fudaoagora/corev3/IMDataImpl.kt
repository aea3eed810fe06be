package com.allalix.fudaoagora.corev3

import com.allalix.fudao.im.data.IIMData
import com.allalix.fudao.im.data.MessageRecord
import com.allalix.fudao.im.data.SessionItem
import com.allalix.fudao.im.data.UserInfo
import com.allalix.hfs.fudao.datasource.repositories.impl.IMDataRepository
import io.reactivex.b

class IMDataImpl: IIMData {

    /**
     * Built on first use rather than at construction; Kotlin's default lazy is synchronized, so
     * all threads share one repository.
     */
    private val dataRepository : IMDataRepository by lazy {
        IMDataRepository()
    }

    override fun queryMessages(sessionId: String, timestamp: Long, limit: Int, action: String): b<List<MessageRecord>> {
        return dataRepository.getMessages(sessionId, timestamp, limit, action)
                .v(MessageRecordListMapper)
    }


    override fun querySessions(timestamp: Long, limit: Int): b<List<SessionItem>> {
        return dataRepository.getSessions(timestamp, limit)
                .v(SessionItemListMapper)
    }

    override fun getUserInfo(userName: String): b<UserInfo> {
        return dataRepository.getUserInfo(userName)
                .v(UserInfoMapper)
    }

    /**
     * Reads through getTeacherInfo and TeacherUserInfoMapper, unlike getUserInfo, which reads
     * getUserInfo with UserInfoMapper.
     */
    override fun getUserInfoFromServer(userName: String): b<UserInfo> {
        return dataRepository.getTeacherInfo(userName).v(TeacherUserInfoMapper)
    }

}

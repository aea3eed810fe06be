/*
 * Serves chat records, contacts and user profiles by calling IMDataService and turning each
 * HfsResult into plain data with a private mapper. The list mappers hide failures by yielding an
 * empty list, while the user-info mappers only raise HfsException when a failed reply also carries
 * no data. Each public method is one service call plus its mapper. No state is shared between
 * calls.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.hfs.fudao.datasource.channel.api_v1.IMDataService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMMessageRecord
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMSessionItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMUserInfo
import com.allalix.hfs.fudao.datasource.HfsException
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.repositories.IMDataSource
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The service defaults to the one bound in the data-source Kodein container, so a test can pass in
 * its own.
 */
class IMDataSourceImpl(
    private val imDataService: IMDataService = dataSourceKodein().direct.instance<IMDataService>()
) : IMDataSource {

    override fun getMessageRecords(
        sessionId: String,
        userId: Long,
        messageCount: Int,
        action: String
    ): Flowable<List<IMMessageRecord>> {
        // All four arguments are forwarded unchanged. messageCount and action are read only by the
        // service.
        return imDataService.getMessageRecords(sessionId, userId, messageCount, action).map(MessageRecordsMapper)
    }

    override fun getContacts(userId: Long, start: Int): Flowable<List<IMSessionItem>> {
        return imDataService.getContacts(userId, start).map(ContactsMapper)
    }

    override fun getTeacherUserInfo(userName: String): Flowable<IMUserInfo> {
        return imDataService.getTeacherUserInfo(userName).map(TeacherUserInfoMapper)
    }

    override fun getStudentUserInfo(userName: String): Flowable<IMUserInfo> {
        return imDataService.getStudentUserInfo(userName).map(StudentUserInfoMapper)
    }

    private object MessageRecordsMapper : Function<HfsResult<List<IMMessageRecord>>, List<IMMessageRecord>?> {
        override fun apply(it: HfsResult<List<IMMessageRecord>>): List<IMMessageRecord>? {
            // A failed reply becomes an empty list rather than an error, so subscribers see no
            // records instead of onError. On success the payload is passed on as received.
            return if (it.success) {
                it.data
            } else ArrayList()
        }
    }

    private object ContactsMapper : Function<HfsResult<List<IMSessionItem>>, List<IMSessionItem>?> {
        override fun apply(it: HfsResult<List<IMSessionItem>>): List<IMSessionItem>? {
            // Same rule as the message mapper: any unsuccessful result gives an empty contact
            // list, and its code and message are dropped.
            return if (it.success) {
                it.data
            } else ArrayList()
        }
    }

    /**
     * Data is returned whether or not the call succeeded. Without data, a success gives an empty
     * IMUserInfo and a failure ends the Flowable with its code and message.
     */
    private object TeacherUserInfoMapper : Function<HfsResult<IMUserInfo>, IMUserInfo?> {
        override fun apply(it: HfsResult<IMUserInfo>): IMUserInfo? {
            return it.data ?: if (it.success) IMUserInfo() else throw HfsException(it.code, it.msg)
        }
    }

    private object StudentUserInfoMapper : Function<HfsResult<IMUserInfo>, IMUserInfo?> {
        override fun apply(it: HfsResult<IMUserInfo>): IMUserInfo? {
            // Same as the teacher mapper. A result with data always yields that data. With no
            // data, success gives a blank IMUserInfo and failure throws HfsException carrying the
            // server code and msg.
            return it.data ?: if (it.success) IMUserInfo() else throw HfsException(it.code, it.msg)
        }
    }

}

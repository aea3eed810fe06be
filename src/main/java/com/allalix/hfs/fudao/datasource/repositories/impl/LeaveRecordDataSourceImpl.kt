/*
 * Serves leave records page by page. loadLeaveRecords returns a new pager, whose loadPage asks
 * LeaveRecordsService for one page, runs it through processResult and maps it to a plain list. The
 * mapper is built with a reference to that pager, so each page response also updates the pager's
 * total.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.LeaveRecordsService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LeaveRecord
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LeaveRecordsData
import com.allalix.hfs.fudao.datasource.repositories.LeaveRecordDataSource
import com.allalix.hfs.fudao.datasource.processResult
import io.reactivex.Flowable
import io.reactivex.functions.Function

class LeaveRecordDataSourceImpl(private val leaveRecordService: LeaveRecordsService) : LeaveRecordDataSource {
    override fun loadLeaveRecords(): Pagination<LeaveRecord> = LeaveRecordPager()

    inner class LeaveRecordPager : Pagination<LeaveRecord>() {
        override fun loadPage(pageIndex: Int, pageSize: Int): Flowable<List<LeaveRecord>> {
            return leaveRecordService
                    .getLeaveRecords(pageIndex, pageSize)
                    .processResult()
                    .map(LeaveRecordListMapper(this))
        }

    }

    class LeaveRecordListMapper(private val pager: LeaveRecordPager) : Function<HfsResult<LeaveRecordsData>, List<LeaveRecord>> {
        override fun apply(result: HfsResult<LeaveRecordsData>): List<LeaveRecord> {
            return toLeaveRecords(result)
        }

        private fun toLeaveRecords(result: HfsResult<LeaveRecordsData>): List<LeaveRecord> {
            // A missing data block sets the total to 0 and yields an empty list, so an absent
            // payload reads as zero records rather than failing.
            pager.updateTotal(result.data?.total ?: 0)
            return result.data?.list ?: listOf()
        }

    }
}

/*
 * Exposes an id's practice records as a Pagination. Its pager fetches a PracticeRecord from
 * PracticesService, applies processResult and maps the result through a shared mapper into a flat
 * list of PractiseRecordInfo. The service defaults to the DataSourceKodeinHolder binding.
 */
package com.allalix.hfs.fudao.datasource.repositories.impl

import com.allalix.base.Pagination
import com.allalix.hfs.fudao.datasource.channel.api_v1.PracticesService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PracticeRecord
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseRecordInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PractiseRecordDataSource
import com.allalix.hfs.fudao.datasource.processResult
import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PractiseRecordDataSourceImpl(
        private val practicesService: PracticesService = DataSourceKodeinHolder.module.direct.instance()
) : PractiseRecordDataSource {

    override fun getPractiseRecord(id: String): Pagination<PractiseRecordInfo> = PractiseRecordPager(id)

    /**
     * Passes 20 to the Pagination constructor, and the id is fixed for the pager's life.
     */
    inner class PractiseRecordPager(private val id: String) : Pagination<PractiseRecordInfo>(20) {
        override fun loadPage(pageIndex: Int, pageSize: Int): Flowable<List<PractiseRecordInfo>> {
            return practicesService.listPracticeRecords(id)
                    .processResult()
                    .map(PractiseRecordListMapper.instance)
        }

    }

    private class PractiseRecordListMapper : Function<HfsResult<PracticeRecord>, List<PractiseRecordInfo>> {
        override fun apply(practiceRecordHfsResult: HfsResult<PracticeRecord>): List<PractiseRecordInfo> {
            return flattenRecords(practiceRecordHfsResult)
        }

        private fun flattenRecords(practiceRecordHfsResult: HfsResult<PracticeRecord>): List<PractiseRecordInfo> {
            val flattenedRecords = mutableListOf<PractiseRecordInfo>()
            // When data is null nothing is added and an empty list comes back. Otherwise the
            // elements are copied into a new mutable list, so the result does not share the
            // response's list object.
            practiceRecordHfsResult.data?.apply {
                flattenedRecords.addAll(list)
            }
            return flattenedRecords
        }

        /**
         * The mapper is stateless, so this one instance serves every pager.
         */
        companion object {
            val instance = PractiseRecordListMapper()
        }

    }
}

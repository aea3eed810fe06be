/*
 * Converts a list of data-source message records into IM `MessageRecord`s, one by one with
 * `ImModelConverter`, for use in `Flowable.map`.
 */
package com.allalix.fudaoagora.corev3

import com.allalix.fudao.im.data.MessageRecord
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMMessageRecord
import io.reactivex.functions.Function

internal object MessageRecordListMapper : Function<List<IMMessageRecord>, List<MessageRecord>> {
    override fun apply(records: List<IMMessageRecord>): List<MessageRecord> {
        // Order and length are kept, and an empty input gives an empty list.
        return records.map { ImModelConverter.toMessageRecord(it) }.toMutableList()
    }
}

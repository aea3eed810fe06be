/*
 * Converts each data-source session item into an IM `SessionItem` through `ImModelConverter`, for
 * use in `Flowable.map`.
 */
package com.allalix.fudaoagora.corev3

import com.allalix.fudao.im.data.SessionItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.IMSessionItem
import io.reactivex.functions.Function

internal object SessionItemListMapper : Function<List<IMSessionItem>, List<SessionItem>> {
    override fun apply(items: List<IMSessionItem>): List<SessionItem> {
        // Unlike `MessageRecordListMapper`, this returns the result of `map` directly, without
        // `toMutableList`.
        return items.map { ImModelConverter.toSessionItem(it) }
    }
}

/*
 * Supplies a RoomService by asking ApiServiceFactory on every call; this object caches nothing.
 */
package com.allalix.fudao.v4.newui

import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.api.RoomService

internal object RoomServiceProvider : () -> RoomService {
    override fun invoke(): RoomService {
        return ApiServiceFactory.create(RoomService::class.java)
    }

}

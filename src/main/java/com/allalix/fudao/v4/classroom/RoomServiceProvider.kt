/*
 * Function object that returns a RoomService by asking ApiServiceFactory on every call.
 */
package com.allalix.fudao.v4.classroom

import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.api.RoomService

internal object RoomServiceProvider : () -> RoomService {
    override fun invoke(): RoomService =
        ApiServiceFactory.create(RoomService::class.java)
}

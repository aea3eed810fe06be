/*
 * Factory passed to lazy that builds the RoomService network interface through createService on
 * first access.
 */
package com.allalix.fudao.classroom

import com.allalix.fudao.api.RoomService
import com.allalix.fudao.api.createService

internal object RoomServiceProvider : () -> RoomService {
    override fun invoke(): RoomService = createService(service = RoomService::class.java)
}

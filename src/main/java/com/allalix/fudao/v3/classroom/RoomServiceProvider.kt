/*
 * Supplies the RoomService by looking it up in the ServiceLocator each time it is invoked.
 */
package com.allalix.fudao.v3.classroom

import com.allalix.fudao.v3.api.RoomService
import com.allalix.fudao.v3.api.ServiceLocator

object RoomServiceProvider : () -> RoomService {
    override fun invoke(): RoomService {
        return ServiceLocator.get(serviceClass = RoomService::class.java)
    }
}

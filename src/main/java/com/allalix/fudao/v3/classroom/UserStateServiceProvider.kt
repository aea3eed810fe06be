/*
 * Supplies the UserStateService by looking it up in the ServiceLocator on each invocation.
 */
package com.allalix.fudao.v3.classroom

import com.allalix.fudao.v3.api.ServiceLocator
import com.allalix.fudao.v3.api.UserStateService

object UserStateServiceProvider : () -> UserStateService {
    override fun invoke(): UserStateService {
        return ServiceLocator.get(serviceClass = UserStateService::class.java)
    }
}

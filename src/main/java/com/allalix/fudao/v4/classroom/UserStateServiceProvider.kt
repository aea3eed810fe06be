/*
 * Function object that returns a UserStateService by asking ApiServiceFactory on every call.
 */
package com.allalix.fudao.v4.classroom

import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.api.UserStateService

internal object UserStateServiceProvider : () -> UserStateService {

    override fun invoke(): UserStateService =
        ApiServiceFactory.create(UserStateService::class.java)
}

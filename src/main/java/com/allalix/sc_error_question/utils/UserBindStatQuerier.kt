package com.allalix.sc_error_question.utils

import com.allalix.base.uiSubscribeBy
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Whether the student's account is bound to WeChat, and whether that WeChat follows the official
 * account; an answer that cannot be had counts as no.
 */
class UserBindStatQuerier(private val usersService: UsersService = DataSourceKodeinHolder.module.direct.instance()) {

    fun queryBindStatus(back: (Boolean) -> Unit) {
        usersService.getWxBindStatus().uiSubscribeBy(onError = { back(false) }) { back(it.success && it.data?.wxBind == true) }
    }

    fun queryFollowStatus(back: (Boolean) -> Unit) {
        usersService.getWxBindStatus().uiSubscribeBy(onError = { back(false) }) { back(it.success && it.data?.wxFollow == true) }
    }
}

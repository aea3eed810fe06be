/*
 * Three contact strings (phone, login name and email), each empty when not supplied.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class CommunicationData(
        val phone: String = "",//电话
        val loginName: String = "",//登录名
        val email: String = ""//邮箱
) : Serializable

/*
 * Wraps one phone number, which defaults to empty, as a Serializable payload.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class BindPhoneVCodesParams(
        val phone: String = ""//  string	不可	"替换的手机号"

) : Serializable

package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

/**
 * The answers of the cancel-account questionnaire (users/destroy-account/init).
 */
data class CancelAccountReq(var reason: String = "", var suggestion: String = "") : Serializable

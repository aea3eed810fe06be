package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A category of exam questions a courseware prepares for.
 */
data class ExamMethod(val id: String = "", val name: String = "") : Serializable

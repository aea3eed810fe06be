package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.allalix.hfs.fudao.mvp.BaseResult
import java.io.Serializable

/**
 * All parameters have defaults, so Kotlin also generates a no-argument constructor for this class.
 */
data class FrameInfoResult(
        override var code: Int = 0,
        override var msg: String = "",
        val total: Int = 0,
        val data: String = "",
        val id: String = "",
        val session: String = ""):BaseResult, Serializable

/*
 * Holds one frame-info response with a total, a data string, an id and a session; its code and
 * message stay private and are read and changed only through the BaseResult getters and setters.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.allalix.hfs.fudao.mvp.BaseResult
import java.io.Serializable

data class FrameInfoResult(
        private var code: Int = 0,
        private var msg: String = "",
        val total: Int = 0,
        val data: String = "",
        val id: String = "",
        val session: String = ""):BaseResult, Serializable {
    override fun getCode(): Int = code

    override fun setCode(code: Int) {
        this.code = code
    }

    override fun getMsg(): String = msg

    override fun setMsg(msg: String) {
        this.msg = msg
    }

    /**
     * Success is not stored but worked out by BaseResultHelper from this object each time it is
     * read.
     */
    override fun getSuccess(): Boolean = BaseResult.BaseResultHelper.isSuccess(this)
}

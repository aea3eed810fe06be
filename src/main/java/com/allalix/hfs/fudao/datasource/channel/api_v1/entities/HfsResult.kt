package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.allalix.network.YxHttpResult

/**
 * The reply of the app's own servers: {"code": 0, "msg": "", "data": …}; code 0 is success.
 */
class HfsResult<T>(code: Int = CODE_DEFAULT, msg: String = "", data: T? = null) : YxHttpResult<T>(code, msg, data)

package com.allalix.fudao.core.im

import android.app.Application
import com.allalix.fudao.core.SdkConfig
import com.allalix.fudao.im.IMConfig

/**
 * Getters read config on every access, so later changes to the SdkConfig show through.
 */
class ImConfigAdapter(private val config: SdkConfig) : IMConfig {

    override val isDebugEnabled: Boolean
        get() = config.userInfo.isLoggedIn

    override val appKey: String
        get() = config.userInfo.userId

    override val context: Application
        get() = config.application
}

package com.allalix.fudao.core.im

import android.app.Application
import com.allalix.fudao.core.SdkConfig
import com.allalix.fudao.im.IMConfig

/**
 * Getters read config on every access, so later changes to the SdkConfig show through.
 */
class ImConfigAdapter(private val config: SdkConfig) : IMConfig {

    override fun isDebugEnabled(): Boolean = config.getUserInfo().isLoggedIn

    // The IM knows the user by the name it logs in with (PacketBuilder.buildAuthPacket)
    override fun getAppKey(): String = config.getUserInfo().userName

    override fun getContext(): Application = config.getApplication()
}

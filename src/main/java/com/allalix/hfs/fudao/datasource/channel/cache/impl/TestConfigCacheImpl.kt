/*
 * Stores debug and test switches in YxSP, with each setter and getter pair sharing one key whose
 * name does not follow the method name. Getters supply defaults when unset: skip intro and debug
 * mode default to true, the other booleans to false, and the test mode to the value of
 * XLL.SERVERCONTROL.
 */
package com.allalix.hfs.fudao.datasource.channel.cache.impl

import com.allalix.hfs.fudao.datasource.channel.cache.TestConfigCache
import com.allalix.yxsp.YxSP

class TestConfigCacheImpl(private val yxSp: YxSP) : TestConfigCache {

    override fun setLogEnabled(logEnabled: Boolean) {
        yxSp.putBoolean("showBossLogToast", logEnabled)
    }

    override fun setMockEnabled(mockEnabled: Boolean) {
        yxSp.putBoolean("show_umeng_log_toast", mockEnabled)
    }

    override fun setSkipIntro(skipIntro: Boolean) {
        yxSp.putBoolean("class_system_agora", skipIntro)
    }

    override fun setTestMode(mode: Int) {
        yxSp.putInt("key_xiaoliuliang_version_control", mode)
    }

    override fun setDebugMode(debugMode: Boolean) {
        yxSp.putBoolean("class_system_rt_im", debugMode)
    }

    override fun setShowTips(tips: Boolean) {
        yxSp.putBoolean("class_system_parent_attend", tips)
    }

    override fun isMockEnabled(): Boolean {
        return yxSp.getBoolean("show_umeng_log_toast", false)
    }

    override fun isSkipIntro(): Boolean {
        return yxSp.getBoolean("class_system_agora", true)
    }

    override fun getTestMode(): Int {
        // Unset means 3, the value of SERVERCONTROL. Any Int can be stored, including values that
        // match no XLL entry.
        return yxSp.getInt("key_xiaoliuliang_version_control", XLL.SERVERCONTROL.value)
    }

    override fun isDebugMode(): Boolean {
        return yxSp.getBoolean("class_system_rt_im", true)
    }

    override fun isLogEnabled(): Boolean {
        return yxSp.getBoolean("showBossLogToast", false)
    }

    override fun isShowTips(): Boolean {
        return yxSp.getBoolean("class_system_parent_attend", false)
    }

    /**
     * Each entry passes its own value in place of the constructor default of 1.
     */
    enum class XLL(val value: Int = 1) {
        OLDVERSION(1), //老小流量
        NEWVERSION(2), //新小流量
        SERVERCONTROL(3) //根据服务器开关，采用不同的小流量
    }


}

/*
 * Gives the SDK one process-wide entry point: init stores the config and log sink, initialises
 * GateManager and builds the single GateService, and every other method forwards to that service.
 * init must run first, since reading the lateinit gateService before then throws
 * UninitializedPropertyAccessException.
 */
package com.allalix.fudao.core

import android.annotation.SuppressLint
import com.allalix.fudao.core.gateping.GateManager
import com.allalix.fudao.core.gateping.IGate
import gen.ServiceOuterClass

@SuppressLint("StaticFieldLeak")
object CoreManager {

    internal lateinit var gateService: GateService

    internal lateinit var config: SdkConfig
    private var initialized: Boolean = false

    var rtLog : IFudaoRTLog ? = null
    @Synchronized
    fun init(config: SdkConfig,gate: IGate,fudaoRTLog: IFudaoRTLog) {
        // A second init throws DuplicateInitException in debug builds and is silently ignored
        // otherwise, so the first config, gate and log sink stay in force.
        if (initialized) {
            val throwable = DuplicateInitException()
            if (config.isDebug) {
                throw throwable
            } else {
                return
            }
        }
        this.config = config

        GateManager.init(config.getApplication(),gate)
        gateService = GateService(config,GateManager)
        initialized = true
        rtLog = fudaoRTLog
    }

    fun registerService(key:ServiceOuterClass.Service,service: com.allalix.fudao.core.Service){
        gateService.registerService(key,service)
    }

    fun disconnect(){
        gateService.disconnect()
    }

    fun login(){
        gateService.login()
    }

    fun clearServices(){
        gateService.clearServices()
    }

}

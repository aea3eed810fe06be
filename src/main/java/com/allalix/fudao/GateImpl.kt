package com.allalix.fudao

import com.google.gson.Gson
import com.allalix.fudao.bussiness.rtlog.RtLogEvent
import com.allalix.fudao.core.gateping.GateInfo
import com.allalix.fudao.core.gateping.IGate
import com.allalix.fudaolog.FudaoRTLog
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TCPGateInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.ConfigDataSource
import io.reactivex.b_2

class GateImpl : IGate {

    /**
     * Lazy, so the injector is first consulted on first use, not at construction.
     */
    private val repository: ConfigDataSource by lazy {
        DataSourceInjector.kodein().a().c(ConfigDataSourceToken(), null)
    }
    private val gson: Gson by lazy {
        Gson()
    }

    override fun convertGateInfo(): b_2<List<GateInfo>> {
        return repository.getGateList().b {
            // An empty gate list is logged as a failure with code -1 but is still emitted as an
            // empty list, not as an error.
            if (it.isNotEmpty()) {
                FudaoRTLog.logSuccess(RtLogEvent.GATE_PING.eventTag(), gson.toJson(it))
                b_2.b(it.map {
                    it.toGateInfo()
                })
            } else {
                FudaoRTLog.logFail(RtLogEvent.GATE_PING.eventTag(), -1, "")
                b_2.b(emptyList<GateInfo>())
            }
        }
    }

    /**
     * Only the id, address and audio address are carried over.
     */
    private fun TCPGateInfo.toGateInfo() = GateInfo(gateId, address, audioAddr)
}

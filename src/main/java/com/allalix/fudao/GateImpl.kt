/*
 * Fetches the TCP gate list from a ConfigDataSource that is resolved through Kodein, then logs it
 * and converts each entry to GateInfo. A non-empty list is logged as success with its JSON form
 * and then mapped. An empty list is logged as a failure with code -1 and emitted as an empty list,
 * not as an error.
 */
package com.allalix.fudao

import com.google.gson.Gson
import com.allalix.fudao.core.gateping.GateInfo
import com.allalix.fudao.core.gateping.IGate
import com.allalix.fudaolog.FudaoRTLog
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TCPGateInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.ConfigDataSource
import io.reactivex.Flowable
import org.kodein.di.TT
import org.kodein.di.direct

class GateImpl : IGate {

    /**
     * Lazy, so the Kodein lookup happens on the first fetchGateInfo call, not at construction.
     */
    private val repository: ConfigDataSource by lazy {
        DataSourceKodeinHolder.module.direct.Instance(TT(ConfigDataSourceToken()), null)
    }
    private val gson: Gson by lazy {
        Gson()
    }

    override fun fetchGateInfo(): Flowable<List<GateInfo>> {
        // Each upstream emission yields one mapped list; errors from loadTcpGateInfos pass through
        // flatMap without being logged here.
        return repository.loadTcpGateInfos().flatMap {
            if (it.isNotEmpty()) {
                FudaoRTLog.logGateSuccess("@", gson.toJson(it))
                Flowable.just(it.map {
                    it.toGateInfo()
                })
            } else {
                FudaoRTLog.logGateFailed("@", -1, "")
                Flowable.just(emptyList<GateInfo>())
            }
        }
    }

    /**
     * Only gateId, address and audioAddr are copied into GateInfo.
     */
    private fun TCPGateInfo.toGateInfo() = GateInfo(gateId, address, audioAddr)
}

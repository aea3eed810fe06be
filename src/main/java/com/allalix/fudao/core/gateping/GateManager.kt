/*
 * Fetches gates from the IGate source set in init, resolves each host to an IP, then lets
 * PingHelper order them by ping delay; fetchGates needs init to run first, as it reads data with
 * !!.
 */
package com.allalix.fudao.core.gateping

import android.app.Application
import android.content.Context
import android.util.Log
import com.allalix.fudao.core.CoreManager
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.net.InetAddress
import java.net.UnknownHostException

object GateManager {

    private val pingHelper by lazy { PingHelper() }

    private var data: IGate? = null

    fun init(context: Context, data: IGate) {
        // The cast requires the passed context to be the Application itself, otherwise it throws
        // ClassCastException.
        GatePingHelper.instance.init(context as Application)
        this.data = data
    }

    /**
     * Mutates and returns the same GateInfo; if the lookup fails the IP stays unset and ip() falls
     * back to the host from the address.
     */
    private fun resolveGate(gate: GateInfo): GateInfo {
        try {
            val address = InetAddress.getByName(gate.getOriginalIp())
            val ip = address.hostAddress
            gate.setIp(ip)
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        }
        if (CoreManager.config.isDebug) {
            Log.i("fudao-sdk", "GateManager after transform  gate == $gate")
        }
        return gate
    }

    private fun resolveGates(gateList: List<GateInfo>): List<GateInfo> {
        val list = ArrayList<GateInfo>(gateList.size)
        val iterator = gateList.iterator()
        while (iterator.hasNext()) {
            list.add(resolveGate(iterator.next()))
        }
        return list
    }

    /**
     * The work runs on the io scheduler, and an empty list is passed through with no lookup or
     * pinging.
     */
    fun fetchGates(): Flowable<List<GateInfo>> {
        return data!!.fetchGateInfo()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // 替换域名后测速排序
                    if (it.isNotEmpty()) {
                        pingHelper.pingAll(resolveGates(it))
                    } else {
                        Flowable.just(it)
                    }
                }
    }
}

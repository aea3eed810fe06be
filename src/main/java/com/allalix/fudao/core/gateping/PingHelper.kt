/*
 * Measures each gate's average round-trip time by running the system ping command and parsing its
 * summary line, then orders the gates with reachable ones first by ascending delay and unreachable
 * ones last. A delay of 0 marks a nonzero exit status, a last line without avg, or a caught I/O or
 * interrupt error. pingAll zips one single-item Flowable per gate into one ordered list and
 * reports the outcome to CoreManager.rtLog.
 */
package com.allalix.fudao.core.gateping

import android.util.Log
import com.google.gson.Gson
import com.allalix.fudao.core.CoreManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Function
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class PingHelper {

    private val gson: Gson by lazy { Gson() }

    private fun pingGate(gate: GateInfo): Flowable<PingResult> {
        // The blocking ping runs when the Flowable is subscribed, so zip pings the gates one after
        // another on its subscribing thread.
        return Flowable.create<PingResult>(FlowableOnSubscribe { emitter: FlowableEmitter<PingResult> ->
            val delay = ping(3, gate.ip(), 0.2f, 1)
            emitter.onNext(PingResult(gate, delay))
            emitter.onComplete()
        }, BackpressureStrategy.BUFFER)
    }

    private fun parseDelay(src: String?): Float =
            if (src == null) {
                0f
            } else {
                // For a summary line like 'rtt min/avg/max/mdev = 10.1/12.3/15.0/2.0 ms', the text
                // after the last '=' minus the two-character unit trims to '10.1/12.3/15.0/2.0',
                // and element 1, 12.3, is the average.
                val start = src.lastIndexOf("=") + 1
                val end = src.length - 2
                val realStr = src.substring(start, end)
                realStr.trim().split("/")[1].toFloat()
            }

    private fun ping(count: Int, host: String, timeout: Float, s_flag: Long): Float {
        // With the values from pingGate this sends three pings 0.2 s apart, each waiting at most 1
        // s for a reply.
        val cmd = "ping -c $count -i $timeout -W $s_flag $host"
        var result = 0f
        var srcString: String? = null

        var stdin: BufferedReader? = null
        try {
            val p = Runtime.getRuntime().exec(cmd)
            p.waitFor()
            val status = p.exitValue()
            if (status == 0) {
                stdin = BufferedReader(InputStreamReader(p.inputStream))
                // Only the last output line is kept, because the summary holding the averages is
                // printed last.
                var line: String? = stdin.readLine()
                while (line != null) {
                    srcString = line
                    line = stdin.readLine()
                }
                if (srcString!!.contains("avg")) {
                    result = parseDelay(srcString)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } finally {
            try {
                stdin?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        if (CoreManager.config.isDebug) {
            Log.i("fudao-sdk", "GateManager ping result == $result")
        }
        return result
    }

    fun pingAll(gateList: List<GateInfo>): Flowable<List<GateInfo>> {
        val list = gateList.map {
            pingGate(it)
        }
        return Flowable.zip(list, Function<Array<Any>, List<GateInfo>> { t ->
            val results = ArrayList<PingResult>(t.size)
            val t1 = t
            val iterator = t1.iterator()
            while (iterator.hasNext()) {
                results.add(iterator.next() as PingResult)
            }
            val result = results.toList()
            val compareResult = result.sortedWith(DelayComparator())
            val normalList = ArrayList<GateInfo>()
            val errorList = ArrayList<GateInfo>()
            for (item in compareResult) {
                if (CoreManager.config.isDebug) {
                    Log.i("fudao-sdk", "GateManager item = $item")
                }
                // Zero delays sort first but are moved to the tail here, so delays 12.3, 0 and 8.1
                // end up ordered 8.1, 12.3, then the unreachable gate.
                if (item.delay != 0f) {
                    normalList.add(item.host)
                } else {
                    errorList.add(item.host)
                }
            }
            //错误的加入尾部以尝试连接
            if (errorList.isNotEmpty()) {
                normalList.addAll(errorList)
            }

            normalList.forEach {
                if (CoreManager.config.isDebug) {
                    Log.i("fudao-sdk", "GateManager after filter item = $it")
                }
            }
            // Each gate yields exactly one result, so equal sizes mean every gate failed;
            // otherwise the unsorted input list is logged as JSON.
            if (errorList.isNotEmpty() && errorList.size == gateList.size) { //全部不通才提示
                CoreManager.rtLog?.onAllGatesUnreachable()
            } else {
                CoreManager.rtLog?.onGatesPinged(gateList = gson.toJson(gateList))
            }
            normalList.toList()
        })
    }

}

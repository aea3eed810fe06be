/*
 * Owns the gate connection shared by all registered services. It builds a ConnectManager with its
 * own callback, sends an auth packet on each connect, and routes each incoming packet either to
 * its gate handlers or to the Service registered under the packet's service number. Auth success
 * enables every service; auth failure and kickout close the connection and report through
 * errorCallback. Services send through PacketSender and hear back through the matching Service
 * hooks. The service map is a ConcurrentHashMap, whose weakly consistent iteration tolerates
 * registerService or clearServices changing it mid-loop.
 */
package com.allalix.fudao.core

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.google.gson.Gson
import com.allalix.fudao.core.gateping.GateManager
import com.allalix.fudao.tcp.Packet
import gate.Behavior
import gen.ServiceOuterClass
import java.util.concurrent.ConcurrentHashMap

internal class GateService(val config: SdkConfig, gateManager: GateManager) {

    /**
     * Registering a key that is already present replaces the earlier service.
     */
    private val services = ConcurrentHashMap<ServiceOuterClass.Service, Service>()
    private val connectManager = ConnectManager(config.getApplication(), ConnectCallback(), gateManager)
    private val authSocket = connectManager.authSocket
    /**
     * Built once from the user info given at construction and reused for the auth, heartbeat and
     * logout packets.
     */
    private val packetBuilder = GatePacketFactory(config.getUserInfo())

    /**
     * Left null, auth-failure and kickout messages are dropped; when set, it is always invoked
     * from a posted Runnable, not inside packet handling.
     */
    var errorCallback: ((String) -> Unit)? = null
    /**
     * Gate packets are handed to these handlers by the numbers PacketProcessor dispatches on.
     */
    private val dispatcher = PacketProcessor().apply {
        register(41102) { processAuthAck(it) }
        register(41104) { processHeartbeatAck(it) }
        register(41106) { processException(it) }
        register(41107) { processKickout(it) }
    }

    private fun processAuthAck(packet: Packet) {
        // The body must be a ByteArray; any other body type makes this cast throw
        // ClassCastException.
        val ack = Behavior.AuthAck.parseFrom(packet.body as ByteArray)
        if (ack.result == Behavior.AuthAck.AuthResult.Succ) {
            if (CoreManager.config.isDebug) {
                Log.i("fudao-sdk", "auth success")
            }
            // The socket is told of success before any service's onEnabled runs.
            authSocket.onAuthSuccess()
            if (config.isDebug)connectManager.handler.post {
                Toast.makeText(config.getApplication(), "gate auth success", Toast.LENGTH_SHORT).show()
            }
            CoreManager.rtLog?.authSuccess()
            // Each service is enabled inside its own try, so one throwing service does not stop
            // the rest; the error is only logged in debug builds.
            services.values.forEach {
                try {
                    it.onEnabled()
                } catch (t: Exception) {
                    if (CoreManager.config.isDebug) {
                        Log.e("fudao-sdk", "", t)
                    }
                }
            }
        } else {
            if (CoreManager.config.isDebug) {
                Log.i("fudao-sdk", "auth fail:${ack.message}")
            }
            CoreManager.rtLog?.authFail(code = ack.version, msg = ack.message, token = config.getUserInfo().token)
            // The connection is closed first, and the message is then posted to the connect
            // manager's handler.
            connectManager.close()
            connectManager.handler.post {
                errorCallback?.invoke("gate auth fail:${ack.message}")
            }

        }
    }

    /**
     * Gson is created on the first exception packet only.
     */
    private val gson by lazy { Gson() }

    private fun processException(packet: Packet) {
        val exception = Behavior.Exception.parseFrom(packet.body as ByteArray)
        CoreManager.rtLog?.logEvent(type = "gateException", content = gson.toJson(exception))
        if (CoreManager.config.isDebug) {
            Log.i("fudao-sdk", "processException:${exception.code},${exception.message}")
        }
        // UnAuth re-enables and UnUsable disables only the service named in the packet; a service
        // that is not registered is skipped, and any other code is only logged in debug builds.
        when (exception.code) {
            Behavior.Exception.Code.UnAuth -> services[exception.service]?.onEnabled()
            Behavior.Exception.Code.UnUsable -> services[exception.service]?.onDisabled()
            else -> if (CoreManager.config.isDebug) {
                Log.i("fudao-sdk", "gate其他异常" + exception.message)
            }
        }

    }

    /**
     * Nothing more is needed here, because onReceived has already refreshed the connection's
     * active time for this packet.
     */
    private fun processHeartbeatAck(packet: Packet) {

    }

    private fun processKickout(packet: Packet) {
        // The connection is closed before the body is parsed, and the message is then delivered on
        // the main looper.
        connectManager.close()

        CoreManager.rtLog?.kickout()
        val kickout = Behavior.Kickout.parseFrom(packet.body as ByteArray)
        val message = "被踢出(${kickout.reason.number})"
        Handler(Looper.getMainLooper()).post {
            errorCallback?.invoke(message)
        }
    }

    /**
     * Each registered service gets its own instance, but all of them write through the same
     * authSocket using send, whereas the auth, heartbeat and logout packets use sendDirect.
     */
    inner class PacketSender : Sender {
        override fun send(packet: Packet) {
            connectManager.authSocket.send(packet)
        }
    }



    private inner class ConnectCallback : ConnectManager.Callback {

        override fun onReceived(packet: Packet) {
            if (CoreManager.config.isDebug) {
                Log.i("fudao-sdk", "onReceived:${describePacket(packet)}")
            }
            // Every received packet, gate or service, refreshes the active time before it is
            // routed.
            connectManager.refreshActiveTime()
            if (packet.service == 4) {//gate
                dispatcher.dispatch(packet)
            } else {
                // forNumber yields null for a number with no enum constant, and such a packet is
                // dropped.
                val service = ServiceOuterClass.Service.forNumber(packet.service) ?: return
                services[service]?.apply {
                    try {
                        onReceived2(packet)
                    } catch (t: Exception) {
                        if (CoreManager.config.isDebug) {
                            Log.e("fudao-sdk", "", t)
                        }
                    }
                }
            }
        }

        /**
         * An unauthorized packet reaches its service through onSendFail, so services handle it
         * exactly like a failed send.
         */
        override fun onUnauthorized(packet: Packet) {

            if (CoreManager.config.isDebug) {
                Log.i("fudao-sdk", "onUnauthorized:${describePacket(packet)}")
            }
            val service = ServiceOuterClass.Service.forNumber(packet.service)
            services[service]?.apply {
                try {
                    onSendFail(packet)
                } catch (t: Exception) {
                    if (CoreManager.config.isDebug) {
                        Log.e("fudao-sdk", "", t)
                    }
                }
            }
        }

        override fun onSendFail(packet: Packet) {
            if (CoreManager.config.isDebug) {
                Log.i("fudao-sdk", "onSendFail:${describePacket(packet)}")
            }
            val service = ServiceOuterClass.Service.forNumber(packet.service)
            services[service]?.apply {
                try {
                    onSendFail(packet)
                } catch (t: Exception) {
                    if (CoreManager.config.isDebug) {
                        Log.e("fudao-sdk", "", t)
                    }
                }
            }
        }

        override fun onDisconnected() {
            if (CoreManager.config.isDebug) {
                Log.i("fudao-sdk", "onDisConnected")
            }
            // Each service is notified in its own try, so an exception in one does not skip the
            // others.
            services.values.forEach {
                try {
                    it.onDisconnected()
                } catch (t: Exception) {
                    if (CoreManager.config.isDebug) {
                        Log.e("fudao-sdk", "", t)
                    }
                }
            }
        }

        /**
         * Each connect authenticates with freshly built client info, which re-reads the network
         * type; services are enabled only later, when a successful AuthAck arrives.
         */
        override fun onConnected() {
            if (CoreManager.config.isDebug) {
                Log.i("fudao-sdk", "onConnected")
            }
            val packet = packetBuilder.createAuthPacket(config.buildClientInfo())
            authSocket.sendDirect(packet)
        }

        override fun onHandshake() {
            // A handshake is answered directly with a heartbeat packet.
            authSocket.sendDirect(packetBuilder.createHeartbeatPacket())
        }

        override fun onSent(packet: Packet) {
            if (CoreManager.config.isDebug) {
                Log.i("fudao-sdk", "onSent:${describePacket(packet)}")
            }
            val service = ServiceOuterClass.Service.forNumber(packet.service)
            services[service]?.apply {
                try {
                    // A successful send is reported to the owning service as onPacket.
                    onPacket(packet)
                } catch (t: Exception) {
                    if (CoreManager.config.isDebug) {
                        Log.e("fudao-sdk", "", t)
                    }
                }
            }
        }

    }

    fun login(){
        // The logout packet is sent before close so it still goes out on the open socket; then the
        // gate is connected afresh, and the new connection authenticates with the current token.
        authSocket.sendDirect(packetBuilder.createLogoutPacket())
        connectManager.close()
        connectManager.connect()
    }

    fun disconnect(){
        connectManager.disconnect()
    }

    fun registerService(key: ServiceOuterClass.Service, service: Service) {
        services[key] = service
        // attach runs after the service is in the map; a service registered after authentication
        // is not enabled here, only by a later AuthAck or UnAuth exception packet.
        service.attach(config, PacketSender())
    }

    fun clearServices() {
        // Services are dropped without onDisconnected or onDisabled being called, and the
        // connection stays open.
        services.clear()
    }



}

// Stand-in for the app's TCP gate (what GateService connects to through ConfigDataSource's gate
// list) and the IM service behind it, on 127.0.0.1. The gate (service 4) authenticates a
// connection by its token, answers heartbeats, logs out and kicks out an older connection of the
// same token. IM packets (service 3) need an authenticated connection: IM login, messages kept in
// memory between users and handed to the receiver's logged-in connections (or listed to it at its
// next login), delivery and read receipts, and an IM kick-out when the same user logs in again
// elsewhere. Packets of services it does not serve are answered with an UnUsable exception.
package standin.gate

import com.google.protobuf.MessageLite
import gate.Behavior
import gen.ServiceOuterClass.Service
import messaging.CancelAuthAck
import messaging.Control
import messaging.Message
import messaging.MsgDelivered
import messaging.MsgDeliveredResp
import messaging.MsgList
import messaging.MsgRead
import messaging.MsgReadResp
import messaging.MsgResp
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * [tokenCheck] decides whether a gate or IM token is valid (the start command hands it the HTTP
 * stand-in's sessions); [idleTimeoutMs] closes a connection that sends nothing, not even a
 * heartbeat, for that long.
 */
class StandinGate(
    private val tokenCheck: (String) -> Boolean = { it.isNotEmpty() },
    private val idleTimeoutMs: Int = 30_000
) {

    /** A message as the gate keeps it: the item as delivered (body = server id, sequence = seconds). */
    class Stored(val item: Message.MsgItem) {
        var delivered = false
        var read = false
        val serverMsgId: String get() = item.body
        val from: String get() = item.fromUser
        val to: String get() = item.toUser
    }

    private inner class Connection(val socket: Socket) {
        @Volatile var gateToken: String? = null
        @Volatile var imUser: String? = null

        fun send(service: Int, group: Int, type: Int, message: MessageLite) {
            try {
                synchronized(this) { Frame.of(service, group, type, message).writeTo(socket.getOutputStream()) }
            } catch (e: IOException) {
                close()
            }
        }

        fun close() {
            connections.remove(this)
            try {
                socket.close()
            } catch (ignored: IOException) {
            }
        }
    }

    private var server: ServerSocket? = null
    private val connections = CopyOnWriteArrayList<Connection>()
    private val messages = ArrayList<Stored>()

    /** Binds 127.0.0.1 on a free port and returns it; a running gate returns its port. */
    @Synchronized
    fun start(): Int {
        server?.let { return it.localPort }
        val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        server = socket
        Thread({ accept(socket) }, "standin-gate").apply { isDaemon = true }.start()
        return socket.localPort
    }

    @Synchronized
    fun stop() {
        server?.close()
        server = null
        connections.forEach { it.close() }
        synchronized(messages) { messages.clear() }
    }

    // ---- hooks for tests

    /** The messages kept between two users, in the order they were sent. */
    fun messagesBetween(a: String, b: String): List<Stored> = synchronized(messages) {
        messages.filter { (it.from == a && it.to == b) || (it.from == b && it.to == a) }
    }

    /** The messages [user] sent or was sent, in the order they were sent. */
    fun messagesOf(user: String): List<Stored> = synchronized(messages) {
        messages.filter { it.from == user || it.to == user }
    }

    /**
     * Keeps a text message as if [from] had sent it [secondsAgo] ago while [to] was away, or, when
     * [read], as one [to] has had and read since.
     */
    fun keep(from: String, to: String, text: String, secondsAgo: Int = 0, read: Boolean = false): Stored {
        val seconds = (System.currentTimeMillis() / 1000).toInt() - secondsAgo
        val stored = Stored(Message.MsgItem.newBuilder().setFromUser(from).setToUser(to).setMsgId(text)
            .setContentType(Message.MsgItem.ContentType.TEXT).setExtra(UUID.randomUUID().toString())
            .setBody(UUID.randomUUID().toString()).setSequence(seconds).build())
        stored.delivered = read
        stored.read = read
        synchronized(messages) { messages.add(stored) }
        return stored
    }

    /** Users logged in to IM right now. */
    fun imUsers(): Set<String> = connections.mapNotNull { it.imUser }.toSet()

    private fun accept(socket: ServerSocket) {
        while (!socket.isClosed) {
            val client = try {
                socket.accept()
            } catch (e: IOException) {
                return
            }
            val connection = Connection(client)
            connections.add(connection)
            Thread({ serve(connection) }, "standin-gate-connection").apply { isDaemon = true }.start()
        }
    }

    private fun serve(connection: Connection) {
        try {
            connection.socket.soTimeout = idleTimeoutMs
            val input = connection.socket.getInputStream()
            while (!connection.socket.isClosed) {
                val frame = Frame.readFrom(input)
                when {
                    frame.service == GATE -> onGate(connection, frame)
                    connection.gateToken == null -> connection.send(GATE, BEHAVIOR, BH_EXCEPTION,
                        exception(Behavior.Exception.Code.UnAuth, frame.service, "gate auth first"))
                    frame.service == IM -> onIm(connection, frame)
                    else -> connection.send(GATE, BEHAVIOR, BH_EXCEPTION,
                        exception(Behavior.Exception.Code.UnUsable, frame.service, "service not served"))
                }
            }
        } catch (e: IOException) {
            // end of stream, idle timeout or a closed socket: the connection ends
        } finally {
            connection.close()
        }
    }

    private fun exception(code: Behavior.Exception.Code, service: Int, message: String) =
        Behavior.Exception.newBuilder().setCode(code).setServiceValue(service).setMessage(message).build()

    // ---- the gate's own packets (service 4, group 1)

    private fun onGate(connection: Connection, frame: Frame) {
        when (frame.type) {
            BH_AUTH -> {
                val token = gate.Auth.parseFrom(frame.body).token
                if (!tokenCheck(token)) {
                    connection.send(GATE, BEHAVIOR, BH_AUTH_ACK, Behavior.AuthAck.newBuilder()
                        .setResult(Behavior.AuthAck.AuthResult.Fail).setMessage("invalid token").build())
                    return
                }
                // The older connection loses its auth and is told; closing it is left to its client.
                connections.filter { it !== connection && it.gateToken == token }.forEach {
                    it.gateToken = null
                    it.imUser = null
                    it.send(GATE, BEHAVIOR, BH_KICKOUT,
                        Behavior.Kickout.newBuilder().setReason(Behavior.Kickout.Reason.ReLogin).build())
                }
                connection.gateToken = token
                connection.send(GATE, BEHAVIOR, BH_AUTH_ACK,
                    Behavior.AuthAck.newBuilder().setResult(Behavior.AuthAck.AuthResult.Succ).build())
            }
            BH_HEARTBEAT -> connection.send(GATE, BEHAVIOR, BH_HEARTBEAT_ACK, gate.Heartbeat.getDefaultInstance())
            BH_LOGOUT -> connection.close()
        }
    }

    // ---- IM (service 3): group 1 control, group 2 messages; the type alone names the packet

    private fun onIm(connection: Connection, frame: Frame) {
        val user = connection.imUser
        if (frame.type != CTR_AUTH && user == null) {
            connection.send(GATE, BEHAVIOR, BH_EXCEPTION,
                exception(Behavior.Exception.Code.UnAuth, IM, "IM login first"))
            return
        }
        when (frame.type) {
            CTR_AUTH -> imLogin(connection, messaging.Auth.parseFrom(frame.body))
            CTR_CANCEL_AUTH -> {
                connection.imUser = null
                connection.send(IM, CONTROL, CTR_CANCEL_AUTH_ACK,
                    CancelAuthAck.newBuilder().setRes(result(Message.ResultResp.Result.SUCC)).build())
            }
            MSG_ITEM -> receive(connection, user!!, Message.MsgItem.parseFrom(frame.body))
            MSG_DELIVERED -> {
                val ids = MsgDelivered.parseFrom(frame.body).idsList.toSet()
                synchronized(messages) { messages.filter { it.to == user && it.serverMsgId in ids }.forEach { it.delivered = true } }
                connection.send(IM, MESSAGE, MSG_DELIVERED_RESP, MsgDeliveredResp.getDefaultInstance())
            }
            MSG_READ -> markRead(connection, user!!, MsgRead.parseFrom(frame.body))
        }
    }

    private fun imLogin(connection: Connection, auth: messaging.Auth) {
        val user = auth.userInfo.name
        if (user.isEmpty() || !tokenCheck(auth.token)) {
            connection.send(IM, CONTROL, CTR_AUTH_ACK,
                Control.AuthAck.newBuilder().setResult(Control.AuthAck.Result.Fail).build())
            return
        }
        connections.filter { it !== connection && it.imUser == user }.forEach {
            it.imUser = null
            it.send(IM, CONTROL, CTR_KICKOUT, Control.Kickout.getDefaultInstance())
        }
        connection.imUser = user
        connection.send(IM, CONTROL, CTR_AUTH_ACK, Control.AuthAck.newBuilder()
            .setResult(Control.AuthAck.Result.Succ)
            .setSessionId(UUID.randomUUID().toString())
            .setDeviceName(auth.deviceInfo.manufacturer).build())
        val waiting = synchronized(messages) { messages.filter { it.to == user && !it.delivered }.map { it.item } }
        if (waiting.isNotEmpty()) {
            connection.send(IM, MESSAGE, MSG_LIST, MsgList.newBuilder().addAllItems(waiting).build())
        }
    }

    /** A new message from [user]: kept, answered with its server id and time, handed to the receiver. */
    private fun receive(connection: Connection, user: String, item: Message.MsgItem) {
        if (item.fromUser != user || item.toUser.isEmpty()) {
            connection.send(IM, MESSAGE, MSG_RESP, MsgResp.newBuilder()
                .setRes(result(Message.ResultResp.Result.FAIL)).setClientMsgID(item.extra).build())
            return
        }
        val seconds = (System.currentTimeMillis() / 1000).toInt()
        val stored = Stored(item.toBuilder().setBody(UUID.randomUUID().toString()).setSequence(seconds).build())
        synchronized(messages) { messages.add(stored) }
        connection.send(IM, MESSAGE, MSG_RESP, MsgResp.newBuilder()
            .setRes(result(Message.ResultResp.Result.SUCC))
            .setServerMsgID(stored.serverMsgId)
            .setClientMsgID(item.extra)
            .setTimestamp(seconds).build())
        connections.filter { it.imUser == stored.to }.forEach { it.send(IM, MESSAGE, MSG_ITEM, stored.item) }
    }

    /** [user] has read messages sent to it: it gets the ids back, and each sender online is told. */
    private fun markRead(connection: Connection, user: String, read: MsgRead) {
        val ids = read.idsList.toSet()
        val marked = synchronized(messages) {
            messages.filter { it.to == user && it.serverMsgId in ids }.onEach { it.read = true }
        }
        connection.send(IM, MESSAGE, MSG_READ_RESP, MsgReadResp.newBuilder()
            .setRes(result(Message.ResultResp.Result.SUCC))
            .addAllServerMsgID(marked.map { it.serverMsgId }).build())
        marked.groupBy { it.from }.forEach { (sender, list) ->
            val notice = MsgRead.newBuilder().addAllIds(list.map { it.serverMsgId })
                .setCount(list.size).setSender(sender).setContent(user).build()
            connections.filter { it.imUser == sender }.forEach { it.send(IM, MESSAGE, MSG_READ, notice) }
        }
    }

    private fun result(result: Message.ResultResp.Result) = Message.ResultResp.newBuilder().setResult(result).build()

    companion object {
        private val GATE = Service.Gate.number
        private val IM = Service.IM.number
        private val BEHAVIOR = gate.Base.Group.Behavior.number
        private val BH_AUTH = gate.Base.Type.BH_Auth.number
        private val BH_AUTH_ACK = gate.Base.Type.BH_AuthAck.number
        private val BH_HEARTBEAT = gate.Base.Type.BH_Heartbeat.number
        private val BH_HEARTBEAT_ACK = gate.Base.Type.BH_heartbeatAck.number
        private val BH_LOGOUT = gate.Base.Type.BH_Logout.number
        private val BH_EXCEPTION = gate.Base.Type.BH_Exception.number
        private val BH_KICKOUT = gate.Base.Type.BH_Kickout.number
        private val CONTROL = messaging.Base.Group.Control.number
        private val MESSAGE = messaging.Base.Group.Message.number
        private val CTR_AUTH = messaging.Base.Type.CTR_Auth.number
        private val CTR_AUTH_ACK = messaging.Base.Type.CTR_AuthAck.number
        private val CTR_CANCEL_AUTH = messaging.Base.Type.CTR_CancelAuth.number
        private val CTR_CANCEL_AUTH_ACK = messaging.Base.Type.CTR_CancelAuthAck.number
        private val CTR_KICKOUT = messaging.Base.Type.CTR_Kickout.number
        private val MSG_ITEM = messaging.Base.Type.Msg_Item.number
        private val MSG_RESP = messaging.Base.Type.Msg_Resp.number
        private val MSG_DELIVERED = messaging.Base.Type.Msg_Delivered.number
        private val MSG_DELIVERED_RESP = messaging.Base.Type.Msg_DeliveredResp.number
        private val MSG_READ = messaging.Base.Type.Msg_Read.number
        private val MSG_READ_RESP = messaging.Base.Type.Msg_ReadResp.number
        private val MSG_LIST = messaging.Base.Type.Msg_List.number
    }
}

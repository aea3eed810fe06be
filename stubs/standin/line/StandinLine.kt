// Stand-in for the old app's tutoring line server (what com.jalmetor.NetLib.FudaoNetlib connects
// to: the site configuration's "msg-server", a teacher's "teacher/server"), on 127.0.0.1. One
// package a line, "type|a#b#c". A user logs in with the site's session ("Login|name#sid#usertype":
// "VersionRes|<lowest build>" and "LoginRes|0", or "LoginRes|1#reason"); a second login of the same
// user closes the first ("Closed|10"). A student asks an online, free teacher ("AskTeacher|teacher#…
// #picture"), who is rung ("SetStudent|student#type") and accepts or refuses. An accepted ask opens a
// session: both get "SessionId|id#teacher#student#audioSid", the teacher "SetDesktop|<the picture>";
// then each package one side sends goes to the other (strokes, images, rotations, stars, …), "Local"
// is acknowledged ("SyncConnAck"), audio start and stop are answered 0, "ToBeActive" gives the board
// to its sender ("SetActive|1", the other "SetActive|0"). Closing ends the session or the waiting
// ask and the other side is told ("Closed|0"; "Closed|104" when its connection dropped). A teacher's
// "AnswerQuestion" (a question taken on the site) is answered "AnswerQuestionRes|0".
package standin.line

import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * [loginCheck] gives the login name of the account that (name, site sid, user type) logs in, or null
 * when it may not; [lowestBuild] is the oldest client build served.
 */
class StandinLine(private val loginCheck: (String, String, String) -> String?, private val lowestBuild: () -> Int) {

    private inner class Connection(val socket: Socket) {
        @Volatile var user: String? = null
        @Volatile var userType = ""
        @Volatile var session: Session? = null

        fun send(type: String, vararg params: String) {
            try {
                synchronized(this) {
                    socket.getOutputStream().write("$type|${params.joinToString("#")}\n".toByteArray(Charsets.UTF_8))
                    socket.getOutputStream().flush()
                }
            } catch (e: IOException) {
                close()
            }
        }

        fun close() {
            try {
                socket.close()
            } catch (ignored: IOException) {
            }
        }
    }

    private class Session(val id: String, val teacher: Connection, val student: Connection, val audioSid: Int) {
        fun peer(of: Connection) = if (of === teacher) student else teacher
    }

    /** A student's ask, waiting for the teacher's answer. */
    private class Ask(val student: Connection, val picture: String)

    private var server: ServerSocket? = null
    private val connections = CopyOnWriteArrayList<Connection>()
    private val asks = HashMap<Connection, Ask>()
    private var nextAudioSid = 1
    /** The teacher and student (login names) of each session opened, by session id, as the site's lesson calls ask. */
    val tutored = java.util.concurrent.ConcurrentHashMap<String, Pair<String, String>>()

    /** Binds 127.0.0.1 on a free port and returns it; a running line returns its port. */
    @Synchronized
    fun start(): Int {
        server?.let { return it.localPort }
        val socket = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        server = socket
        Thread({ accept(socket) }, "standin-line").apply { isDaemon = true }.start()
        return socket.localPort
    }

    /** The port it listens on, while it runs. */
    val port: Int?
        get() = server?.localPort

    @Synchronized
    fun stop() {
        server?.close()
        server = null
        connections.forEach { it.close() }
    }

    /** The site's teacher status of [user] on the line: 0 offline, 2 free, 3 tutoring. */
    fun status(user: String): Int {
        val mine = connections.filter { it.user == user }
        return if (mine.isEmpty()) 0 else if (mine.any { it.session != null }) 3 else 2
    }

    private fun accept(socket: ServerSocket) {
        while (!socket.isClosed) {
            val client = try {
                socket.accept()
            } catch (e: IOException) {
                return
            }
            val connection = Connection(client)
            connections.add(connection)
            Thread({ serve(connection) }, "standin-line-connection").apply { isDaemon = true }.start()
        }
    }

    private fun serve(connection: Connection) {
        try {
            val reader = connection.socket.getInputStream().bufferedReader(Charsets.UTF_8)
            while (true) {
                val line = reader.readLine() ?: break
                val type = line.substringBefore("|")
                synchronized(this) { onPackage(connection, type, line.substringAfter("|", "").split("#"), line) }
            }
        } catch (e: IOException) {
            // end of stream or a closed socket: the connection ends
        } finally {
            synchronized(this) { leave(connection, "104") }
            connections.remove(connection)
            connection.close()
        }
    }

    private fun onPackage(connection: Connection, type: String, params: List<String>, line: String) {
        if (type == "Login") return login(connection, params)
        val user = connection.user ?: return connection.send("Closed", "11")
        val session = connection.session
        when (type) {
            "AskTeacher" -> {
                val teacher = connections.firstOrNull { it.user == params[0] && it.userType == "1" }
                if (teacher == null || teacher.session != null || asks.containsKey(teacher) || session != null) {
                    connection.send("Closed", "0")
                } else {
                    asks[teacher] = Ask(connection, params.getOrElse(5) { "" })
                    teacher.send("SetStudent", user, params.getOrElse(2) { "0" })
                }
            }
            "AcceptStudent", "RefuseStudent" -> {
                val ask = asks[connection]?.takeIf { it.student.user == params[0] } ?: return
                asks.remove(connection)
                if (type == "RefuseStudent") return ask.student.send("Closed", "0")
                val opened = Session(UUID.randomUUID().toString(), connection, ask.student, nextAudioSid++)
                connection.session = opened
                tutored[opened.id] = user to ask.student.user!!
                ask.student.session = opened
                for (side in listOf(connection, ask.student)) {
                    side.send("SessionId", opened.id, user, ask.student.user!!, opened.audioSid.toString())
                }
                connection.send("SetDesktop", ask.picture)
            }
            "AnswerQuestion" -> connection.send("AnswerQuestionRes", if (connection.userType == "1") "0" else "1#只有老师可以答题")
            "Local" -> connection.send("SyncConnAck", params[0])
            "StartAudio", "StopAudio" -> connection.send(type + "Res", if (session != null) "0" else "1")
            "ToBeActive" -> if (session != null) {
                connection.send("SetActive", "1")
                session.peer(connection).send("SetActive", "0")
            }
            "Close", "CloseWithNoAnswer", "FinishAnswer", "ToClose" -> leave(connection, "0")
            else -> session?.peer(connection)?.send(type, line.substringAfter("|", ""))
        }
    }

    private fun login(connection: Connection, params: List<String>) {
        val name = (if (params.size < 3) null else loginCheck(params[0], params[1], params[2]))
            ?: return connection.send("LoginRes", "1", "登录失败")
        connections.filter { it !== connection && it.user == name }.forEach {
            it.send("Closed", "10")
            leave(it, "104")
            it.user = null
            it.close()
        }
        connection.user = name
        connection.userType = params[2]
        connection.send("VersionRes", lowestBuild().toString())
        connection.send("LoginRes", "0")
    }

    /** [connection] leaves its session or ask; the other side is told why ([reason]). */
    private fun leave(connection: Connection, reason: String) {
        connection.session?.let { session ->
            val peer = session.peer(connection)
            connection.session = null
            peer.session = null
            peer.send("Closed", reason)
        }
        asks.remove(connection)?.student?.send("Closed", reason)
        asks.entries.firstOrNull { it.value.student === connection }?.let {
            asks.remove(it.key)
            it.key.send("Closed", reason)
        }
    }
}

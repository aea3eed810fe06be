// Stand-in for the IM's HTTP side on teacher.learning.example (IMDataService): a user's message
// history with another user and contacts (one per user they exchanged messages with: the last
// message, the unread count), read from the messages the stand-in gate keeps, and the user cards
// of teachers and students.
package standin

import standin.gate.StandinGate

class IMPart : Part {

    override fun register(routes: Routes, store: Store) {
        val api = "teacher.learning.example/v1"

        // Messages with {username} older than startTime (the newest when startTime is not above 0), newest first.
        routes.get("$api/messages/records-rpc/{username}") { call ->
            val me = call.requireAccount().loginName
            val peer = call.required("username")
            val before = call.param("startTime")?.toLongOrNull() ?: 0L
            val limit = call.int("limit", 20)
            val records = messagesOf(me)
                .filter { it.from == peer || it.to == peer }
                .filter { before <= 0 || time(it) < before }
                .sortedByDescending { time(it) }
                .take(limit)
                .map { record(it) }
            ok(records)
        }

        // One contact per peer, the latest conversation first; a page of size older than startTime.
        routes.get("$api/messages/contacts-rpc") { call ->
            val me = call.requireAccount().loginName
            val before = call.param("startTime")?.toLongOrNull() ?: 0L
            val size = call.int("size", 20)
            val contacts = messagesOf(me)
                .groupBy { if (it.from == me) it.to else it.from }
                .map { (peer, list) -> peer to list }
                .filter { (_, list) -> before <= 0 || list.maxOf { time(it) } < before }
                .sortedByDescending { (_, list) -> list.maxOf { time(it) } }
                .take(size)
                .map { (peer, list) -> contact(store, me, peer, list) }
            ok(contacts)
        }

        routes.get("$api/teachers/{username}/user-info") { call ->
            call.requireAccount()
            ok(userCard(store.findAccount(TEACHER, call.required("username")) ?: throw Refusal(4004, "用户不存在")))
        }

        routes.get("$api/students/{username}/user-info") { call ->
            call.requireAccount()
            ok(userCard(store.findAccount(STUDENT, call.required("username")) ?: throw Refusal(4004, "用户不存在")))
        }
    }

    private fun messagesOf(user: String): List<StandinGate.Stored> = StandInServer.gate?.messagesOf(user).orEmpty()

    /**
     * msgTime here is the message's sequence number times 1000, not the moment it was sent, so
     * sequence 7 gives 7000; the IM server reports the time each message was sent instead. The
     * startTime filters of both routes compare against this same scale.
     */
    private fun time(message: StandinGate.Stored): Long = message.item.sequence * 1000L

    private fun type(message: StandinGate.Stored): String = when (message.item.contentTypeValue) {
        1 -> "text"
        2 -> "image"
        3 -> "doc"
        else -> "unknown"
    }

    private fun record(message: StandinGate.Stored) = mapOf(
        "msgId" to message.serverMsgId,
        "sender" to message.from,
        "receiver" to message.to,
        "content" to message.item.msgId,
        "msgType" to type(message),
        "msgTime" to time(message),
        "isRead" to message.read
    )

    private fun contact(store: Store, me: String, peer: String, messages: List<StandinGate.Stored>): Map<String, Any> {
        val account = store.findAccount(TEACHER, peer) ?: store.findAccount(STUDENT, peer) ?: store.findAccount(PARENT, peer)
        val last = messages.maxByOrNull { time(it) }!!
        return mapOf(
            "sessionId" to peer,
            "username" to peer,
            "realname" to (account?.familyName ?: ""),
            "avatar" to (account?.avatar ?: ""),
            "unReadSize" to messages.count { it.to == me && !it.read },
            "displayName" to (account?.name ?: ""),
            "lastMsg" to mapOf(
                "msgId" to last.serverMsgId,
                "sender" to last.from,
                "receiver" to last.to,
                "content" to last.item.msgId,
                "msgType" to type(last),
                "msgTime" to time(last)
            )
        )
    }

    private fun userCard(account: Account) = mapOf(
        "id" to account.id,
        "avatar" to account.avatar,
        "realname" to account.familyName,
        "userName" to account.loginName,
        "displayName" to account.name
    )

    companion object {
        private const val TEACHER = 1
        private const val STUDENT = 2
        private const val PARENT = 3
    }
}

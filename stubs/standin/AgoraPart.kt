// Stand-in for Agora's servers (RTM and RTC), which the classroom's stand-in SDK (stubs/io/agora)
// reaches under the host agora.stand-in: RTM logins (one live login per user: a second one kicks
// the first out), channels, their members and messages, call invitations (sent, answered,
// cancelled, expired), and RTC channels with each user's role and mute and camera states. Each
// side reads its events by polling; tokens are checked against those the classroom part issued.
package standin

import com.google.gson.JsonObject
import java.util.UUID

class AgoraPart : Part {

    override fun register(routes: Routes, store: Store) {
        val live = Live.of(store)
        val host = "agora.stand-in"
        // every call may leave events for the other side: wake the polls waiting on the store
        fun post(path: String, handler: (Call) -> Reply) =
            routes.post(path) { call -> handler(call).also { (store as Object).notifyAll() } }

        // ---- RTM

        post("$host/rtm/login") { call ->
            val uid = call.required("uid")
            // A token passes only if it equals the string the classroom stored for the account
            // name; Agora's servers instead verify a token signed with the project's app
            // certificate, including its expiry.
            if (live.rtmTokens[live.rtmName(uid)] != call.string("token")) throw Refusal(5, "invalid token")
            live.rtmByUid(uid)?.let { old ->
                old.push(event("connection", "state" to 5, "reason" to 8))
                live.dropRtm(old, kicked = true)
            }
            val session = RtmSession(UUID.randomUUID().toString(), uid)
            live.rtmSessions[session.id] = session
            ok(mapOf("session" to session.id))
        }

        post("$host/rtm/logout") { call ->
            live.rtmSessions[call.string("session")]?.let { live.dropRtm(it) }
            ok()
        }

        post("$host/rtm/renew") { call ->
            val session = live.rtm(call)
            if (live.rtmTokens[live.rtmName(session.uid)] != call.string("token")) throw Refusal(5, "invalid token")
            ok()
        }

        // a session kicked out by a second login is kept until its last poll takes the news
        post("$host/rtm/events") { call ->
            val session = live.rtmSessions[call.string("session")] ?: throw Refusal(101, "not logged in")
            ok(mapOf("events" to live.poll(store, session)))
        }

        post("$host/rtm/join") { call ->
            val session = live.rtm(call)
            val channel = call.required("channel")
            val members = live.rtmChannels.getOrPut(channel) { LinkedHashSet() }
            if (members.add(session)) {
                session.channels.add(channel)
                members.filter { it !== session }.forEach { it.push(event("member_joined", "channel" to channel, "uid" to session.uid)) }
                members.forEach { it.push(event("member_count", "channel" to channel, "count" to members.size)) }
            }
            ok()
        }

        post("$host/rtm/leave") { call ->
            live.leaveRtmChannel(live.rtm(call), call.required("channel"))
            ok()
        }

        post("$host/rtm/members") { call ->
            val session = live.rtm(call)
            val members = live.rtmChannels[call.required("channel")].orEmpty()
            if (session !in members) throw Refusal(2, "not in channel")
            ok(mapOf("members" to members.map { it.uid }))
        }

        post("$host/rtm/send") { call ->
            val session = live.rtm(call)
            val channel = call.required("channel")
            val members = live.rtmChannels[channel].orEmpty()
            if (session !in members) throw Refusal(5, "not in channel")
            val text = call.string("text")
            live.messages.add(RtmMessageRecord(channel, session.uid, text))
            members.filter { it !== session }.forEach {
                it.push(event("channel_message", "channel" to channel, "from" to session.uid, "text" to text))
            }
            ok()
        }

        post("$host/rtm/invite") { call ->
            val caller = live.rtm(call)
            val invite = Invite(UUID.randomUUID().toString(), caller, call.required("callee"), call.string("content"), store.clock())
            live.invites[invite.id] = invite
            val callee = live.rtmByUid(invite.calleeUid)
            if (callee == null) {
                live.invites.remove(invite.id)
                caller.push(event("local_failure", "id" to invite.id, "code" to 1))
            } else {
                invite.callee = callee
                callee.push(event("remote_received", "id" to invite.id, "caller" to caller.uid, "content" to invite.content))
                caller.push(event("local_received_by_peer", "id" to invite.id))
            }
            ok(mapOf("id" to invite.id))
        }

        post("$host/rtm/invite/cancel") { call ->
            val invite = live.invite(call) { it.caller === live.rtm(call) }
            invite.callee?.push(event("remote_canceled", "id" to invite.id))
            invite.caller.push(event("local_canceled", "id" to invite.id))
            ok()
        }

        post("$host/rtm/invite/accept") { call ->
            val invite = live.invite(call) { it.callee === live.rtm(call) }
            invite.caller.push(event("local_accepted", "id" to invite.id, "response" to call.string("response")))
            invite.callee?.push(event("remote_accepted", "id" to invite.id))
            ok()
        }

        post("$host/rtm/invite/refuse") { call ->
            val invite = live.invite(call) { it.callee === live.rtm(call) }
            invite.caller.push(event("local_refused", "id" to invite.id, "response" to call.string("response")))
            invite.callee?.push(event("remote_refused", "id" to invite.id))
            ok()
        }

        // ---- RTC

        post("$host/rtc/join") { call ->
            val channel = call.required("channel")
            var uid = call.int("uid")
            // A uid of 0 is replaced by the next number from 900001 upward before the token
            // lookup, so the token must be stored under that number (for example "room#900001");
            // Agora accepts a token built for uid 0 whatever uid the user ends up with.
            if (uid == 0) uid = live.nextRtcUid++
            if (live.rtcTokens["$channel#$uid"] != call.string("token")) throw Refusal(110, "invalid token")
            val members = live.rtcChannels.getOrPut(channel) { LinkedHashMap() }
            members[uid]?.let { old ->
                old.push(event("connection", "state" to 5, "reason" to 3))
                live.dropRtc(old)
            }
            val member = RtcMember(UUID.randomUUID().toString(), channel, uid)
            member.read(call)
            val others = members.values.toList()
            members[uid] = member
            live.rtcSessions[member.id] = member
            others.filter { it.broadcaster }.forEach { member.pushAppearance(it) }
            if (member.broadcaster) others.forEach { it.pushAppearance(member) }
            ok(mapOf("session" to member.id, "uid" to uid))
        }

        post("$host/rtc/leave") { call ->
            live.rtcSessions[call.string("session")]?.let { live.dropRtc(it) }
            ok()
        }

        post("$host/rtc/renew") { call ->
            val member = live.rtc(call)
            if (live.rtcTokens["${member.channel}#${member.uid}"] != call.string("token")) throw Refusal(110, "invalid token")
            ok()
        }

        post("$host/rtc/events") { call -> ok(mapOf("events" to live.poll(store, live.rtc(call)))) }

        post("$host/rtc/state") { call ->
            val member = live.rtc(call)
            val before = member.copyState()
            member.read(call)
            val others = live.rtcChannels[member.channel].orEmpty().values.filter { it !== member }
            others.forEach { it.pushChanges(member, before) }
            ok()
        }
    }

    private fun event(type: String, vararg values: Pair<String, Any>): JsonObject =
        JsonObject().apply {
            addProperty("type", type)
            values.forEach { (k, v) ->
                when (v) {
                    is Number -> addProperty(k, v)
                    is Boolean -> addProperty(k, v)
                    else -> addProperty(k, v.toString())
                }
            }
        }

    private fun RtcMember.pushAppearance(of: RtcMember) {
        push(event("user_joined", "uid" to of.uid))
        if (of.audioMuted) push(event("mute_audio", "uid" to of.uid, "muted" to true)) else push(event("first_audio", "uid" to of.uid))
        if (!of.videoEnabled) push(event("enable_video", "uid" to of.uid, "enabled" to false))
        if (of.videoMuted) push(event("mute_video", "uid" to of.uid, "muted" to true))
        if (of.sendsVideo) push(event("first_video", "uid" to of.uid))
    }

    private fun RtcMember.pushChanges(of: RtcMember, before: RtcMember) {
        if (of.broadcaster != before.broadcaster) {
            if (of.broadcaster) pushAppearance(of) else push(event("user_offline", "uid" to of.uid, "reason" to 2))
            return
        }
        if (!of.broadcaster) return
        if (of.audioMuted != before.audioMuted) push(event("mute_audio", "uid" to of.uid, "muted" to of.audioMuted))
        if (of.videoEnabled != before.videoEnabled) push(event("enable_video", "uid" to of.uid, "enabled" to of.videoEnabled))
        if (of.videoMuted != before.videoMuted) push(event("mute_video", "uid" to of.uid, "muted" to of.videoMuted))
        if (of.sendsVideo && !before.sendsVideo) push(event("first_video", "uid" to of.uid))
    }
}

/** One side's queue of relay events, read by polling. */
abstract class RelaySession(val id: String) {
    val events = ArrayList<JsonObject>()
    var lastPoll: Long = System.currentTimeMillis()

    /** Set once the session is dropped: its last events are still read, then it is gone. */
    var closed = false

    fun push(event: JsonObject) {
        events.add(event)
    }
}

class RtmSession(id: String, val uid: String) : RelaySession(id) {
    val channels = LinkedHashSet<String>()
}

class RtcMember(id: String, val channel: String, val uid: Int) : RelaySession(id) {
    var broadcaster = false
    var audioMuted = false
    var videoEnabled = false
    var videoMuted = false

    val sendsVideo: Boolean
        get() = broadcaster && videoEnabled && !videoMuted

    fun read(call: Call) {
        call.param("broadcaster")?.let { broadcaster = it.toBoolean() }
        call.param("audioMuted")?.let { audioMuted = it.toBoolean() }
        call.param("videoEnabled")?.let { videoEnabled = it.toBoolean() }
        call.param("videoMuted")?.let { videoMuted = it.toBoolean() }
    }

    fun copyState() = RtcMember(id, channel, uid).also {
        it.broadcaster = broadcaster
        it.audioMuted = audioMuted
        it.videoEnabled = videoEnabled
        it.videoMuted = videoMuted
    }
}

class Invite(val id: String, val caller: RtmSession, val calleeUid: String, val content: String, val createdAt: Long) {
    var callee: RtmSession? = null
}

class RtmMessageRecord(val channel: String, val from: String, val text: String)

/**
 * The live classroom's state, shared by the classroom's HTTP part and the Agora relay: the tokens
 * the classroom issued, the relay's sessions, channels and invitations. One per run of the
 * stand-in (one per store).
 */
class Live private constructor(val store: Store) {
    val rtmTokens = HashMap<String, String>()
    val rtcTokens = HashMap<String, String>()
    val rtmSessions = LinkedHashMap<String, RtmSession>()
    val rtmChannels = HashMap<String, LinkedHashSet<RtmSession>>()
    val messages = ArrayList<RtmMessageRecord>()
    val invites = LinkedHashMap<String, Invite>()
    val rtcSessions = LinkedHashMap<String, RtcMember>()
    val rtcChannels = HashMap<String, LinkedHashMap<Int, RtcMember>>()
    var nextRtcUid = 900001

    // ---- the classroom (ClassroomPart)

    /** Users online in the classroom system, by user name, with the time of their last beat. */
    val online = HashMap<String, Long>()
    val lessons = LinkedHashMap<String, Lesson>()
    val rooms = LinkedHashMap<Int, Room>()
    /** Parent account id -> the student account id the parent may listen in on. */
    val parentOf = HashMap<String, String>()
    /** Lesson token -> the accounts that took its supervising token. */
    val observers = HashMap<String, HashSet<String>>()
    val opRecords = ArrayList<Pair<Int, String>>()
    val feedback = ArrayList<JsonObject>()
    var uploads = 0
    private var nextLessonId = 1
    private var nextSessionId = 10001

    /** Books a lesson between a teacher and a student; its classroom opens around [startTime]. */
    fun addLesson(teacherId: String, studentId: String, startTime: Long, endTime: Long, type: Int,
                  token: String = UUID.randomUUID().toString().replace("-", "")): Lesson {
        val lesson = Lesson((nextLessonId++).toString(), token, teacherId, studentId, startTime, endTime, type)
        lessons[lesson.token] = lesson
        return lesson
    }

    /** The lesson's open room, or a new one (a new session) if it has none. */
    fun openRoom(lesson: Lesson, now: Long): Room =
        rooms.values.firstOrNull { it.lesson === lesson } ?: Room(nextSessionId++, lesson, now).also { rooms[it.sessionId] = it }

    /**
     * The account name an RTM token was issued to: the app logs in under the account's name (at
     * home, entering a class), its id (supervising) or "p." and its name (a parent listening in).
     */
    fun rtmName(uid: String): String = store.accountById(uid)?.loginName ?: uid.removePrefix("p.")

    fun rtmByUid(uid: String): RtmSession? = rtmSessions.values.firstOrNull { it.uid == uid && !it.closed }

    fun rtm(call: Call): RtmSession =
        rtmSessions[call.string("session")]?.takeIf { !it.closed } ?: throw Refusal(101, "not logged in")

    fun rtc(call: Call): RtcMember =
        rtcSessions[call.string("session")]?.takeIf { !it.closed } ?: throw Refusal(-7, "not in channel")

    fun invite(call: Call, allowed: (Invite) -> Boolean): Invite {
        val invite = invites[call.string("id")] ?: throw Refusal(2, "no such invitation")
        if (!allowed(invite)) throw Refusal(2, "no such invitation")
        invites.remove(invite.id)
        return invite
    }

    fun leaveRtmChannel(session: RtmSession, channel: String) {
        val members = rtmChannels[channel] ?: return
        if (!members.remove(session)) return
        session.channels.remove(channel)
        members.forEach {
            it.push(eventOf("member_left", "channel", channel, "uid", session.uid))
            it.push(eventOf("member_count", "channel", channel, "count", members.size))
        }
    }

    fun dropRtm(session: RtmSession, kicked: Boolean = false) {
        session.channels.toList().forEach { leaveRtmChannel(session, it) }
        invites.values.filter { it.caller === session || it.callee === session }.toList().forEach { invite ->
            invites.remove(invite.id)
            if (invite.caller === session) invite.callee?.push(eventOf("remote_canceled", "id", invite.id))
            else invite.caller.push(eventOf("local_failure", "id", invite.id, "code", 1))
        }
        session.closed = true
        if (!kicked || session.events.isEmpty()) rtmSessions.remove(session.id)
    }

    fun dropRtc(member: RtcMember, reason: Int = 0) {
        val members = rtcChannels[member.channel]
        if (members != null && members[member.uid] === member) {
            members.remove(member.uid)
            if (member.broadcaster) members.values.forEach { it.push(eventOf("user_offline", "uid", member.uid, "reason", reason)) }
        }
        member.closed = true
        if (member.events.isEmpty()) rtcSessions.remove(member.id)
    }

    /**
     * The session's waiting events; with none, waits up to a second for some (the store's lock is
     * given up meanwhile). Also ends what has timed out: invitations nobody answered, and sessions
     * nobody polls any more.
     */
    fun poll(store: Store, session: RelaySession): List<JsonObject> {
        session.lastPoll = System.currentTimeMillis()
        expire()
        // Events reach each side by an HTTP poll held open for up to POLL_WAIT_MS, one second,
        // while the real SDK receives them over its own connection to Agora's servers.
        if (session.events.isEmpty() && !session.closed) {
            (store as Object).wait(POLL_WAIT_MS)
            session.lastPoll = System.currentTimeMillis()
        }
        val out = ArrayList(session.events)
        session.events.clear()
        if (session.closed) {
            rtmSessions.remove(session.id)
            rtcSessions.remove(session.id)
        }
        return out
    }

    private fun expire() {
        val now = store.clock()
        invites.values.filter { now - it.createdAt > INVITE_LIFETIME_MS }.toList().forEach { invite ->
            invites.remove(invite.id)
            invite.caller.push(eventOf("local_failure", "id", invite.id, "code", 3))
            invite.callee?.push(eventOf("remote_failure", "id", invite.id, "code", 3))
        }
        val stale = System.currentTimeMillis() - SESSION_TIMEOUT_MS
        rtmSessions.values.filter { !it.closed && it.lastPoll < stale }.toList().forEach { dropRtm(it); rtmSessions.remove(it.id) }
        rtcSessions.values.filter { !it.closed && it.lastPoll < stale }.toList().forEach { dropRtc(it, 1); rtcSessions.remove(it.id) }
    }

    private fun eventOf(type: String, vararg keyValues: Any): JsonObject = JsonObject().apply {
        addProperty("type", type)
        for (i in keyValues.indices step 2) {
            val v = keyValues[i + 1]
            if (v is Number) addProperty(keyValues[i] as String, v) else addProperty(keyValues[i] as String, v.toString())
        }
    }

    companion object {
        const val POLL_WAIT_MS = 1000L
        const val INVITE_LIFETIME_MS = 60_000L
        const val SESSION_TIMEOUT_MS = 30_000L

        private var current: Live? = null

        /** The live state of this run of the stand-in. */
        @Synchronized
        fun of(store: Store): Live = current?.takeIf { it.store === store } ?: Live(store).also { current = it }
    }
}

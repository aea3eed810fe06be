// Stand-in for the live classroom's servers (live-control.example and dev-live-control.example
// /v1/, the object store's host ks3-upload.example): going online and the RTM token, the
// classroom of a booked lesson (join, heartbeat, RTC token and roles, mic, leave and the end of
// the class), the whiteboard's history (replayed from the ops the room's RTM channel carried),
// its front cover and op records, Q&A calls (check, create the lesson), feedback, uploads and their files; and
// on api.example the token of a booked lesson's classroom (classroom-temp) and the pictures shown in it
// (playbacks/{lesson token}/used-picture); on api-gateway.example a
// staff member's supervising of a lesson (SuperviseClassroomService: the check, and the token that
// lets the staff member into the room as its supervisor).
// The caller is named by the RT-ClientInfo header (its login token); rooms and tokens are kept in
// Live, which the Agora relay checks.
package standin

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import liveroom.BoardOps
import java.util.Base64
import java.util.UUID

/**
 * Serves the classroom endpoints on both live-control hosts from state kept in the shared Live
 * object, which keeps lessons, rooms, online times, tokens and channel messages between calls.
 * Each call finds its caller through the login token in the RT-ClientInfo header. Per-room calls
 * go through room(), which refuses an unknown session, a finished lesson, or a caller with no role
 * in it. Whiteboard sync pages through the room's RTM messages that decode as board ops. Unlike
 * the real Agora and KS3 services, whose tokens and upload signatures are signed, this stub hands
 * out random UUID hex strings as RTM and RTC tokens and as the post-policy signature and policy.
 */
class ClassroomPart : Part {

    override fun register(routes: Routes, store: Store) {
        val live = Live.of(store)
        seed(live, store)
        // the classroom of a booked lesson (ClassroomTempService): its token and who teaches it
        routes.post("api.example/v1/classroom-temp/{lessonId}/token") { call ->
            val account = call.requireAccount()
            val lesson = live.lessons[call.param("lessonId")] ?: throw Refusal(4004, "课程不存在")
            if (account.id != lesson.teacherId && account.id != lesson.studentId && live.parentOf[account.id] != lesson.studentId) {
                throw Refusal(5006, "没有绑定关系")
            }
            val teacher = store.accountById(lesson.teacherId)
            ok(mapOf("token" to lesson.token, "lessonName" to "课程", "lessonSubject" to 2,
                "teacherFamilyName" to (teacher?.familyName?.take(1) ?: "")))
        }
        // a picture shown in a booked lesson's classroom (PlaybacksService.uploadUsedPicture, by the lesson's token):
        // kept with the lesson, under the id it answers
        routes.post("api.example/v1/playbacks/{afdId}/used-picture") { call ->
            val account = call.requireAccount()
            val lesson = live.lessons[call.required("afdId")] ?: throw Refusal(4004, "课程不存在")
            if (account.id != lesson.teacherId && account.id != lesson.studentId) throw Refusal(5006, "没有绑定关系")
            lesson.pictures.add(call.json)
            ok(mapOf("id" to "${lesson.id}-${lesson.pictures.size}"))
        }
        // supervising a lesson (SuperviseClassroomService), by another teacher's account (the staff)
        routes.post("api-gateway.example/v3/basic/classroom/observe-check") { call ->
            observable(call, live)
            ok()
        }
        routes.get("api-gateway.example/v3/basic/classroom/observe-token") { call ->
            val lesson = observable(call, live)
            live.observers.getOrPut(lesson.token) { HashSet() }.add(call.requireAccount().id)
            val teacher = store.accountById(lesson.teacherId)
            ok(mapOf("token" to lesson.token, "lessonName" to "课程", "lessonSubject" to 2,
                "teacherFamilyName" to (teacher?.familyName?.take(1) ?: "")))
        }
        for (host in listOf("live-control.example", "dev-live-control.example")) {
            val api = "$host/v1"

            // ---- user state

            routes.post("$api/user/online") { call ->
                val caller = caller(call, store)
                if (call.string("token") != caller.token) throw Refusal(1101, "登录已失效")
                live.online[caller.userName] = store.clock()
                issueRtmToken(live, caller)
                ok(mapOf("serverTime" to store.clock()))
            }
            routes.get("$api/user/rtm-token") { call ->
                val caller = caller(call, store)
                if (caller.userName !in live.online) throw Refusal(1102, "未上线")
                ok(mapOf("rtmToken" to issueRtmToken(live, caller)))
            }
            routes.post("$api/user/offline") { call ->
                live.online.remove(caller(call, store).userName)
                ok()
            }
            routes.post("$api/user/heartbeat") { call ->
                val caller = caller(call, store)
                if (caller.userName !in live.online) throw Refusal(1102, "未上线")
                live.online[caller.userName] = store.clock()
                ok()
            }
            routes.post("$api/user/upload-network") { call ->
                caller(call, store)
                ok()
            }

            // ---- room

            routes.post("$api/room/join") { call ->
                val caller = caller(call, store)
                val lesson = live.lessons[call.required("lessonToken")] ?: throw Refusal(5001, "房间不存在")
                if (lesson.finished) throw Refusal(5002, "课堂已关闭")
                val now = store.clock()
                if (now < lesson.startTime - OPEN_BEFORE_MS || now > lesson.endTime + CLOSE_AFTER_MS) throw Refusal(5003, "不在上课时间范围内")
                val role = live.roleIn(lesson, caller) ?: throw Refusal(5006, "没有绑定关系")
                val room = live.openRoom(lesson, now)
                val uid = caller.account.id.toInt()
                room.members[uid] = RoomMember(uid, caller.userName, role, caller.account.name)
                live.rtcTokens["${room.rtcChannel}#$uid"] = token()
                ok(joinResp(live, room, uid, role))
            }
            routes.post("$api/room/heartbeat") { call ->
                val room = room(call, live, store)
                val now = store.clock()
                room.lastBeat[caller(call, store).account.id.toInt()] = now
                ok(mapOf(
                    "duration" to (now - room.openedAt) / 1000,
                    "remainTime" to maxOf(0L, room.lesson.endTime - now) / 1000,
                    "members" to room.members.values.map {
                        mapOf("userName" to it.userName, "realName" to it.realName, "role" to it.role)
                    }))
            }
            routes.post("$api/room/join-rtc") { call ->
                room(call, live, store)
                ok()
            }
            routes.post("$api/room/rtc-token") { call ->
                val room = room(call, live, store)
                val uid = caller(call, store).account.id.toInt()
                if (call.string("rtcAccount") != uid.toString()) throw Refusal(5006, "没有绑定关系")
                val token = token()
                live.rtcTokens["${room.rtcChannel}#$uid"] = token
                ok(mapOf("rtcToken" to token))
            }
            routes.post("$api/room/user-info") { call ->
                val room = room(call, live, store)
                val member = room.members[call.int("uid")] ?: throw Refusal(5007, "用户不在房间")
                ok(mapOf("role" to member.role, "userName" to member.userName))
            }
            routes.post("$api/room/open-mc") { call ->
                val room = room(call, live, store)
                room.onMic.add(caller(call, store).userName)
                ok()
            }
            routes.post("$api/room/close-mc") { call ->
                val room = room(call, live, store)
                room.onMic.remove(caller(call, store).userName)
                ok()
            }
            routes.post("$api/room/leave") { call ->
                val room = room(call, live, store)
                val caller = caller(call, store)
                room.members.remove(caller.account.id.toInt())
                // the teacher's finishing the class closes the room for everyone
                if (call.int("state") == STATE_FINISH && room.lesson.teacherId == caller.account.id) {
                    room.lesson.finished = true
                }
                ok()
            }

            // ---- whiteboard

            routes.post("$api/whiteboard/sync") { call ->
                val room = room(call, live, store)
                val ops = live.messages.filter { it.channel == room.rtmChannel }
                    .mapNotNull { record -> boardOpsIndex(record.text)?.let { record.text to it } }
                val after = call.int("opsId", -1)
                val start = if (after == -1) 0 else ops.indexOfFirst { it.second == after } + 1
                val limit = call.int("limit", 100).coerceAtLeast(1)
                val page = ops.drop(start).take(limit)
                val remain = ops.size - start - page.size
                ok(mapOf("ops" to page.map { it.first }, "remainCount" to remain, "last" to (remain == 0)))
            }
            routes.post("$api/whiteboard/front-cover") { call ->
                val room = room(call, live, store)
                room.frontCover = call.required("data")
                ok()
            }
            routes.post("$api/whiteboard/channel") { call ->
                caller(call, store)
                live.opRecords.add(call.int("classId") to call.required("url"))
                ok()
            }

            // ---- Q&A

            routes.post("$api/qa/check") { call ->
                val caller = caller(call, store)
                if (caller.account.userType != 2) throw Refusal(3001, "只有学生可以发起答疑")
                val teacher = store.findAccount(1, call.required("uid")) ?: throw Refusal(3002, "老师不可用")
                if (teacher.userName() !in live.online) throw Refusal(3002, "老师不在线")
                if (live.lessons.values.any { it.type == LESSON_QA && !it.finished && it.studentId == caller.account.id }) {
                    throw Refusal(3005, "已有进行中的答疑")
                }
                ok()
            }
            routes.post("$api/qa/create-lesson") { call ->
                val caller = caller(call, store)
                if (caller.account.userType != 1) throw Refusal(1101, "只有老师可以创建答疑")
                val student = store.findAccount(2, call.required("studentId")) ?: throw Refusal(5001, "学生不存在")
                val now = store.clock()
                val lesson = live.addLesson(caller.account.id, student.id, now, now + QA_LENGTH_MS, LESSON_QA)
                ok(mapOf("lessonToken" to lesson.token))
            }

            // ---- feedback and uploads

            routes.post("$api/feedback") { call ->
                caller(call, store)
                live.feedback.add(call.json)
                ok()
            }
            routes.get("$api/ks3/authorization/post-policy") { call ->
                ok(mapOf("host" to UPLOAD_HOST, "keyPrefix" to call.string("keyPrefix"), "ak" to "standin",
                    "signature" to token(), "policy" to token(), "bucket" to "classroom"))
            }
            routes.post("$api/ks3/authorization/urls") { call ->
                val keys = call.json.getAsJsonArray("keys")?.map { it.asString }.orEmpty()
                ok(mapOf("urls" to keys.map { ObjectStore.url(call, it) }))
            }
        }
        routes.post("$UPLOAD_HOST/") { call ->
            live.uploads++
            ObjectStore.of(store).take(call, "classroom")
            ok()
        }
        routes.get("$UPLOAD_HOST/{bucket}/{key}") { call ->
            val (type, bytes) = ObjectStore.of(store).files["${call.string("bucket")}/${call.string("key")}"]
                ?: return@get Reply(404, mapOf("code" to 404, "msg" to "not found", "data" to null))
            Reply(200, Raw(bytes, type))
        }
    }

    private class Caller(val account: Account, val token: String) {
        val userName: String get() = account.loginName
    }

    private fun Account.userName() = loginName

    /** The caller named by the RT-ClientInfo header; refuses with 1101 without a live login. */
    private fun caller(call: Call, store: Store): Caller {
        val header = call.exchange.requestHeaders.getFirst("RT-ClientInfo") ?: throw Refusal(1101, "未登录或登录已过期，请重新登录")
        val info: JsonObject = try {
            JsonParser.parseString(header).asJsonObject
        } catch (e: RuntimeException) {
            throw Refusal(1101, "未登录或登录已过期，请重新登录")
        }
        val token = info.get("token")?.asString.orEmpty()
        val session = store.sessionByToken(token) ?: throw Refusal(1101, "未登录或登录已过期，请重新登录")
        val account = store.accountById(session.accountId) ?: throw Refusal(1101, "未登录或登录已过期，请重新登录")
        return Caller(account, token)
    }

    private fun room(call: Call, live: Live, store: Store): Room {
        val room = live.rooms[call.int("sessionId")] ?: throw Refusal(5001, "房间不存在")
        if (room.lesson.finished) throw Refusal(5002, "课堂已关闭")
        if (live.roleIn(room.lesson, caller(call, store)) == null) throw Refusal(5006, "没有绑定关系")
        return room
    }

    private fun Live.roleIn(lesson: Lesson, caller: Caller): String? = when {
        caller.account.id == lesson.teacherId -> "teacher"
        caller.account.id == lesson.studentId -> "student"
        parentOf[caller.account.id] == lesson.studentId -> "parent"
        observers[lesson.token]?.contains(caller.account.id) == true -> "supervisor"
        else -> null
    }

    /** The unfinished lesson of the call's timetableId, which the caller (a teacher's account) may supervise. */
    private fun observable(call: Call, live: Live): Lesson {
        val account = call.requireAccount()
        val lesson = live.lessons.values.firstOrNull { it.id == call.required("timetableId") } ?: throw Refusal(5001, "房间不存在")
        if (account.userType != 1 || account.id == lesson.teacherId) throw Refusal(1004, "没有访问权限")
        if (lesson.finished) throw Refusal(5002, "课堂已关闭")
        return lesson
    }

    private fun issueRtmToken(live: Live, caller: Caller): String =
        live.rtmTokens.getOrPut(caller.userName) { token() }

    private fun joinResp(live: Live, room: Room, uid: Int, role: String): Map<String, Any> {
        val teacher = live.store.accountById(room.lesson.teacherId)
        val student = live.store.accountById(room.lesson.studentId)
        return mapOf(
            "sessionId" to room.sessionId,
            "roomId" to room.roomId,
            "lessonToken" to room.lesson.token,
            "startTime" to room.lesson.startTime,
            "desktop" to mapOf("maxWidth" to DESKTOP_WIDTH, "maxHeight" to DESKTOP_HEIGHT, "maxPage" to MAX_PAGE),
            "lessonInfo" to mapOf(
                "lessonId" to room.lesson.id,
                "lessonType" to room.lesson.type,
                "studentUsername" to (student?.userName() ?: ""),
                "teacherUsername" to (teacher?.userName() ?: "")),
            "rtmChannel" to room.rtmChannel,
            "rtcChannel" to room.rtcChannel,
            "uid" to uid,
            "rtcToken" to (live.rtcTokens["${room.rtcChannel}#$uid"] ?: ""),
            "rtcRole" to if (role == "teacher" || role == "student") 1 else 0,
            "businessMcStatus" to 0)
    }

    /** The index of the whiteboard op a channel message carries, or null if it carries another packet. */
    private fun boardOpsIndex(text: String): Int? = try {
        val buffer = Base64.getDecoder().decode(text)
        val group = buffer[1].toInt()
        val type = ((buffer[2].toInt() and 0xff) shl 8) or (buffer[3].toInt() and 0xff)
        if (group == 2 && type == 200) BoardOps.parseFrom(buffer.copyOfRange(8, buffer.size)).index else null
    } catch (e: Exception) {
        null
    }

    /** One lesson between the seeded teacher and student, open from the start of the stand-in for an hour. */
    private fun seed(live: Live, store: Store) {
        val teacher = store.findAccount(1, Seed.TEACHER_PHONE) ?: return
        val student = store.findAccount(2, Seed.STUDENT_PHONE) ?: return
        store.findAccount(3, Seed.PARENT_PHONE)?.let { live.parentOf[it.id] = student.id }
        val now = store.clock()
        live.addLesson(teacher.id, student.id, now, now + 60 * 60_000L, LESSON_FORMAL, SEED_LESSON_TOKEN)
    }

    private fun token(): String = UUID.randomUUID().toString().replace("-", "")

    companion object {
        const val UPLOAD_HOST = "ks3-upload.example"
        const val SEED_LESSON_TOKEN = "seed-lesson"
        const val LESSON_FORMAL = 2
        const val LESSON_QA = 3
        const val STATE_FINISH = 1002
        const val OPEN_BEFORE_MS = 10 * 60_000L
        const val CLOSE_AFTER_MS = 30 * 60_000L
        const val QA_LENGTH_MS = 30 * 60_000L
        const val DESKTOP_WIDTH = 1280
        const val DESKTOP_HEIGHT = 800
        const val MAX_PAGE = 20
    }
}

/** A lesson's classroom as the server keeps it. */
class Lesson(val id: String, val token: String, val teacherId: String, val studentId: String,
             val startTime: Long, val endTime: Long, val type: Int) {
    var finished = false
    /** The pictures shown in its classroom, as the app registered them. */
    val pictures = ArrayList<JsonObject>()
}

class RoomMember(val uid: Int, val userName: String, val role: String, val realName: String)

class Room(val sessionId: Int, val lesson: Lesson, val openedAt: Long) {
    val roomId: String get() = "room${lesson.id}"
    val rtmChannel: String get() = "rtm-$roomId-$sessionId"
    val rtcChannel: String get() = "rtc-$roomId-$sessionId"
    val members = LinkedHashMap<Int, RoomMember>()
    val lastBeat = HashMap<Int, Long>()
    val onMic = LinkedHashSet<String>()
    var frontCover: String? = null
}

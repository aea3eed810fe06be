// Stand-in for the app's lesson servers (api.example /v1 /v2, api.learning.example/v1,
// backend.example/v3): the timetable of the lessons the classroom can enter (the same lessons the
// classroom part books in Live), each lesson's detail, leave requests with their rules and
// records, the teacher's and the student's history lessons, playbacks of the sessions the
// classroom held (list, ratings, error reports, the video files themselves, served with ranges
// so that downloads can pause and resume), the Q&A lesson report, the study adviser and what a
// courseware prepares (knowledge points, and its targets, questions and summary as pictures).
package standin

import com.google.gson.JsonObject

class LessonsPart : Part {

    override fun register(routes: Routes, store: Store) {
        val live = Live.of(store)
        val plans = Bookings.of(live)
        seed(live, plans, store)

        // ---- timetable

        val timetable = { call: Call ->
            val account = call.requireAccount()
            val from = call.param("startTime")?.toLongOrNull() ?: 0L
            val to = call.param("endTime")?.toLongOrNull() ?: Long.MAX_VALUE
            ok(plans.visibleTo(account)
                .filter { !it.cancelled && it.lesson.startTime in from..to }
                .sortedBy { it.lesson.startTime }
                .map { timetableInfo(live, it) })
        }
        routes.get("api.example/v2/lessons/timetable", timetable)
        routes.get("backend.example/v3/lessons/timetable", timetable)

        routes.get("api.example/v2/lessons/timetable/{id}") { call ->
            val plan = plans.byToken(call.required("id"), call.requireAccount())
            ok(detail(live, plan))
        }
        routes.get("api.example/v2/lessons/knowledge-details") { call ->
            val account = call.requireAccount()
            val id = call.required("coursewareId")
            val courseware = COURSEWARES[id] ?: throw Refusal(4004, "课件不存在")
            // studyType 1 (preview) lists the points of a courseware no lesson of the account was
            // held on yet, 2 (review) those of one that was; the other types list them all.
            val held = plans.visibleTo(account).any { it.coursewareId == id && it.isOver(store) }
            val listed = when (call.int("studyType")) { 1 -> !held; 2 -> held; else -> true }
            // studyProportion, province, city and curLevel are the same fixed values for every
            // account. Each point's level only repeats 3, 2, 1 by its place in the list, so the
            // fourth point gets 3 again. The lesson server reports these values for the student.
            ok(mapOf("studyProportion" to 60, "province" to "北京市", "city" to "北京市", "curLevel" to 2,
                "knowledge" to courseware.knowledge.takeIf { listed }.orEmpty().mapIndexed { i, name -> mapOf("name" to name, "level" to 3 - i % 3) }))
        }

        routes.get("api.example/v2/lessons/coursewares/{courseId}/pre-course") { call ->
            call.requireAccount()
            val id = call.required("courseId")
            val courseware = COURSEWARES[id] ?: throw Refusal(4004, "课件不存在")
            val picture = { page: String -> "${base(call)}/$PLAYBACK_HOST/pre-course/$id/$page.png" }
            ok(mapOf("knowledges" to courseware.knowledge, "target" to listOf(picture("target")),
                "summary" to listOf(picture("summary")), "categories" to listOf(picture("category")),
                "withinLessonQuestions" to courseware.knowledge.indices.map { listOf(picture("within-$it")) },
                "practiceLessonQuestions" to courseware.knowledge.indices.map { listOf(picture("practice-$it")) }))
        }
        routes.get("$PLAYBACK_HOST/pre-course/{courseId}/{file}") { call ->
            val courseware = COURSEWARES[call.required("courseId")] ?: throw Refusal(4004, "课件不存在")
            val page = call.required("file").removeSuffix(".png")
            val caption = when {
                page == "target" -> "课堂目标：${courseware.title}"
                page == "summary" -> "课堂总结：${courseware.title}"
                page == "category" -> "考点：" + courseware.knowledge.joinToString("、")
                page.startsWith("within-") -> "课堂例题：" + courseware.knowledge[page.removePrefix("within-").toInt()]
                else -> "课后练习：" + courseware.knowledge[page.removePrefix("practice-").toInt()]
            }
            // The page is a picture that ResourcesPart.Library.png makes from the caption above
            // and a fixed blue. It is not a page of the courseware's material, which is what the
            // lesson server serves.
            Reply(200, Raw(ResourcesPart.Library.png(caption, java.awt.Color(0x1565C0)), "image/png"))
        }

        // ---- leave

        routes.get("api.learning.example/v1/formal-lessons/cancel-info") { call ->
            val account = call.requireAccount()
            val plan = plans.byToken(call.required("timetableId"), account)
            ok(mapOf("s0" to S0_MINUTES, "s1" to S1_MINUTES, "s2" to S2_MINUTES,
                "leaveCount" to plans.leaveCount(plan.lesson.studentId), "loginAct" to loginAct(live, plan)))
        }
        routes.delete("api.learning.example/v1/formal-lessons") { call ->
            val account = call.requireAccount()
            val plan = plans.visibleTo(account).firstOrNull { it.key == call.required("key") && !it.cancelled }
                ?: throw Refusal(4004, "课程不存在")
            if (plan.lesson.teacherId != call.required("teacherId")) throw Refusal(4004, "课程不存在")
            if (account.id != plan.lesson.studentId && live.parentOf[account.id] != plan.lesson.studentId) {
                throw Refusal(4003, "只有学生可以请假")
            }
            if (plan.lesson.type != ClassroomPart.LESSON_FORMAL) throw Refusal(4006, "试听课请假，请联系您的学习顾问")
            if (loginAct(live, plan).isNotEmpty()) throw Refusal(4007, "已经进入过课堂，不能请假啦")
            val left = (plan.lesson.startTime - store.clock()) / 60_000L
            if (left <= S2_MINUTES) throw Refusal(4005, "距离课程开始时间很近了,不能请假啦")
            val deducted = when {
                left > S0_MINUTES -> false
                left > S1_MINUTES && plans.leaveCount(plan.lesson.studentId) > 0 -> {
                    plans.leavesUsed[plan.lesson.studentId] = (plans.leavesUsed[plan.lesson.studentId] ?: 0) + 1
                    false
                }
                else -> true
            }
            plan.cancelled = true
            live.lessons.remove(plan.lesson.token)
            // A leave that costs nothing gives the booking's periods back (StorePart's wallet).
            if (!deducted) store.accountById(plan.lesson.studentId)?.let { Shop.of(store).wallet(it).periods += plan.periods }
            plans.leaves.add(0, LeaveRecord("leave${plans.leaves.size + 1}", plan, store.clock(),
                if (deducted) "请假扣除课时" else "请假"))
            ok()
        }
        routes.get("api.learning.example/v1/leave-records/list") { call ->
            val account = call.requireAccount()
            val mine = plans.leaves.filter { live.roleOf(it.plan, account) != null }
            ok(mapOf("total" to mine.size, "list" to mine.page(call).map {
                mapOf("id" to it.id, "lessonName" to it.plan.title(), "startTime" to it.plan.lesson.startTime,
                    "createTime" to it.createTime, "reason" to it.reason)
            }))
        }

        // ---- history lessons

        routes.get("api.learning.example/v1/lessons/historical-lessons") { call ->
            val account = call.requireAccount()
            val type = call.param("lessonType")?.toIntOrNull()
            val held = plans.visibleTo(account)
                .filter { it.isOver(store) && live.sessionsOf(it.lesson).isNotEmpty() && (type == null || it.lesson.type == type) }
                .sortedByDescending { it.lesson.startTime }
            ok(mapOf("total" to held.size, "lessons" to held.page(call).map { plan ->
                val student = store.accountById(plan.lesson.studentId)
                val last = live.sessionsOf(plan.lesson).lastOrNull()?.let { plan.judgements[it.sessionId.toString()] }
                mapOf("lessonId" to plan.lesson.id, "lessonType" to plan.lesson.type,
                    "studentName" to (student?.name ?: ""), "avatar" to (student?.avatar ?: ""),
                    "startTime" to plan.lesson.startTime,
                    "knowledgePoints" to plan.courseware()?.knowledge.orEmpty().mapIndexed { i, k -> mapOf("id" to "k${i + 1}", "name" to k) },
                    "isPostLessonReportReady" to (plan.report != null),
                    "isPlaybackReady" to true,
                    "studentJudgementScore" to (last?.studentScore ?: 0f),
                    "studentJudgementComment" to (last?.studentComment ?: ""))
            }))
        }
        routes.get("api.example/v2/lessons/lite-historical-lessons") { call ->
            val account = call.requireAccount()
            val subject = call.param("subject")?.toIntOrNull()
            val month = call.string("time").let { t -> t.toLongOrNull()?.let { monthOf(it) } ?: t }
            val held = plans.visibleTo(account)
                .filter { it.isOver(store) && live.sessionsOf(it.lesson).isNotEmpty() }
                .filter { subject == null || subject == 0 || it.subject == subject }
                .filter { month.isEmpty() || monthOf(it.lesson.startTime) == month }
                .sortedByDescending { it.lesson.startTime }
            ok(mapOf("total" to held.size, "lessons" to held.page(call).map { studentLesson(live, store, it) }))
        }

        // ---- lesson detail: the lessons of some ids, and what prepares and reviews one of them

        routes.post("api.example/v2/lessons/lessons-info") { call ->
            val account = call.requireAccount()
            val ids = call.json.getAsJsonArray("lessonIds")?.map { it.asString }.orEmpty()
            ok(mapOf("lessonInfo" to ids.map { studentLesson(live, store, plans.byId(it, account)) }))
        }
        routes.get("api.example/v2/lessons/lesson-details/{lessonId}") { call ->
            val plan = plans.byId(call.required("lessonId"), call.requireAccount())
            val courseware = plan.courseware()
            val page = { name: String -> "${base(call)}/$PLAYBACK_HOST/pre-course/${plan.coursewareId}/$name.png" }
            val held = plan.isOver(store) && live.sessionsOf(plan.lesson).isNotEmpty()
            ok(mapOf("lessonId" to plan.lesson.id, "name" to plan.title(), "lessonType" to plan.lesson.type,
                "subject" to plan.subject, "startTime" to plan.lesson.startTime, "endTime" to plan.lesson.endTime,
                "courseware" to plan.coursewareId.ifEmpty { null },
                "prepareCards" to courseware?.knowledge.orEmpty().mapIndexed { i, k -> mapOf("name" to k, "image" to page("within-$i")) },
                "prepareVideos" to emptyList<Any>(),
                "reviewCards" to if (!held) emptyList() else courseware?.knowledge.orEmpty().mapIndexed { i, k -> mapOf("name" to k, "image" to page("practice-$i")) },
                "reviewVideos" to if (!held) emptyList() else live.sessionsOf(plan.lesson).map {
                    mapOf("name" to plan.title(), "url" to "${base(call)}/$PLAYBACK_HOST/videos/${it.sessionId}.mp4", "image" to page("summary"))
                },
                "threeColorNotes" to emptyList<Any>()))
        }
        // Which material the lesson detail shows, by stage: math in primary school has all of it; in
        // middle school no videos; in high school nothing to prepare.
        routes.get("api.example/v1/configs/lesson-resources") { call ->
            call.requireAccount()
            fun math(preview: Boolean, videos: Boolean) = listOf(mapOf("subject" to "数学", "previewCourseware" to preview,
                "previewCard" to preview, "previewVideo" to (preview && videos), "reviewCard" to true, "reviewVideo" to videos, "reviewNote" to true))
            ok(mapOf("primarySchool" to math(true, true), "middleSchool" to math(true, false), "highSchool" to math(false, true)))
        }

        // ---- teaching packages: units of a subject's syllabus, learnt as the student's lessons on their coursewares are held

        routes.get("api.example/v1/standard-class-package/teaching-package/subjects") { call ->
            val account = call.requireAccount()
            ok(plans.visibleTo(account).filter { it.lesson.studentId == account.id && unitOf(it) != null }
                .map { it.subject }.distinct().sorted())
        }
        routes.get("api.example/v1/standard-class-package/teaching-package/bought") { call ->
            val account = call.requireAccount()
            val subject = call.int("subject")
            val progress = call.param("progress")?.toIntOrNull()
            val mine = plans.visibleTo(account).filter { it.lesson.studentId == account.id && !it.cancelled && it.subject == subject }
            if (mine.none { unitOf(it) != null }) throw Refusal(4030, "未购买该科目的课程包")
            val units = TEACHING_UNITS.filter { it.subject == subject }.map { unit ->
                val lessons = mine.filter { it.coursewareId in unit.coursewares }
                val held = lessons.filter { it.isOver(store) && live.sessionsOf(it.lesson).isNotEmpty() }
                val learnt = when {
                    held.map { it.coursewareId }.toSet() == unit.coursewares.toSet() -> 1
                    held.isNotEmpty() -> 2
                    lessons.isNotEmpty() -> 3
                    else -> 4
                }
                Pair(learnt, mapOf("unitId" to unit.id, "unitName" to unit.name, "totalPeriod" to unit.coursewares.size,
                    "description" to unit.description, "progress" to learnt.toString(), "lessons" to held.map { it.lesson.id },
                    "project" to listOf(
                        mapOf("id" to "${unit.id}-1v1", "name" to "1对1精讲", "subject" to subject, "type" to "1",
                            "progress" to learnt.toString(), "lessons" to held.map { it.lesson.id }),
                        mapOf("id" to "${unit.id}-micro", "name" to "${unit.name}微课", "subject" to subject, "type" to "2",
                            "progress" to (if (learnt == 1) 1 else 4).toString(),
                            "videoInfo" to unit.coursewares.map { mapOf("id" to "video-$it", "name" to unit.name) }))))
            }.filter { progress == null || it.first == progress }.map { it.second }
            ok(mapOf("total" to units.size, "list" to units))
        }

        // ---- playbacks

        routes.get("api.learning.example/v1/formal-lessons/{lessonId}/playbacks") { call -> playbackInfo(call, live, plans) }
        routes.get("api.learning.example/v1/free-lessons/{lessonId}/playbacks") { call -> playbackInfo(call, live, plans) }
        routes.get("api.example/v1/qa-lessons/{lessonId}/playbacks") { call -> playbackInfo(call, live, plans) }
        routes.get("api.example/v1/software-check-lessons/{lessonId}/playbacks") { call -> playbackInfo(call, live, plans) }

        val list = { call: Call ->
            val account = call.requireAccount()
            val types = call.string("types").split(",").mapNotNull { it.trim().toIntOrNull() }
            val items = plans.visibleTo(account)
                .filter { types.isEmpty() || it.lesson.type in types }
                .flatMap { plan -> live.sessionsOf(plan.lesson).map { plan to it } }
                .sortedByDescending { it.second.openedAt }
            ok(mapOf("total" to items.size, "playbacks" to items.page(call).map { (plan, room) -> playbackItem(call, live, plan, room) }))
        }
        routes.get("api.example/v1/playbacks/list", list)
        routes.get("api.example/v2/playbacks/list", list)

        routes.post("api.example/v1/playbacks/{afdId}/judgement") { call ->
            val account = call.requireAccount()
            val (plan, room) = plans.session(call.required("afdId"), account)
            if (!plan.isOver(store)) throw Refusal(4008, "课程未结束")
            val score = listOf("score", "studentJudgementScore", "teacherJudgementScore")
                .firstNotNullOfOrNull { call.param(it)?.toFloatOrNull() } ?: 0f
            val comment = listOf("textComment", "studentJudgementComment", "teacherJudgementComment")
                .firstNotNullOfOrNull { call.param(it)?.takeIf { c -> c.isNotBlank() } } ?: ""
            if (score <= 0f || score > 5f) throw Refusal(1000, "请选择评星")
            val judged = plan.judgements.getOrPut(room.sessionId.toString()) { Judged() }
            if (account.id == plan.lesson.teacherId) {
                judged.teacherScore = score; judged.teacherComment = comment
            } else {
                judged.studentScore = score; judged.studentComment = comment
            }
            ok()
        }
        routes.get("api.example/v1/playbacks/{afdId}/judgement-already") { call ->
            val account = call.requireAccount()
            val (plan, room) = plans.session(call.required("afdId"), account)
            val judged = plan.judgements[room.sessionId.toString()]
            val done = if (account.id == plan.lesson.teacherId) judged?.teacherScore ?: 0f else judged?.studentScore ?: 0f
            ok(mapOf("isEvaluated" to (done > 0f)))
        }
        routes.post("api.example/v1/playbacks/{afdId}/error-report") { call ->
            val account = call.requireAccount()
            val (plan, room) = plans.session(call.required("afdId"), account)
            if (!plan.isOver(store)) throw Refusal(4008, "课程未结束")
            plans.errorReports.add(Triple(room.sessionId, account.id, call.json))
            ok()
        }
        routes.post("api.example/v1/playbacks/fetch-playbacks-info") { call ->
            val account = call.requireAccount()
            val ids = call.json.getAsJsonArray("sessionIds")?.map { it.asString }.orEmpty()
            ok(ids.map { id ->
                val found = runCatching { plans.session(id, account) }.getOrNull()
                if (found == null) mapOf("sessionId" to id, "expire" to 0, "status" to "lessonNotExist", "videoSize" to 0, "videoUrl" to "", "webUrl" to "")
                else record(call, store, found.first, found.second)
            })
        }
        routes.get("$PLAYBACK_HOST/videos/{file}") { call -> video(call, live) }
        routes.add("HEAD", "$PLAYBACK_HOST/videos/{file}") { call -> video(call, live) }
        routes.get("$PLAYBACK_HOST/web/{sessionId}") { call ->
            val room = live.session(call.int("sessionId")) ?: throw Refusal(4004, "回放不存在")
            val page = "<html><body><h3>${room.lesson.id}</h3><video src=\"../videos/${room.sessionId}.mp4\" controls></video></body></html>"
            Reply(200, Raw(page.toByteArray(Charsets.UTF_8), "text/html; charset=utf-8"))
        }

        // ---- Q&A lesson report and the video libraries' rights

        routes.get("api.example/v1/qa-lessons/{lessonId}/post-lesson-report") { call ->
            val plan = plans.byId(call.required("lessonId"), call.requireAccount())
            ok(plan.report?.let { mapOf("score" to it.first, "suggestion" to it.second) })
        }
        routes.post("api.example/v1/qa-lessons/{lessonId}/post-lesson-report") { call ->
            val account = call.requireAccount()
            val plan = plans.byId(call.required("lessonId"), account)
            if (account.id != plan.lesson.teacherId) throw Refusal(4003, "只有老师可以填写课后报告")
            if (plan.lesson.type != ClassroomPart.LESSON_QA) throw Refusal(4009, "不是答疑课")
            val score = call.int("score")
            if (score !in 1..5) throw Refusal(1000, "请选择评分")
            plan.report = score to call.string("suggestion")
            ok()
        }
        routes.get("api.learning.example/v1/lessons/students/video-auth") { call ->
            val account = call.requireAccount()
            val teacher = call.string("teacherId")
            ok(mapOf("auth" to plans.visibleTo(account).any { it.lesson.teacherId == teacher }))
        }
        routes.get("api.learning.example/v1/lessons/software-check-lessons/video-auth") { call ->
            call.requireAccount()
            ok(mapOf("auth" to true))
        }
        routes.get("api.learning.example/v1/formal-lessons/teacher/video-auth") { call ->
            ok(mapOf("auth" to (call.requireAccount().userType == 1)))
        }
        routes.get("backend.example/v1/user-center/follower-info") { call ->
            val account = call.requireAccount()
            val studentId = if (account.userType == 3) live.parentOf[account.id] else account.id.takeIf { account.userType == 2 }
            // Every student, and every parent whose account is linked to a student in parentOf,
            // gets the one adviser of the constants below. The lesson servers name each student's
            // own adviser instead. Other accounts, and parents with no linked student, get null
            // data.
            ok(studentId?.let { mapOf("studentId" to it, "id" to ADVISER_ID, "type" to 1, "name" to ADVISER_NAME, "phone" to ADVISER_PHONE) })
        }
        // The recorded-video list's classes: those of the asked ids that are of the asked subject.
        routes.post("api.example/v1/standard-class-package/teaching-package/mini-class") { call ->
            call.requireAccount()
            val ids = call.json.getAsJsonArray("miniClassIds")?.map { it.asString }.orEmpty()
            val classes = MINI_CLASSES.filter { it.first in ids && it.third == call.param("subject")?.toIntOrNull() }
            ok(mapOf("total" to classes.size, "classInfo" to classes.map { mapOf("id" to it.first, "name" to it.second) }))
        }
    }

    // ---- replies

    private fun timetableInfo(live: Live, plan: Booking): Map<String, Any> {
        val teacher = live.store.accountById(plan.lesson.teacherId)
        return mapOf(
            "id" to plan.lesson.token, "key" to plan.key,
            "teacherId" to plan.lesson.teacherId, "teacherUsername" to (teacher?.loginName ?: ""),
            "teacherFamilyName" to (teacher?.familyName?.take(1) ?: ""), "teacherAvatar" to (teacher?.avatar ?: ""),
            "teacherOnlineStatus" to if (teacher != null && teacher.loginName in live.online) ONLINE_FREE else 0,
            "studentId" to plan.lesson.studentId, "lessonType" to plan.lesson.type, "subject" to plan.subject,
            "courceClassfiy" to plan.classify, "lessonName" to plan.name, "courseware" to plan.coursewareId,
            "order" to plan.order, "startTime" to plan.lesson.startTime, "endTime" to plan.lesson.endTime,
            "showEndTime" to plan.lesson.endTime,
            "relLessonId" to if (live.sessionsOf(plan.lesson).isEmpty()) "" else plan.lesson.id)
    }

    private fun detail(live: Live, plan: Booking): Map<String, Any> {
        val sessions = live.sessionsOf(plan.lesson)
        val over = plan.isOver(live.store)
        return mapOf(
            "id" to plan.lesson.token,
            "relLessonId" to if (sessions.isEmpty()) "" else plan.lesson.id,
            "relSessionId" to (sessions.lastOrNull()?.sessionId?.toString() ?: ""),
            "lessonType" to plan.lesson.type, "subject" to plan.subject, "courceClassfiy" to plan.classify,
            "lessonName" to plan.name, "courseware" to plan.coursewareId,
            "startTime" to plan.lesson.startTime, "endTime" to plan.lesson.endTime,
            "previewState" to plan.previewState,
            "isFdReportReady" to (over && sessions.isNotEmpty()),
            "isPlaybackReady" to (over && sessions.isNotEmpty()),
            "sessionsInfo" to sessions.map { sessionInfo(it) },
            "homework" to lessonHomework(live.store, plan),
            "threeColorNotes" to emptyList<Any>(),
            "reviewCards" to plan.reviewCards,
            "reviewVideos" to plan.reviewVideos)
    }

    /** The homework set after a lesson (HomeworkPart): when it was handed in, and graded (0 until then). */
    private fun lessonHomework(store: Store, plan: Booking): Map<String, Any> {
        val data = HomeworkData.of(store)
        val homework = data.homework[plan.homeworkId] ?: return mapOf("id" to "", "status" to 0)
        val state = data.state(homework)
        return mapOf("id" to homework.id, "name" to homework.name, "status" to state,
            "answerTime" to homework.submittedAt, "judgeTime" to if (state == 3) homework.submittedAt else 0L)
    }

    private fun studentLesson(live: Live, store: Store, plan: Booking): Map<String, Any> {
        val sessions = live.sessionsOf(plan.lesson)
        val teacher = store.accountById(plan.lesson.teacherId)
        return mapOf(
            "lessonId" to plan.lesson.id, "lessonType" to plan.lesson.type, "name" to plan.title(),
            "subject" to plan.subject, "startTime" to plan.lesson.startTime, "endTime" to plan.lesson.endTime,
            "order" to plan.order, "courceClassfiy" to plan.classify, "courseware" to plan.coursewareId,
            "previewState" to plan.previewState, "currentProgress" to 0,
            "maxSessionEndTimestamp" to plan.lesson.endTime,
            "isPlaybackReady" to sessions.isNotEmpty(), "isFdReportReady" to sessions.isNotEmpty(),
            "homework" to mapOf("id" to "", "status" to 0),
            "sessionsInfo" to sessions.map { sessionInfo(it) },
            "threeColorNotes" to emptyList<Any>(),
            "teacherInfo" to mapOf("infoId" to plan.lesson.teacherId, "name" to (teacher?.name ?: ""), "familyName" to (teacher?.familyName?.take(1) ?: ""),
                "avatar" to (teacher?.avatar ?: "")))
    }

    private fun sessionInfo(room: Room) =
        mapOf("id" to room.sessionId.toString(), "startTime" to room.openedAt, "endTime" to room.lesson.endTime)

    private fun playbackInfo(call: Call, live: Live, plans: Bookings): Reply {
        val plan = plans.byId(call.required("lessonId"), call.requireAccount())
        val student = live.store.accountById(plan.lesson.studentId)
        val teacher = live.store.accountById(plan.lesson.teacherId)
        return ok(mapOf("lessonName" to plan.title(), "studentName" to (student?.name ?: ""),
            "teacherFamilyName" to (teacher?.familyName?.take(1) ?: ""), "teacherId" to plan.lesson.teacherId,
            "playbacks" to live.sessionsOf(plan.lesson).map { playbackItem(call, live, plan, it) }))
    }

    private fun playbackItem(call: Call, live: Live, plan: Booking, room: Room): Map<String, Any> {
        val judged = plan.judgements[room.sessionId.toString()] ?: Judged()
        val teacher = live.store.accountById(plan.lesson.teacherId)
        return mapOf(
            "id" to room.sessionId.toString(), "lessonId" to plan.lesson.id, "lessonName" to plan.title(),
            "studentName" to (live.store.accountById(plan.lesson.studentId)?.name ?: ""),
            "teacherFamilyName" to (teacher?.familyName?.take(1) ?: ""),
            "type" to plan.lesson.type, "subject" to plan.subject, "courceClassfiy" to plan.classify,
            "startTime" to room.openedAt, "endTime" to plan.lesson.endTime,
            "url" to webUrl(call, room), "imageUrl" to "",
            "status" to if (plan.isOver(live.store)) "playbackSuccessGenerated" else "lessonNotFinish",
            "playbackUrl" to if (plan.isOver(live.store)) "${base(call)}/$PLAYBACK_HOST/videos/${room.sessionId}.mp4" else "",
            "teacherJudgementScore" to judged.teacherScore, "teacherJudgementComment" to judged.teacherComment,
            "studentJudgementScore" to judged.studentScore, "studentJudgementComment" to judged.studentComment)
    }

    private fun record(call: Call, store: Store, plan: Booking, room: Room): Map<String, Any> {
        val ready = plan.isOver(store)
        return mapOf("sessionId" to room.sessionId.toString(),
            "expire" to if (ready) store.clock() + PLAYBACK_LIFETIME_MS else 0L,
            "status" to if (ready) "playbackSuccessGenerated" else "lessonNotFinish",
            "videoSize" to if (ready) videoOf(room).size.toLong() else 0L,
            "videoUrl" to if (ready) "${base(call)}/$PLAYBACK_HOST/videos/${room.sessionId}.mp4" else "",
            "webUrl" to webUrl(call, room))
    }

    /** The session's video, honouring a Range header (okdownload asks for blocks and resumes from where it stopped). */
    private fun video(call: Call, live: Live): Reply {
        val room = live.session(call.string("file").removeSuffix(".mp4").toIntOrNull() ?: -1)
            ?: return Reply(404, mapOf("code" to 404, "msg" to "no such video", "data" to null))
        if (!Bookings.of(live).plan(room.lesson).isOver(live.store)) return Reply(404, mapOf("code" to 404, "msg" to "not generated", "data" to null))
        val bytes = videoOf(room)
        val headers = mutableMapOf("Accept-Ranges" to "bytes", "ETag" to "\"v${room.sessionId}\"")
        val range = call.exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")
            ?: return Reply(200, Raw(bytes, "video/mp4"), headers)
        // Only a single from-to range is read: bytes=100-199 gives bytes 100 to 199, and
        // bytes=100- runs to the last byte. A suffix range such as bytes=-500 gives bytes 0 to 500
        // here, where HTTP means the last 500 bytes. A list such as bytes=0-1,5-9 is served as one
        // range from 0 to the last byte, where HTTP allows a multipart answer.
        val from = range.substringBefore("-").toIntOrNull() ?: 0
        val to = (range.substringAfter("-").toIntOrNull() ?: (bytes.size - 1)).coerceAtMost(bytes.size - 1)
        if (from > to) return Reply(416, Raw(ByteArray(0), "video/mp4"), mapOf("Content-Range" to "bytes */${bytes.size}"))
        headers["Content-Range"] = "bytes $from-$to/${bytes.size}"
        return Reply(206, Raw(bytes.copyOfRange(from, to + 1), "video/mp4"), headers)
    }

    /** A session's recording: its bytes follow from the session, so each download can be checked. */
    private fun videoOf(room: Room): ByteArray {
        // Each session's recording is 256 KiB of pseudo-random bytes from a Random seeded with its
        // session id. Every download of it, whole or in ranges, therefore gets the same bytes.
        // Unlike a recording from the playback server, its size does not follow the session's
        // length. The bytes are not a playable MP4, though they are sent as video/mp4.
        val random = java.util.Random(room.sessionId.toLong())
        return ByteArray(VIDEO_BYTES).also { random.nextBytes(it) }
    }

    private fun webUrl(call: Call, room: Room) = "${base(call)}/$PLAYBACK_HOST/web/${room.sessionId}"

    /** The stand-in's own address as the caller reached it, so the files it names can be fetched. */
    private fun base(call: Call) = "http://" + (call.exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1")

    /** Who of the lesson already entered its classroom: "all_login", "s-login", "t-login" or "". */
    private fun loginAct(live: Live, plan: Booking): String {
        val entered = live.sessionsOf(plan.lesson).flatMap { it.members.keys + it.lastBeat.keys }.map { it.toString() }.toSet()
        val teacher = plan.lesson.teacherId in entered
        val student = plan.lesson.studentId in entered
        return when {
            teacher && student -> "all_login"
            student -> "s-login"
            teacher -> "t-login"
            else -> ""
        }
    }

    private fun monthOf(time: Long) = java.text.SimpleDateFormat("yyyy-MM").format(java.util.Date(time))

    private fun <T> List<T>.page(call: Call): List<T> {
        val start = call.int("start").coerceAtLeast(0)
        val limit = call.int("limit", 20).coerceAtLeast(1)
        return drop(start).take(limit)
    }

    /**
     * What the seeded student's week looks like: the classroom's lesson of this hour, lessons to
     * come (two formal ones, one far enough off to take leave freely, and a trial lesson), and
     * three lessons already held, with their playbacks, one of them rated by both sides.
     */
    private fun seed(live: Live, plans: Bookings, store: Store) {
        val teacher = store.findAccount(1, Seed.TEACHER_PHONE) ?: return
        val student = store.findAccount(2, Seed.STUDENT_PHONE) ?: return
        val now = store.clock()
        live.lessons[ClassroomPart.SEED_LESSON_TOKEN]?.let {
            plans.plan(it).apply { subject = 2; name = "二次函数的图像与性质"; coursewareId = "cw-math-3"; order = 4 }
        }
        fun book(start: Long, minutes: Int, type: Int, subject: Int, name: String, courseware: String, order: Int): Booking {
            val lesson = live.addLesson(teacher.id, student.id, start, start + minutes * 60_000L, type)
            return plans.plan(lesson).also {
                it.subject = subject; it.name = name; it.coursewareId = courseware; it.order = order
            }
        }
        val day = 24 * 60 * 60_000L
        book(now + 2 * day, 60, ClassroomPart.LESSON_FORMAL, 2, "一元二次方程的应用", "cw-math-4", 5)
        book(now + 10 * 60 * 60_000L, 60, ClassroomPart.LESSON_FORMAL, 2, "函数的综合应用", "cw-math-5", 6)
        book(now + 3 * day, 30, LESSON_FREE, 3, "英语阅读理解试听课", "", 0)
        val held = listOf(Triple(7, "有理数的运算", "cw-math-1"), Triple(4, "整式的加减", "cw-math-2"), Triple(1, "一元一次方程", "cw-math-6"))
            .mapIndexed { i, (daysAgo, name, courseware) ->
            book(now - daysAgo * day, 60, ClassroomPart.LESSON_FORMAL, 2, name, courseware, i + 1).also {
                plans.hold(it.lesson)
                it.lesson.finished = true
                it.previewState = 1
            }
        }
        held.last().apply { classify = "精准同步课"; homeworkId = "h3001" }
        val lastSession = live.sessionsOf(held.last().lesson).first().sessionId.toString()
        held.last().judgements[lastSession] = Judged().apply {
            teacherScore = 5f; teacherComment = "课堂专注，方程步骤清楚"
            studentScore = 4f; studentComment = "讲解清晰"
        }
        val qa = live.addLesson(teacher.id, student.id, now - 2 * day, now - 2 * day + ClassroomPart.QA_LENGTH_MS, ClassroomPart.LESSON_QA)
        plans.plan(qa).apply { subject = 2; name = "答疑：分式方程" }
        plans.hold(qa)
        qa.finished = true
    }

    /** The syllabus unit a lesson's courseware belongs to. */
    private fun unitOf(plan: Booking) = TEACHING_UNITS.firstOrNull { it.subject == plan.subject && plan.coursewareId in it.coursewares }

    class TeachingUnit(val id: String, val subject: Int, val name: String, val description: String, val coursewares: List<String>)

    companion object {
        const val PLAYBACK_HOST = "playback.example"
        /** The units of the math teaching package, each taught by the lessons on its coursewares. */
        val TEACHING_UNITS = listOf(
            TeachingUnit("unit-math-1", 2, "有理数与整式", "有理数的运算，整式的加减", listOf("cw-math-1", "cw-math-2")),
            TeachingUnit("unit-math-2", 2, "方程", "一元一次方程与一元二次方程的应用", listOf("cw-math-6", "cw-math-4")),
            TeachingUnit("unit-math-3", 2, "函数", "二次函数的图像与性质，函数的综合应用", listOf("cw-math-3", "cw-math-5"))
        )
        const val LESSON_FREE = 1
        /** Leave rules, in minutes before the start: free beyond s0, counted between s0 and s1, deducted between s1 and s2, refused within s2. */
        const val S0_MINUTES = 24 * 60
        const val S1_MINUTES = 6 * 60
        const val S2_MINUTES = 60
        const val FREE_LEAVES = 2
        const val ONLINE_FREE = 2
        const val VIDEO_BYTES = 256 * 1024
        const val PLAYBACK_LIFETIME_MS = 2 * 60 * 60_000L
        const val ADVISER_ID = "adviser1"
        const val ADVISER_NAME = "张顾问"
        const val ADVISER_PHONE = "400-800-0001"

        /** Mini classes: id, name, subject. */
        val MINI_CLASSES = listOf(Triple("mc-math-1", "初二数学一班", 2), Triple("mc-math-2", "初二数学二班", 2),
            Triple("mc-english-1", "初二英语一班", 3))

        val COURSEWARES = mapOf(
            "cw-math-1" to Courseware("有理数", listOf("有理数的加减", "有理数的乘除", "乘方")),
            "cw-math-2" to Courseware("整式", listOf("同类项", "去括号")),
            "cw-math-3" to Courseware("二次函数", listOf("二次函数的图像", "顶点式", "对称轴")),
            "cw-math-4" to Courseware("一元二次方程", listOf("配方法", "根的判别式")),
            "cw-math-5" to Courseware("函数综合", listOf("一次函数", "反比例函数", "二次函数")),
            "cw-math-6" to Courseware("一元一次方程", listOf("移项", "去分母")))
    }
}

class Courseware(val title: String, val knowledge: List<String>)

class Judged {
    var teacherScore = 0f
    var teacherComment = ""
    var studentScore = 0f
    var studentComment = ""
}

class LeaveRecord(val id: String, val plan: Booking, val createTime: Long, val reason: String)

/** What the lesson servers keep about a lesson beyond the classroom's booking. */
class Booking(val lesson: Lesson) {
    /** The booking's key, which a leave request names. */
    val key: String get() = "booking${lesson.id}"
    var subject = 2
    var name = ""
    var coursewareId = ""
    var order = 0
    var previewState = 0
    var cancelled = false
    /** The lesson periods its booking took from the student's wallet (AppointmentPart). */
    var periods = 0
    var classify = if (lesson.type == ClassroomPart.LESSON_FORMAL) "一对一" else ""
    /** The homework its teacher set after it (HomeworkPart), if any. */
    var homeworkId = ""
    /** The review material its teacher left after the lesson (name, url, image of each video; name, image of each card). */
    val reviewVideos = ArrayList<Map<String, String>>()
    val reviewCards = ArrayList<Map<String, String>>()
    val judgements = HashMap<String, Judged>()
    var report: Pair<Int, String>? = null

    fun title() = name.ifEmpty { "第${order}节课" }
    fun courseware() = LessonsPart.COURSEWARES[coursewareId]

    /** A lesson is over once its teacher finished it, or once its classroom closed. */
    fun isOver(store: Store) = lesson.finished || store.clock() > lesson.endTime + ClassroomPart.CLOSE_AFTER_MS
}

class Bookings private constructor(val live: Live) {
    private val plans = LinkedHashMap<String, Booking>()
    val leaves = ArrayList<LeaveRecord>()
    val leavesUsed = HashMap<String, Int>()
    val errorReports = ArrayList<Triple<Int, String, JsonObject>>()
    /** Sessions held before this run of the stand-in (its seed); the classroom's own are in Live.rooms. */
    val held = LinkedHashMap<Int, Room>()
    private var nextHeldSession = 20001

    fun hold(lesson: Lesson): Room = Room(nextHeldSession++, lesson, lesson.startTime).also { held[it.sessionId] = it }

    /** The plan of a lesson; lessons the classroom books on its own (Q&A calls) get a default one. */
    fun plan(lesson: Lesson): Booking = plans.getOrPut(lesson.id) { Booking(lesson) }

    /** Every lesson the account takes part in: as its teacher, its student, or the student's parent. */
    fun visibleTo(account: Account): List<Booking> {
        live.lessons.values.forEach { plan(it) }
        return plans.values.filter { live.roleOf(it, account) != null }
    }

    fun byToken(token: String, account: Account): Booking =
        visibleTo(account).firstOrNull { it.lesson.token == token } ?: throw Refusal(4004, "课程不存在")

    fun byId(id: String, account: Account): Booking =
        visibleTo(account).firstOrNull { it.lesson.id == id } ?: throw Refusal(4004, "课程不存在")

    /** A playback (a session the classroom held) of a lesson the account takes part in. */
    fun session(sessionId: String, account: Account): Pair<Booking, Room> {
        val room = live.session(sessionId.toIntOrNull() ?: -1) ?: throw Refusal(4004, "回放不存在")
        val plan = plan(room.lesson)
        if (live.roleOf(plan, account) == null) throw Refusal(4004, "回放不存在")
        return plan to room
    }

    fun leaveCount(studentId: String) = (LessonsPart.FREE_LEAVES - (leavesUsed[studentId] ?: 0)).coerceAtLeast(0)

    companion object {
        private var current: Bookings? = null

        @Synchronized
        fun of(live: Live): Bookings = current?.takeIf { it.live === live } ?: Bookings(live).also { current = it }
    }
}

/** The sessions a lesson had: the rooms the classroom opened for it, and those held before this run. */
fun Live.sessionsOf(lesson: Lesson): List<Room> =
    rooms.values.filter { it.lesson === lesson } + Bookings.of(this).held.values.filter { it.lesson === lesson }

fun Live.session(sessionId: Int): Room? = rooms[sessionId] ?: Bookings.of(this).held[sessionId]

fun Live.roleOf(plan: Booking, account: Account): String? = when (account.id) {
    plan.lesson.teacherId -> "teacher"
    plan.lesson.studentId -> "student"
    else -> if (parentOf[account.id] == plan.lesson.studentId) "parent" else null
}

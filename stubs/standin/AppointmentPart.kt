// Stand-in for the appointment servers: a teacher's free time (TeacherService
// api.example/v1/teachers/{teacherId}/free-period/exact) and booking formal lessons in it
// (FormalLessonService POST api.learning.example/v1/formal-lessons): a booked slot is taken, and
// its lesson shows in the timetable and the upcoming lessons (LessonsPart), its periods taken from
// the student's lesson periods (StorePart). Also a student's bound
// teachers (teachers/relationship/list), a teacher's timetable (teachers/{teacherId}/timetable) and
// the free-lesson order of a student who has no teacher yet (AppointmentService: appointments/info,
// appointments/lightweight-orders).
package standin

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AppointmentPart : Part {

    override fun register(routes: Routes, store: Store) {
        val live = Live.of(store)
        orders.clear()

        // Relationship 1: the teachers the student has formal lessons with (each with the plan of
        // its subject); any other: the head teacher who follows the student up.
        routes.get("api.example/v1/teachers/relationship/list") { call ->
            val student = call.requireAccount()
            val teachers = if (call.param("boundRelationship") == "1") {
                Bookings.of(live).visibleTo(student).filter {
                    it.lesson.studentId == student.id && it.lesson.type == ClassroomPart.LESSON_FORMAL && !it.cancelled
                }.groupBy { it.lesson.teacherId }.mapNotNull { (id, plans) -> store.accountById(id)?.to(plans.first().subject) }
            } else {
                listOfNotNull(store.accountById(student.followerId)?.to(0))
            }
            ok(teachers.map { (t, subject) ->
                mapOf("id" to t.id, "username" to t.loginName, "familyName" to t.familyName.take(1), "subject" to subject,
                    "plans" to listOf(mapOf("planId" to "plan-${t.id}-${student.id}-$subject", "subject" to subject.toString())))
            })
        }

        routes.get("api.example/v1/teachers/{teacherId}/timetable") { call ->
            call.requireAccount()
            val teacher = teacherOf(store, call.required("teacherId"))
            val from = call.required("startTime").toLong()
            val to = call.required("endTime").toLong()
            ok(Bookings.of(live).visibleTo(teacher).filter { !it.cancelled && it.lesson.startTime < to && from < it.lesson.endTime }
                .sortedBy { it.lesson.startTime }.map {
                    mapOf("id" to it.lesson.token, "studentId" to it.lesson.studentId, "lessonType" to it.lesson.type,
                        "subject" to it.subject, "startTime" to it.lesson.startTime, "endTime" to it.lesson.endTime)
                })
        }

        routes.get("api.example/v1/appointments/info") { call ->
            ok(mapOf("orderId" to (orders[call.requireAccount().id] ?: "")))
        }

        // A student without a teacher orders a free lesson once: name, grade and subject are needed.
        routes.post("api.example/v1/appointments/lightweight-orders") { call ->
            val student = call.requireAccount()
            if (student.userType != 2) throw Refusal(4003, "只有学生可以预约")
            if (call.json.get("name")?.asString.isNullOrBlank()) throw Refusal(1000, "请填写学生姓名")
            if ((call.json.get("grade")?.asInt ?: 0) <= 0) throw Refusal(1000, "请选择年级")
            if ((call.json.get("subject")?.asInt ?: 0) <= 0) throw Refusal(1000, "请选择科目")
            if (orders.containsKey(student.id)) throw Refusal(4013, "你已预约过免费课")
            orders[student.id] = "order-${student.id}-${store.clock()}"
            ok()
        }

        routes.get("api.example/v1/teachers/{teacherId}/free-period/exact") { call ->
            call.requireAccount()
            val teacher = teacherOf(store, call.required("teacherId"))
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            ok(freeSlots(store, live, teacher).groupBy { day.format(it.first) }.mapValues { (_, slots) ->
                slots.map { (start, end) ->
                    val startOfDay = startOfDay(start)
                    mapOf("key" to "${teacher.id}-$start", "dayOfWeek" to dayOfWeek(start), "startOfDay" to startOfDay,
                        "startOffsetMilliseconds" to start - startOfDay, "endOffsetMilliseconds" to end - startOfDay)
                }
            })
        }

        routes.post("api.learning.example/v1/formal-lessons") { call ->
            val student = call.requireAccount()
            if (student.userType != 2) throw Refusal(4003, "只有学生可以约课")
            val teacher = teacherOf(store, call.required("teacherId"))
            val classes = call.json.getAsJsonArray("classes")?.map { it.asJsonObject } ?: emptyList()
            if (classes.isEmpty()) throw Refusal(1000, "请选择上课时间")
            val wanted = classes.map {
                val begin = it.get("begin")?.asLong ?: throw Refusal(1000, "缺少参数 begin")
                begin to begin + minutes(it.get("period")?.asInt ?: 1) * 60_000L
            }
            val now = store.clock()
            for ((begin, end) in wanted) {
                val day = startOfDay(begin)
                if (begin <= now || begin >= startOfDay(now) + 7 * DAY || begin < day + HOURS.first() * HOUR || end > day + (HOURS.last() + 1) * HOUR) {
                    throw Refusal(4012, "所选时间不在可约范围内")
                }
                if (busy(live, teacher.id, begin, end)) throw Refusal(4010, "所选时间老师已被约，请重新选择")
                if (busy(live, student.id, begin, end)) throw Refusal(4011, "所选时间你已有课程")
            }
            if (wanted.indices.any { i -> wanted.indices.any { j -> i < j && wanted[i].first < wanted[j].second && wanted[j].first < wanted[i].second } }) {
                throw Refusal(4011, "所选时间有重叠")
            }
            // Each class takes its periods from the student's lesson periods (StorePart's wallet).
            val wallet = Shop.of(store).wallet(student)
            val periods = classes.sumOf { it.get("period")?.asInt ?: 1 }
            if (wallet.periods < periods) throw Refusal(4014, "剩余课时不足")
            wallet.periods -= periods
            val plans = Bookings.of(live)
            val lessons = wanted.mapIndexed { i, (begin, end) ->
                live.addLesson(teacher.id, student.id, begin, end, ClassroomPart.LESSON_FORMAL).also {
                    plans.plan(it).apply {
                        order = plans.visibleTo(student).count { p -> p.lesson.teacherId == teacher.id }
                        this.periods = classes[i].get("period")?.asInt ?: 1
                    }
                }
            }
            ok(lessons.joinToString(",") { it.token })
        }
    }

    private fun teacherOf(store: Store, id: String): Account =
        store.accountById(id)?.takeIf { it.userType == 1 } ?: throw Refusal(4004, "老师不存在")

    /** A lesson of [period] hours is 45, 90 or 135 minutes. */
    private fun minutes(period: Int) = when (period) { 2 -> 90; 3 -> 135; else -> 45 }

    private fun busy(live: Live, accountId: String, begin: Long, end: Long) = live.lessons.values.any {
        (it.teacherId == accountId || it.studentId == accountId) && !Bookings.of(live).plan(it).cancelled &&
                it.startTime < end && begin < it.endTime
    }

    /**
     * The teacher's free time of the next 7 days: the working hours ([HOURS], each hour a slot)
     * from the next whole hour on, less the hours that a lesson of the teacher takes.
     */
    private fun freeSlots(store: Store, live: Live, teacher: Account): List<Pair<Long, Long>> {
        val now = store.clock()
        val today = startOfDay(now)
        return (0 until 7).flatMap { d ->
            HOURS.map { h -> today + d * DAY + h * HOUR to today + d * DAY + (h + 1) * HOUR }
        }.filter { (start, end) -> start > now && !busy(live, teacher.id, start, end) }
    }

    private fun startOfDay(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** 1 Monday … 7 Sunday. */
    private fun dayOfWeek(time: Long): Int =
        Calendar.getInstance().apply { timeInMillis = time }.get(Calendar.DAY_OF_WEEK).let { if (it == Calendar.SUNDAY) 7 else it - 1 }

    companion object {
        const val HOUR = 3_600_000L
        const val DAY = 24 * HOUR
        val HOURS = (9 until 21).toList()

        /** The free-lesson order of each student (by account id) since the stand-in last started. */
        val orders = java.util.concurrent.ConcurrentHashMap<String, String>()
    }
}

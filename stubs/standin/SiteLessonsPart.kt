// Stand-in for the old app's site, its lesson pages (what com.jalmetor.network.BpServer asks beside
// SitePart): classes by grade or teacher, a user's own and one class's detail; a user's documents
// (an upload to resource/upload is one) and their deletion; appointments of a student with a teacher
// (submitted into the teacher's free time, confirmed or refused by the teacher, cancelled, deleted);
// a teacher's weekly free time, set and cleared by the half hour; a teacher's cases, replays,
// students' remarks and guest book; the support teachers and the VIP text; and in a tutoring
// session of the line (or a replay's), the remark, the beans paid, the stars given and the day's
// payments. Data lives in Site.lessons (SiteLessons), seeded a little of each.
package standin

import java.awt.Color
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.TreeSet

internal fun SitePart.registerLessons(routes: Routes, site: Site) {
    val lessons = site.lessons

    // ---- classes
    api(routes, "class/search") { call ->
        val grade = call.int("grade", -1)
        val found = if (grade != -1) {
            lessons.classes.filter { if (grade == 100) it.grade !in Site.GRADES else it.grade == grade }
        } else {
            val teacher = site.user(call.string("teacher"))
            lessons.classes.filter { it.teacher === teacher && (call.string("vip") != "1" || it.vip) }
        }
        lessons.classRows(found, 0)
    }
    api(routes, "class/mine") { call ->
        val account = site.account(call)
        lessons.classRows(lessons.classes.filter { it.teacher === account || account in it.students }, call.int("offset"))
    }
    api(routes, "class/detail") { call ->
        val found = lessons.classes.firstOrNull { it.id == call.string("id") } ?: throw Refusal(0, "课程不存在")
        mapOf("class" to mapOf("id" to found.id, "title" to found.title, "grade" to Site.GRADES[found.grade].orEmpty(),
            "subject" to AskPart.SUBJECTS[found.subject].orEmpty(), "total_hours" to found.hours, "total_times" to found.times,
            "plan" to found.plan, "info" to found.info, "detail_image_url" to "",
            "teacher_info" to mapOf("username" to found.teacher.loginName, "school" to found.teacher.schoolName,
                "realname" to found.teacher.name)))
    }

    // ---- documents
    api(routes, "resource/list") { call ->
        val account = site.account(call)
        rows(lessons.documents.filter { it.owner === account }.map {
            mapOf("id" to it.id, "title" to it.title, "file_ext" to it.ext, "url" to it.url, "status" to "2")
        })
    }
    api(routes, "resource/delete") { call ->
        val account = site.account(call)
        if (!lessons.documents.removeIf { it.id == call.string("id") && it.owner === account }) throw Refusal(0, "文档不存在")
        emptyMap<String, Any>()
    }

    // ---- free time, by weekday (1 Monday … 7 Sunday) and half hour
    api(routes, "freetime/get") { call ->
        val teacher = site.user(call.string("username"))?.takeIf { it.userType == 1 } ?: throw Refusal(0, "老师不存在")
        mapOf("today" to lessons.today().toString(), "freetimes" to lessons.freeRanges(teacher))
    }
    for ((path, free) in listOf("freetime/set" to true, "freetime/busy" to false)) {
        api(routes, path) { call ->
            val teacher = site.account(call, 1)
            val range = TimeRange.parse(call.string("timerange"))?.takeIf { it.date == null } ?: throw Refusal(0, "时间格式错误")
            val slots = lessons.free.getOrPut(teacher.id) { TreeSet() }
            for (slot in range.slots()) if (free) slots.add(slot) else slots.remove(slot)
            emptyMap<String, Any>()
        }
    }

    // ---- appointments
    api(routes, "appointment/list") { call ->
        val found = if (call.string("teacher").isNotEmpty()) {
            val teacher = site.user(call.string("teacher"))
            lessons.appointments.filter { it.teacher === teacher && it.status <= 1 }
        } else {
            val account = site.account(call)
            lessons.appointments.filter { it.teacher === account || it.student === account }
        }
        val me = site.viewer(call)?.id
        mapOf("today" to lessons.today().toString(), "count" to found.size, "appointments" to found.map {
            mapOf("aid" to it.aid, "status" to it.status, "status_text" to SiteLessons.STATUS_TEXT[it.status], "time" to it.time,
                "username" to (if (it.teacher.id == me) it.student else it.teacher).loginName,
                "teacher" to it.teacher.loginName, "tname" to it.teacher.name, "tschool" to it.teacher.schoolName,
                "tface" to it.teacher.avatar, "tstatus" to site.teacher(it.teacher)["status"]!!,
                "student" to it.student.loginName, "sname" to it.student.name, "sschool" to it.student.schoolName,
                "sface" to it.student.avatar)
        })
    }
    api(routes, "appointment/submit") { call ->
        val student = site.account(call, 2)
        val teacher = site.user(call.string("teacher"))?.takeIf { it.userType == 1 } ?: throw Refusal(0, "老师不存在")
        val range = TimeRange.parse(call.string("timerange"))?.takeIf { it.date != null } ?: throw Refusal(0, "时间格式错误")
        val days = ChronoUnit.DAYS.between(lessons.today(), range.date)
        if (days < 0 || days > 6) throw Refusal(0, "只能预约今后七天内的时间")
        if (!lessons.free[teacher.id].orEmpty().containsAll(range.slots())) throw Refusal(0, "老师在该时间段没有空闲")
        if (lessons.appointments.any { it.teacher === teacher && it.status <= 1 && TimeRange.parse(it.time)!!.overlaps(range) }) {
            throw Refusal(0, "该时间段已被预约")
        }
        lessons.appointments.add(SiteLessons.Appointment(lessons.nextAid++, student, teacher, call.string("timerange")))
        emptyMap<String, Any>()
    }
    // What each answer does: the statuses it acts on, the status it leaves, and who may (1 the teacher, 0 either side).
    for ((path, rule) in listOf("appointment/confirm" to Triple(setOf(0), 1, 1), "appointment/refuse" to Triple(setOf(0), 2, 1),
            "appointment/cancel" to Triple(setOf(0, 1), 3, 0), "appointment/delete" to Triple(setOf(0, 1, 2, 3), -1, 0))) {
        api(routes, path) { call ->
            val account = site.account(call, rule.third)
            val appointment = lessons.appointments.firstOrNull {
                it.aid == call.int("aid", -1) && (it.teacher === account || it.student === account)
            } ?: throw Refusal(0, "预约不存在")
            if (appointment.status !in rule.first) throw Refusal(0, "该预约" + SiteLessons.STATUS_TEXT[appointment.status])
            if (rule.second < 0) lessons.appointments.remove(appointment) else appointment.status = rule.second
            emptyMap<String, Any>()
        }
    }

    // ---- a teacher's panels, ten rows a page from offset
    fun page(list: List<Any>, call: Call) = rows(list.drop(call.int("offset")).take(10))
    api(routes, "teacher/goodcase") { call ->
        val teacher = site.teacherNamed(call)
        page(lessons.cases.filter { it.teacher === teacher }.map { mapOf("title" to it.title, "time" to it.time) }, call)
    }
    api(routes, "teacher/replay") { call ->
        val teacher = site.teacherNamed(call)
        page(site.replays.filter { it.teacher === teacher }.map { mapOf("sid" to it.sid, "title" to it.title, "time" to it.time) }, call)
    }
    api(routes, "teacher/remark") { call ->
        val teacher = site.teacherNamed(call)
        page(lessons.remarks.filter { it.to === teacher }.reversed().map { mapOf("content" to it.comment, "time" to it.time) }, call)
    }
    api(routes, "teacher/book") { call ->
        val teacher = site.teacherNamed(call)
        rows(lessons.notes.filter { it.teacher === teacher }.map { mapOf("content" to it.content, "from" to it.from.name) })
    }
    api(routes, "teacher/book/add") { call ->
        val from = site.account(call)
        val teacher = site.teacherNamed(call)
        lessons.notes.add(SiteLessons.Note(teacher, from, call.string("content").ifEmpty { throw Refusal(0, "请输入留言") }))
        emptyMap<String, Any>()
    }
    api(routes, "teacher/support") { _ ->
        val teachers = lessons.support.mapNotNull { site.store.accountById(it) }.map { site.teacher(it) }
        mapOf("teachers" to teachers, "count" to teachers.size)
    }
    api(routes, "vip/info") { _ -> mapOf("info" to lessons.vipInfo) }

    // ---- a tutoring session (the line's session id, or a replay's sid). course/extend and course/up name it "sid"
    // before the login's own "sid" that BpServer adds last, so theirs is the first "sid" of the query.
    fun courseId(call: Call, key: String) = if (key == "id") call.string(key) else call.exchange.requestURI.rawQuery.orEmpty()
        .split("&").firstOrNull { it.startsWith("sid=") }?.let { URLDecoder.decode(it.substringAfter("="), "UTF-8") }.orEmpty()
    fun session(call: Call, key: String): Pair<Account, Account> {
        val account = site.account(call)
        val sid = courseId(call, key)
        val parties = StandInServer.line?.tutored?.get(sid)?.let { (t, s) -> site.user(t)!! to site.user(s)!! }
            ?: site.replays.firstOrNull { it.sid == sid }?.let { it.teacher to it.student }
        return parties?.takeIf { account === it.first || account === it.second } ?: throw Refusal(0, "辅导不存在")
    }
    api(routes, "course/remark") { call ->
        val (teacher, student) = session(call, "id")
        val from = site.account(call)
        lessons.remarks.removeIf { it.sid == call.string("id") && it.from === from }
        lessons.remarks.add(SiteLessons.Remark(call.string("id"), from, if (from === teacher) student else teacher,
            call.string("comment"), site.now()))
        emptyMap<String, Any>()
    }
    api(routes, "course/paybean") { call ->
        val (teacher, student) = session(call, "id")
        val beans = call.int("doudou")
        if (site.account(call) !== student || beans <= 0) throw Refusal(0, "只有学生可以付豆豆")
        if ((site.beans[student.id] ?: 0) < beans) throw Refusal(0, "豆豆不足，请先购买")
        site.beans[student.id] = (site.beans[student.id] ?: 0) - beans
        site.beans[teacher.id] = (site.beans[teacher.id] ?: 0) + beans
        lessons.payments.add(SiteLessons.Payment(student, teacher, lessons.today()))
        emptyMap<String, Any>()
    }
    api(routes, "course/up") { call ->
        val (teacher, _) = session(call, "sid")
        if (site.account(call) !== teacher) throw Refusal(0, "只有老师可以点赞")
        val stars = (lessons.stars[courseId(call, "sid")] ?: 0) + call.int("level", 1).coerceAtLeast(1)
        lessons.stars[courseId(call, "sid")] = stars
        mapOf("star_total" to stars)
    }
    api(routes, "course/extend") { call ->
        val (teacher, student) = session(call, "sid")
        mapOf("star_total" to (lessons.stars[courseId(call, "sid")] ?: 0), "pay_info" to mapOf("times_today" to
            lessons.payments.count { it.student === student && it.teacher === teacher && it.day == lessons.today() }))
    }
}

/** A time range: "yyyy-MM-dd HH:mm-HH:mm" on a date, or "w HH:mm-HH:mm" on a weekday; [from] until [to] in half hours. */
internal class TimeRange(val date: LocalDate?, val weekday: Int, val from: Int, val to: Int) {
    /** The half hours of the week it covers, (weekday - 1) * 48 + half hour. */
    fun slots() = (from until to).map { (weekday - 1) * 48 + it }

    fun overlaps(other: TimeRange) = date == other.date && from < other.to && other.from < to

    companion object {
        fun parse(text: String): TimeRange? {
            val parts = text.trim().split(" ")
            if (parts.size != 2) return null
            return try {
                val (from, to) = parts[1].split("-").map { it.split(":").let { (h, m) -> h.toInt() * 2 + if (m.toInt() >= 30) 1 else 0 } }
                val date = if (parts[0].length == 1) null else LocalDate.parse(parts[0])
                val weekday = date?.dayOfWeek?.value ?: parts[0].toInt()
                TimeRange(date, weekday, from, to).takeIf { weekday in 1..7 && 0 <= from && from < to && to <= 48 }
            } catch (e: RuntimeException) {
                null
            }
        }

        fun time(slot: Int) = "%02d:%02d".format(slot / 2, slot % 2 * 30)
    }
}

/** The old site's classes, documents, free time, appointments and the rest, beside [site]'s accounts. */
class SiteLessons(private val site: Site) {
    class SiteClass(val id: String, val teacher: Account, val title: String, val grade: Int, val subject: Int, val hours: Int,
        val times: Int, val plan: String, val info: String, val vip: Boolean, val students: List<Account>)
    class Document(val id: String, val owner: Account, val title: String, val ext: String) {
        val url get() = "http://www.tutor-site.example/api/resource/file?id=$id"
    }
    class Appointment(val aid: Int, val student: Account, val teacher: Account, val time: String, var status: Int = 0)
    class Case(val teacher: Account, val title: String, val time: String)
    class Remark(val sid: String, val from: Account, val to: Account, val comment: String, val time: String)
    class Note(val teacher: Account, val from: Account, val content: String)
    class Payment(val student: Account, val teacher: Account, val day: LocalDate)

    val classes = ArrayList<SiteClass>()
    val documents = ArrayList<Document>()
    /** Each teacher's free half hours of the week (see [TimeRange.slots]), by account id. */
    val free = HashMap<String, TreeSet<Int>>()
    val appointments = ArrayList<Appointment>()
    var nextAid = 1
    val cases = ArrayList<Case>()
    val remarks = ArrayList<Remark>()
    val notes = ArrayList<Note>()
    /** The support ("FU") account's teachers, by account id. */
    val support = ArrayList<String>()
    val vipInfo = "VIP答疑：购买VIP后可随时向答疑老师提问，答疑老师在线时优先为您解答。"
    /** Stars given in each tutoring session, by session id. */
    val stars = HashMap<String, Int>()
    val payments = ArrayList<Payment>()

    init {
        val store = site.store
        val teacher = store.findAccount(1, Seed.TEACHER_PHONE)
        val student = store.findAccount(2, Seed.STUDENT_PHONE)
        val other = store.findAccount(1, "teacher02")
        if (teacher != null && student != null) {
            classes.add(SiteClass("c1", teacher, "初中数学·函数专题", 7, 2, 12, 8, "已上3次，共8次", "一次函数、二次函数的图像与性质。",
                true, listOf(student)))
            site.files["doc1"] = ResourcesPart.Library.png("Function graphs", Color(0x2E7D32))
            addDocument(teacher, "函数图像讲义.png", "doc1")
            // Every evening 19:00-21:00 is free; tomorrow's first hour is asked for.
            free[teacher.id] = TreeSet((1..7).flatMap { TimeRange(null, it, 38, 42).slots() })
            appointments.add(Appointment(nextAid++, student, teacher, "${today().plusDays(1)} 19:00-20:00"))
            cases.add(Case(teacher, "二次函数最值问题", "2024-02-20 19:00"))
            remarks.add(Remark("r1", student, teacher, "讲得很清楚，很有耐心", "2024-03-01 20:00"))
            notes.add(Note(teacher, student, "老师好，下周还想约您的课。"))
        }
        if (other != null) {
            classes.add(SiteClass("c2", other, "小学语文·阅读与写作", 2, 1, 10, 10, "未开课", "阅读理解与作文入门。", false, emptyList()))
            support.add(other.id)
        }
    }

    fun today(): LocalDate = Instant.ofEpochMilli(site.store.clock()).atZone(ZoneId.systemDefault()).toLocalDate()

    /** Lists the site file [id] among [owner]'s documents, titled by its [fileName]. */
    fun addDocument(owner: Account, fileName: String, id: String) {
        documents.add(Document(id, owner, fileName.substringBeforeLast('.'), fileName.substringAfterLast('.', "")))
    }

    fun classRows(list: List<SiteClass>, offset: Int): Map<String, Any> {
        val rows = list.drop(offset).map {
            mapOf("id" to it.id, "title" to it.title, "grade" to Site.GRADES[it.grade].orEmpty(),
                "subject" to AskPart.SUBJECTS[it.subject].orEmpty(), "teacher" to it.teacher.name)
        }
        return mapOf("classes" to rows, "count" to rows.size, "total" to list.size)
    }

    /** A teacher's free time as weekday ranges, each run of free half hours one. */
    fun freeRanges(teacher: Account): List<String> {
        val slots = free[teacher.id].orEmpty()
        val ranges = ArrayList<String>()
        for (day in 0 until 7) {
            var start = -1
            for (half in 0..48) {
                val isFree = half < 48 && day * 48 + half in slots
                if (isFree && start < 0) start = half
                if (!isFree && start >= 0) {
                    ranges.add("${day + 1} ${TimeRange.time(start)}-${TimeRange.time(half)}")
                    start = -1
                }
            }
        }
        return ranges
    }

    companion object {
        /** The appointment statuses as the app words them: 0 waiting, 1 confirmed, 2 refused, 3 cancelled. */
        val STATUS_TEXT = listOf("等待接受", "已确认接受", "已经被拒绝", "已取消")
    }
}

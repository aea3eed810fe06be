// Stand-in for the old app's site (www.tutor-site.example/api/…, what com.jalmetor.network.BpServer
// asks): its configuration, with the stand-in's line server (StandInServer.line) as message server;
// login on the accounts the rest of the stand-in keeps (a session's sid, usertype 1 teacher, 2
// student); a teacher's line server, profile and chosen status (shown with the state the line gives);
// the teachers by grade or name; a student's profile; the lesson replays of a user and their player
// page; questions put up with beans and the pictures uploaded for them; the user's beans and the bean
// packs, ordered for UnionPay (an order stays unpaid: the UnionPay stand-in pays nothing); messages,
// groups and taking a question in SiteMessagesPart. An error is answered {"error": text}.
package standin

import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

class SitePart : Part {

    override fun register(routes: Routes, store: Store) {
        val site = Site.of(store)
        val host = "www.tutor-site.example"

        api(routes, "config") { _ ->
            val release = store.releases[""]
            mapOf("latest-version" to mapOf("build" to (release?.versionCode ?: 0), "downloadurl" to release?.url.orEmpty(),
                    "releasenote" to release?.description.orEmpty()),
                "msg-server" to listOfNotNull(lineServer()),
                "grade" to Site.GRADES.map { mapOf("name" to it.value, "id" to it.key) },
                "subject" to AskPart.SUBJECTS.map { mapOf("name" to it.value, "id" to it.key) },
                "bad-model-prompt" to mapOf("bad" to "您的设备运行辅导可能不流畅", "not-support" to "您的设备不支持辅导"),
                "coop" to site.coop.map { mapOf("manu" to it.manu, "model" to it.model, "oid" to it.oid, "code" to it.code) },
                "coadv" to emptyList<Any>())
        }
        api(routes, "user/login") { call ->
            val account = site.user(call.string("username")) ?: throw Refusal(0, "用户不存在")
            if (account.password != call.string("password")) throw Refusal(0, "密码错误")
            mapOf("sid" to store.openSession(account).sid, "usertype" to account.userType) +
                listOfNotNull(site.groups.firstOrNull { it.owner === account }?.let { "gid" to it.id })
        }
        api(routes, "user/type") { call ->
            mapOf("usertype" to (site.user(call.string("username")) ?: throw Refusal(0, "用户不存在")).userType.toString())
        }
        api(routes, "teacher/server") { call ->
            site.account(call, 1)
            lineServer() ?: throw Refusal(0, "辅导服务器未开启")
        }
        api(routes, "teacher/info") { call ->
            val teacher = site.teacherNamed(call)
            val viewer = site.viewer(call)
            mapOf("viewpm" to if (viewer != null) 1 else 0, "teacher" to site.teacher(teacher, viewer))
        }
        // A grade's teachers, or those whose name holds the keyword; type "vip" lists the VIP answerers among them.
        api(routes, "teacher/search") { call ->
            val grade = call.int("grade", -1)
            val keyword = call.string("keyword")
            val found = site.grades.keys.mapNotNull { store.accountById(it) }.filter {
                (call.string("type") != "vip" || it.id in site.vip) &&
                    if (keyword.isEmpty()) grade in site.grades[it.id]!! else it.name.contains(keyword) || it.loginName == keyword
            }
            val viewer = site.viewer(call)
            mapOf("teachers" to found.map { site.teacher(it, viewer) }, "count" to found.size)
        }
        api(routes, "teacher/status") { call ->
            val teacher = site.account(call, 1)
            val status = call.int("status", -1)
            if (status == 7 && teacher.id !in site.vip) throw Refusal(0, "您不是VIP答疑老师")
            if (status !in listOf(0, 2, 5, 6, 7)) throw Refusal(0, "状态错误")
            site.selfStatus[teacher.id] = status
            emptyMap<String, Any>()
        }
        api(routes, "student/info") { call ->
            val student = site.user(call.string("username"))?.takeIf { it.userType == 2 } ?: throw Refusal(0, "学生不存在")
            mapOf("student" to mapOf("realname" to student.name, "face" to student.avatar, "school" to student.schoolName))
        }

        api(routes, "course/replays") { call ->
            val account = site.account(call)
            rows(site.replays.filter { it.teacher === account || it.student === account }.map {
                mapOf("sid" to it.sid, "title" to it.title, "time" to it.time, "teacher" to it.teacher.loginName,
                    "url" to "http://$host/replay?sid=${it.sid}", "cover" to "")
            })
        }
        // The player page: the page's APLAYER tells where the replay stands, which the app asks for a question picture.
        routes.get("$host/replay") { call ->
            val replay = site.replays.firstOrNull { it.sid == call.string("sid") }
                ?: return@get Reply(404, Raw("no such replay".toByteArray(), "text/plain"))
            val html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${replay.title}</title><script>" +
                    "var APLAYER = {view: {getStatus: function () { var v = document.getElementById('v'); return JSON.stringify(" +
                    "{currentTime: Math.floor(v.currentTime), currentPage: 0, courseId: '${replay.sid}'}); }}};</script></head>" +
                    "<body><h1>${replay.title}</h1><p>${replay.teacher.name} ${replay.time}</p><video id=\"v\" controls></video></body></html>"
            Reply(200, Raw(html.toByteArray(Charsets.UTF_8), "text/html; charset=utf-8"))
        }

        api(routes, "resource/upload") { call ->
            val account = site.account(call)
            val id = UUID.randomUUID().toString()
            val name = call.query["name"].orEmpty()
            site.files[id] = call.bodyBytes
            site.lessons.addDocument(account, name, id)
            mapOf("url" to "http://$host/api/resource/file?id=$id", "data" to mapOf("file_name" to name))
        }
        routes.get("$host/api/resource/file") { call ->
            Reply(200, Raw(site.files[call.string("id")] ?: throw Refusal(0, "文件不存在"), "image/png"))
        }
        api(routes, "question/create") { call ->
            val student = site.account(call, 2)
            val beans = call.int("doudou", -1)
            if (beans < 0 || call.string("url").isEmpty()) throw Refusal(0, "请上传问题图片并填写悬赏豆豆")
            if ((site.beans[student.id] ?: 0) < beans) throw Refusal(0, "豆豆不足，请先购买")
            site.beans[student.id] = (site.beans[student.id] ?: 0) - beans
            site.questions.add(Site.Question(site.questions.size + 1, student, call.string("url"), beans, site.now()))
            emptyMap<String, Any>()
        }
        api(routes, "question/mine") { call ->
            val student = site.account(call, 2)
            rows(site.questions.filter { it.student === student }.map {
                mapOf("id" to it.id.toString(), "title" to "${it.time} 悬赏${it.beans}豆豆", "status_text" to
                    (site.takers[it.id]?.joinToString("、", postfix = "已接受") { t -> t.name } ?: "等待老师解答"))
            })
        }
        // A teacher is recommended the questions put up, newest first.
        api(routes, "question/recommend") { call ->
            site.account(call, 1)
            rows(site.questions.reversed().map {
                mapOf("id" to it.id.toString(), "url" to it.url, "audio_url" to "", "audio_file_id" to "", "action_time" to it.time,
                    "username" to it.student.loginName, "doudou" to it.beans.toString(),
                    "bidders" to site.takers[it.id].orEmpty().map { t -> mapOf("username" to t.loginName, "realname" to t.name) })
            })
        }

        api(routes, "bean/info") { call ->
            val account = site.account(call)
            mapOf("doudou" to (site.beans[account.id] ?: 0),
                "products" to site.products.map { mapOf("id" to it.id, "name" to it.name, "price" to it.price) })
        }
        api(routes, "bean/order") { call ->
            val account = site.account(call)
            val product = site.products.firstOrNull { it.id == call.string("product") } ?: throw Refusal(0, "商品不存在")
            val order = Site.BeanOrder(UUID.randomUUID().toString().replace("-", ""), account, product)
            site.orders.add(order)
            mapOf("tn" to order.tn)
        }
        registerLessons(routes, site)
        registerMessages(routes, site)
    }

    /** The line server as the site names it: host and port, or null when none runs. */
    private fun lineServer(): Map<String, Any>? =
        StandInServer.linePort?.let { mapOf("ip" to InetAddress.getLoopbackAddress().hostAddress, "port" to it) }

    fun rows(list: List<Any>) = mapOf("list" to list, "count" to list.size)

    /** A site call (GET or POST alike): its answer as the JSON object, a refusal as {"error": text}. */
    fun api(routes: Routes, path: String, handler: (Call) -> Any) {
        for (method in listOf("GET", "POST")) {
            routes.add(method, "www.tutor-site.example/api/$path") { call ->
                try {
                    Reply(200, handler(call))
                } catch (r: Refusal) {
                    Reply(200, mapOf("error" to r.message))
                }
            }
        }
    }
}

/** The old site's data beside the accounts of [store]. */
class Site private constructor(val store: Store) {
    /** A cooperation device (a maker and model whose pads show the partner's logo). */
    class Coop(val manu: String, val model: String, val oid: Int, val code: String)
    class Replay(val sid: String, val teacher: Account, val student: Account, val title: String, val time: String)
    class Question(val id: Int, val student: Account, val url: String, val beans: Int, val time: String)
    class BeanProduct(val id: String, val name: String, val beans: Int, val price: String)
    class BeanOrder(val tn: String, val account: Account, val product: BeanProduct)

    val coop = ArrayList<Coop>()
    /** The grades (GRADES) each teacher teaches, by account id. */
    val grades = LinkedHashMap<String, Set<Int>>()
    /** The VIP answerers, by account id. */
    val vip = HashSet<String>()
    /** A teacher's chosen status (2 normal, 5 trial, 6 own students, 7 VIP answering, 0 hidden) by account id. */
    val selfStatus = HashMap<String, Int>()
    val beans = HashMap<String, Int>()
    val replays = ArrayList<Replay>()
    val questions = ArrayList<Question>()
    val files = HashMap<String, ByteArray>()
    val products = listOf(BeanProduct("p100", "100豆豆", 100, "10"), BeanProduct("p500", "500豆豆", 500, "45"))
    val orders = ArrayList<BeanOrder>()
    /** Classes, documents, free time, appointments and the teacher panels' rows (SiteLessonsPart.kt). */
    val lessons = SiteLessons(this)
    // Messages, groups and the teachers who took each question (SiteMessagesPart).
    val groups = ArrayList<SiteGroup>()
    val messages = ArrayList<SiteMessage>()
    val takers = HashMap<Int, ArrayList<Account>>()

    init {
        val teacher = store.findAccount(1, Seed.TEACHER_PHONE)
        val student = store.findAccount(2, Seed.STUDENT_PHONE)
        if (teacher != null && student != null) {
            replays.add(Replay("r1", teacher, student, "二次函数的图像", "2024-03-01 19:00"))
            beans[student.id] = 20
        }
        // The teachers the Q&A part seeds, teaching the same study phases.
        for ((name, taught) in listOf("teacher01" to setOf(7, 8), "teacher02" to setOf(2, 7), "teacher03" to setOf(8))) {
            store.findAccount(1, name)?.let { grades[it.id] = taught }
        }
        // The VIP answerers: teacher02 and the support account "FU" (Dravotec.SUPPORT_TEACHER), who answers every grade.
        val support = store.findAccount(1, "FU") ?: store.addAccount(1, "13800000013", Seed.PASSWORD, "FU", "体验和咨询老师")
        grades[support.id] = GRADES.keys
        vip += listOfNotNull(store.findAccount(1, "teacher02")?.id, support.id)
        // teacher01's group with student01 in it, a message between them and one in the group; a question of student01.
        if (teacher != null && student != null) {
            val group = SiteGroup("1", teacher, "${teacher.name}的答疑群", "每周五晚八点集中答疑")
            group.members.add(student)
            group.resources.add(SiteShared("g1", "二次函数讲义", "2024-03-01 20:30"))
            group.replays.add(SiteShared("r1", "二次函数的图像", "2024-03-01 21:00"))
            groups.add(group)
            messages.add(SiteMessage(teacher, null, group, "欢迎加入答疑群，有问题随时提问", "2024-03-01 20:00"))
            messages.add(SiteMessage(teacher, student, null, "明晚七点上课，记得预习二次函数", "2024-03-02 18:00"))
            files["q1"] = ResourcesPart.Library.png("y = x² - 2x", java.awt.Color(0xEF6C00))
            questions.add(Question(1, student, "http://www.tutor-site.example/api/resource/file?id=q1", 5, "2024-03-02 19:30"))
        }
    }

    /** A teacher as the site shows one; status 0 offline, 2 free, 3 tutoring (from the line), 0 when hidden. */
    fun teacher(teacher: Account, viewer: Account? = null): Map<String, Any> {
        val self = selfStatus[teacher.id] ?: 2
        val group = groups.firstOrNull { it.owner === teacher }
        return mapOf("username" to teacher.loginName, "realname" to teacher.name, "school" to teacher.schoolName,
            "face" to teacher.avatar, "intro" to "", "rank" to "", "grade" to "", "skilled_subject_name" to "", "award" to "",
            "able_grade" to grades[teacher.id].orEmpty().map { mapOf("name" to GRADES[it]) }, "able_subject" to emptyList<Any>(),
            "intro_keywords_list" to emptyList<Any>(), "gid" to (group?.id ?: ""),
            "member" to if (viewer != null && group != null && viewer in group.members) 1 else 0, "relation_type" to 0, "vip_flag" to if (teacher.id in vip) 1 else 0,
            "status" to if (self == 0) 0 else StandInServer.line?.status(teacher.loginName) ?: 0, "self_status" to self)
    }

    fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(store.clock()))

    /** The teacher the call names (username). */
    fun teacherNamed(call: Call): Account = user(call.string("username"))?.takeIf { it.userType == 1 } ?: throw Refusal(0, "老师不存在")

    /** A site user by login name or phone: a teacher, student or parent account. */
    fun user(name: String): Account? = (1..3).firstNotNullOfOrNull { store.findAccount(it, name) }

    /** The account of the call's sid (in the query of an upload, whose body is the file), null when none is logged in. */
    fun viewer(call: Call): Account? = store.sessionBySid(call.query["sid"] ?: call.string("sid"))?.let { store.accountById(it.accountId) }

    /** The account of the call's sid, of [userType] when given. */
    fun account(call: Call, userType: Int = 0): Account {
        val account = viewer(call) ?: throw Refusal(0, "请先登录")
        if (userType != 0 && account.userType != userType) throw Refusal(0, "您的帐号无此权限")
        return account
    }

    companion object {
        /** The site's grade ids, as the old teacher list's tabs send them. */
        val GRADES = mapOf(2 to "小学", 7 to "初中", 8 to "高中")
        private var current: Site? = null

        @Synchronized
        fun of(store: Store): Site = current?.takeIf { it.store === store } ?: Site(store).also { current = it }
    }
}

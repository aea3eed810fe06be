// Stand-in for the app's homework server (HomeworkService, api.learning.example/v1/homework) and
// the stage evaluations' list (EvaluationService, api.example/v1/evaluations): the homework a
// teacher set each student (questions of the question bank, or a file to answer on paper, served
// from its static host static.example) and the
// stage evaluations (answered through the same homework calls), the answers handed in, graded for
// the choice questions (written ones wait for the teacher), and the report computed from them.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class HomeworkPart : Part {

    override fun register(routes: Routes, store: Store) {
        val data = HomeworkData.of(store)
        val base = "api.learning.example/v1/homework"

        // A page of the student's homework, newest due first; homeworkType narrows it to one state.
        routes.get("$base/list") { call ->
            val student = call.requireAccount()
            val type = call.int("homeworkType")
            val all = data.homeworkOf(student.id).filter { !it.stage && (type == 0 || data.state(it) == type) }
                .sortedByDescending { it.endTime }
            val page = all.drop(call.int("start")).take(call.int("limit", 20))
            ok(mapOf("total" to all.size, "list" to page.map { itemJson(data, it) }))
        }
        // A subject's stage evaluations (subject 0: all of them), latest due first, a page at a time.
        routes.get("api.example/v1/evaluations/list") { call ->
            val student = call.requireAccount()
            val subject = call.int("subject")
            val all = data.homeworkOf(student.id).filter { it.stage && (subject == 0 || it.subject == subject) }
                .sortedByDescending { it.endTime }
            val page = all.drop(call.int("start")).take(call.int("limit", 20))
            ok(mapOf("total" to all.size, "list" to page.map {
                mapOf("id" to it.id, "name" to it.name, "status" to data.stageStatus(it), "answerDeadline" to it.endTime)
            }))
        }
        routes.get("api.example/v1/evaluations/subjects") { call ->
            ok(data.homeworkOf(call.requireAccount().id).filter { it.stage }.map { it.subject }.distinct())
        }
        routes.get("$base/{id}/homework-info") { call ->
            val homework = data.homework(call.required("id"), call.requireAccount().id)
            ok(itemJson(data, homework).apply {
                addProperty("type", if (homework.fileUrl.isEmpty()) 1 else 2)
                addProperty("intro", homework.intro)
            })
        }
        routes.get("$base/{id}/questions") { call ->
            val homework = data.homework(call.required("id"), call.requireAccount().id)
            ok(homework.questionIds.map { questionJson(data, homework, it) })
        }
        routes.get("$base/{id}/file-homework-info") { call ->
            val homework = data.homework(call.required("id"), call.requireAccount().id)
            if (homework.fileUrl.isEmpty()) throw Refusal(4004, "作业不是文件作业")
            // The file at this server, as the caller reached it (its route below).
            val url = "http://" + (call.exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1") + "/" + homework.fileUrl.substringAfter("://")
            ok(mapOf("id" to homework.id, "name" to homework.name, "url" to url,
                "studentAnswer" to homework.answers[homework.id]?.answers.orEmpty(),
                "checkResult" to (homework.answers[homework.id]?.result ?: 0)))
        }
        // A file homework's file, as the static host serves it: a page under the homework's name.
        routes.get("static.example/homework/{file}") { call ->
            val homework = data.homework.values.firstOrNull { it.fileUrl.endsWith("/" + call.required("file")) } ?: throw Refusal(4004, "文件不存在")
            Reply(200, Raw(ResourcesPart.Library.pdf(listOf(homework.name)), "application/pdf"))
        }
        // The answers handed in: {duration, questions: [{questionId, answer: [...]}]}. Once only,
        // and not after the deadline.
        routes.post("$base/{id}/answer") { call ->
            val student = call.requireAccount()
            val homework = data.homework(call.required("id"), student.id)
            if (homework.submittedAt != 0L) throw Refusal(4006, "作业已提交")
            if (store.clock() > homework.endTime) throw Refusal(4007, "作业已过期，无法提交")
            val given = HashMap<String, List<String>>()
            (call.json.get("questions") as? JsonArray)?.forEach { element ->
                val o = element.asJsonObject
                given[o.get("questionId").asString] = o.getAsJsonArray("answer")?.map { it.asString }.orEmpty()
            }
            val ids = if (homework.fileUrl.isEmpty()) homework.questionIds else listOf(homework.id)
            ids.forEach { id ->
                val answer = given[id].orEmpty()
                homework.answers[id] = Answer(id, answer, 0, data.grade(homework, id, answer))
            }
            homework.duration = call.string("duration").toLongOrNull() ?: 0
            homework.submittedAt = store.clock()
            val reward = homework.answers.values.count { it.result == HomeworkData.RIGHT }
            ok(listOf(mapOf("taskId" to "homework-${homework.id}", "operation" to "1", "stageName" to "完成作业",
                "rewardNum" to reward, "isFinished" to true, "number" to 1)))
        }
        routes.get("$base/{id}/homework-report") { call ->
            val homework = data.homework(call.required("id"), call.requireAccount().id)
            if (homework.submittedAt == 0L) throw Refusal(4008, "作业尚未提交")
            val results = homework.answers.values.toList()
            val graded = results.filter { it.result != HomeworkData.UNCHECKED }
            val accuracy = if (graded.isEmpty()) 0f else graded.sumOf { Grade.credit(it.result) }.toFloat() / graded.size
            ok(mapOf("accuracy" to accuracy, "subject" to homework.subject, "doExcTime" to homework.duration,
                "type" to (if (homework.fileUrl.isEmpty()) 1 else 2),
                "questions" to results.map { mapOf("questionId" to it.questionId, "checkResult" to it.result) },
                "creditRecords" to emptyList<Any>()))
        }
    }

    private fun itemJson(data: HomeworkData, homework: Homework) = JsonObject().apply {
        addProperty("id", homework.id)
        addProperty("name", homework.name)
        addProperty("homeworkType", HomeworkData.TYPE_NAMES[data.state(homework)])
        addProperty("subject", homework.subject.toString())
        addProperty("status", if (homework.submittedAt == 0L) 1 else 2)
        addProperty("questionNum", if (homework.fileUrl.isEmpty()) homework.questionIds.size else 1)
        addProperty("endTime", homework.endTime)
    }

    /** One question as a question-bank question (type 1) with the student's answer and its result once handed in. */
    private fun questionJson(data: HomeworkData, homework: Homework, id: String): JsonObject {
        val q = data.practice.question(id)
        fun latex(text: String) = JsonArray().apply { add(JsonObject().apply { addProperty("type", "text"); addProperty("content", text) }) }
        val stem = JsonObject().apply {
            add("stem", latex(q.stem))
            add("options", JsonObject().apply { q.options.forEach { (k, v) -> add(k, latex(v)) } })
        }
        val blocks = JsonObject().apply {
            add("stems", JsonArray().apply { add(stem) })
            add("answers", JsonArray().apply { add(JsonArray().apply { add(latex(q.answers.joinToString(""))) }) })
            add("explanations", JsonArray().apply { add(latex(q.analysis)) })
            add("solutions", JsonArray())
        }
        val question = JsonObject().apply {
            addProperty("id", q.id)
            addProperty("subject", q.subject.toString())
            addProperty("type", q.typeName)
            add("blocks", blocks)
            add("knowledges", gson.toJsonTree(q.knowledges.map { mapOf("id" to it.id, "name" to it.name) }))
        }
        val answer = homework.answers[id]
        return JsonObject().apply {
            addProperty("id", q.id)
            addProperty("type", 1)
            addProperty("questionStyle", q.style)
            add("question", question)
            add("rightAnswer", gson.toJsonTree(if (q.style == 3) emptyList() else q.answers))
            add("studentAnswer", gson.toJsonTree(answer?.answers.orEmpty()))
            add("markedStudentAnswer", JsonArray())
            addProperty("markOfTeacher", "")
            if (answer != null) addProperty("checkResult", answer.result)
        }
    }
}

/** A homework set for [studentId]: questions of the bank, or a file ([fileUrl]) answered with photos. */
class Homework(
    val id: String, val studentId: String, val name: String, val subject: Int, val questionIds: List<String>,
    val endTime: Long, val intro: String = "", val fileUrl: String = "", val stage: Boolean = false
) {
    val answers = LinkedHashMap<String, Answer>()
    var submittedAt = 0L
    var duration = 0L
}

class HomeworkData private constructor(val store: Store) {
    val practice = PracticeData.of(store)
    val homework = LinkedHashMap<String, Homework>()

    fun homeworkOf(studentId: String) = homework.values.filter { it.studentId == studentId }

    fun homework(id: String, studentId: String): Homework =
        homework[id]?.takeIf { it.studentId == studentId } ?: throw Refusal(4004, "作业不存在")

    /** 1 to do, 2 handed in and waiting for the teacher, 3 report ready, 4 past its deadline unanswered. */
    fun state(homework: Homework): Int = when {
        homework.submittedAt == 0L -> if (store.clock() > homework.endTime) 4 else 1
        homework.answers.values.any { it.result == UNCHECKED } -> 2
        else -> 3
    }

    /** A stage evaluation's status as EvaluationService names it (StageEvaluationStatus). */
    fun stageStatus(evaluation: Homework): String = when (state(evaluation)) {
        1 -> "uncommitted"
        2 -> "unchecked"
        3 -> "finished"
        else -> "commit_expired"
    }

    /**
     * A choice question is graded at once (1 right, 2 half right, 3 wrong); a written or photo
     * answer waits for the teacher (4); nothing given is wrong.
     */
    fun grade(homework: Homework, id: String, given: List<String>): Int {
        if (given.none { it.isNotBlank() }) return WRONG
        if (homework.fileUrl.isNotEmpty() || practice.question(id).style == 3) return UNCHECKED
        return practice.grade(practice.question(id), given)
    }

    companion object {
        const val RIGHT = 1
        const val WRONG = 3
        const val UNCHECKED = 4
        val TYPE_NAMES = mapOf(1 to "TO_DO_HOMEWORK", 2 to "NOT_CORRECT", 3 to "VIEW_REPORT", 4 to "HAVE_EXPIRED")
        private const val DAY = 24L * 3600 * 1000

        private var current: HomeworkData? = null

        /** The homework of this run of the stand-in, seeded for the seeded student. */
        @Synchronized
        fun of(store: Store): HomeworkData = current?.takeIf { it.store === store } ?: HomeworkData(store).also {
            current = it
            val student = store.findAccount(2, "student01") ?: return@also
            val now = store.clock()
            it.add(Homework("h3001", student.id, "分数与方程 课后作业", QuestionBank.MATH, listOf("q2001", "q2006", "q2007"),
                now + 2 * DAY, "选择题直接作答，解答题写在纸上拍照上传。"))
            it.add(Homework("h3002", student.id, "三角形 课后作业", QuestionBank.MATH, listOf("q2003", "q2005"), now + DAY))
            it.add(Homework("h3003", student.id, "比例 练习卷", QuestionBank.MATH, emptyList(), now + 3 * DAY,
                fileUrl = "https://static.example/homework/h3003.pdf"))
            it.add(Homework("s4001", student.id, "第一阶段测评", QuestionBank.MATH, listOf("q2002", "q2004"), now + 2 * DAY,
                stage = true))
        }
    }

    private fun add(h: Homework) {
        homework[h.id] = h
    }
}

// Stand-in for the app's practice servers: the practices of a lesson (LessonsV3Service's
// timetable/practice, LessonsV2Service's report list), of a smart plan (SmartPlanV2Service), of a
// capsule evaluation (CapsuleEvaluationV2Service), the mistakes (MistakesService) and KbpService's
// weak knowledge points. Practices are made from the question bank, graded when handed in, and
// their reports, records and mistakes computed from the answers PracticeData keeps.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PracticePart : Part {

    override fun register(routes: Routes, store: Store) {
        val data = PracticeData.of(store)
        val lessons = "backend.example/v3/lessons/timetable/practice"
        val plans = "api.example/v2/smart-plans/practice"
        val evaluations = "api.example/v2/capsule-evaluations"
        val kbp = "api.learning.example/v1/kbp-analysis"
        val mistakes = "api.learning.example/v1/mistakes"

        // ---- a lesson's practices

        // A practice of the lesson's subject, of the type asked for ("capacity", "mistakes", ...).
        routes.post(lessons) { call ->
            val student = call.requireAccount()
            val timetableId = call.required("timeTableId")
            val type = call.required("type")
            val subject = data.subjectOfTimetable(timetableId)
            val practice = data.newPractice(student.id, "lesson_practice", type, PRACTICE_NAMES[type] ?: "练习",
                data.pick(student.id, subject, type, questionCount(type)), timetableId = timetableId)
            ok(practiceJson(data, practice))
        }
        routes.get("$lessons/{id}") { call -> ok(practiceJson(data, data.practice(call.required("id"), call.requireAccount().id))) }
        routes.post("$lessons/{id}/answer") { call -> submit(call, data) }
        routes.post("$lessons/{id}/correct") { call -> selfAssess(call, data) }

        // The handed-in practices of a lesson of one type, newest first, a page at a time.
        routes.get("api.example/v2/lessons/timetable/{id}/report-list") { call ->
            val student = call.requireAccount()
            val type = call.string("type")
            val done = data.practices.values.filter {
                it.studentId == student.id && it.timetableId == call.required("id") && it.submitted && (type.isEmpty() || it.type == type)
            }.sortedByDescending { it.submittedAt }
            val page = done.drop(call.int("offset")).take(call.int("limit", 10))
            ok(mapOf("total" to done.size, "list" to page.map { recordJson(it) }))
        }

        // ---- a smart plan's practices

        routes.post("$plans/detail") { call ->
            val student = call.requireAccount()
            val type = call.string("type").ifEmpty { "beforeClass" }
            // The sprint paper is made for the student's grade: without one it can't be made.
            if (type == "depostTopic" && student.grade == 0) throw Refusal(4601, "学生信息不完整")
            val practice = data.newPractice(student.id, "plan_practice", type, PRACTICE_NAMES[type] ?: "练习",
                data.pick(student.id, QuestionBank.MATH, type, questionCount(type)), planId = call.string("smartPlanId"),
                capsuleId = call.int("moduleId").toLong(), chapterId = call.int("chapterId").toLong(), position = call.string("position"))
            ok(practiceJson(data, practice, subjectNames = true))
        }
        routes.get("$plans/{id}") { call ->
            ok(practiceJson(data, data.practice(call.required("id"), call.requireAccount().id), subjectNames = true))
        }
        routes.post("$plans/{id}/answer") { call ->
            submit(call, data).also { Growth.of(store).practised(data.practice(call.required("id"), call.requireAccount().id)) }
        }
        routes.post("$plans/{id}/correct") { call -> selfAssess(call, data) }

        // ---- capsule evaluations

        routes.post("$evaluations/detail") { call ->
            val student = call.requireAccount()
            val type = "plan_evaluation_" + when (call.int("type", 1)) { 1 -> "before_class"; 2 -> "trace"; else -> "consolidate" }
            val practice = data.newPractice(student.id, "plan_evaluation", type, "巩固练习",
                data.pick(student.id, QuestionBank.MATH, "mistakes", questionCount(type)), planId = call.string("smartPlanId"),
                capsuleId = call.int("capsuleId").toLong())
            ok(evaluationJson(data, practice))
        }
        routes.get("$evaluations/{id}") { call -> ok(evaluationJson(data, data.practice(call.required("id"), call.requireAccount().id))) }
        routes.post("$evaluations/{id}/answer") { call -> submit(call, data) }
        routes.post("$evaluations/{id}/correct") { call -> selfAssess(call, data) }

        // ---- weak knowledge points

        // The student's weak knowledge points, weakest first; "subject" is a subject's name or code.
        routes.post("$kbp/weak-knowledges/list") { call ->
            val student = call.requireAccount()
            val subject = call.string("subject").let { if (it.isEmpty()) null else subjectCode(it) }
            ok(data.weakKnowledges(student.id, subject).map { (k, rate) ->
                mapOf("id" to k.id, "name" to k.name, "scoreRate" to rate)
            })
        }

        // ---- the error book (MistakesService) and the practices of its questions (PracticesService)

        val practices = "api.example/v1/practices"
        // The student's mistakes of a status ("prepared" still to learn, "finished" mastered),
        // newest first, of one subject if asked, a page at a time.
        routes.get("$mistakes/list") { call ->
            val student = call.requireAccount()
            val subject = call.param("subject")?.toIntOrNull()
            val list = mistakesOf(data, student.id, call.string("status"))
                .filter { subject == null || data.question(it.questionId).subject == subject }
                .filter { call.string("timetableId").let { t -> t.isEmpty() || it.timetableId == t } }
            val page = list.drop(call.int("start")).take(call.int("limit", 20))
            ok(mapOf("total" to list.size, "list" to page.map { mistakeItemJson(data, it) }))
        }
        // The subjects with mistakes of the status; the one of the newest mistake is the default.
        routes.get("$mistakes/navigation") { call ->
            val subjects = mistakesOf(data, call.requireAccount().id, call.string("status"))
                .map { data.question(it.questionId).subject }.distinct()
            ok(subjects.mapIndexed { i, subject -> mapOf("subject" to subject, "isDefault" to (i == 0)) })
        }
        // The teacher who follows up on the student's mistakes.
        routes.get("$mistakes/follower") { call ->
            call.requireAccount()
            val teacher = store.findAccount(1, Seed.TEACHER_PHONE)
            ok(mapOf("id" to (teacher?.id ?: ""), "name" to (teacher?.name ?: ""), "type" to 4, "typeText" to "学管师",
                "phone" to (teacher?.phone ?: "")))
        }
        routes.get("$mistakes/{id}") { call ->
            val mistake = data.mistake(call.required("id"), call.requireAccount().id)
            val q = data.question(mistake.questionId)
            val from = data.practices[mistake.practiceId]
            ok(mapOf("id" to mistake.id, "questionId" to q.id, "questionSource" to 1, "questionStyle" to q.style,
                "sourceType" to if (from?.kind == "exam") "exam" else "practice", "mistakeName" to (from?.name ?: ""),
                "studentAnswers" to mistake.studentAnswers, "question" to kbQuestionJson(q)))
        }
        // Marks the mistake mastered ("finished") or to learn again ("prepared").
        routes.add("PATCH", "$mistakes/{id}") { call ->
            val mistake = data.mistake(call.required("id"), call.requireAccount().id)
            when (call.json.get("status")?.asString) {
                "finished" -> { mistake.mastered = true; mistake.masteredAt = store.clock() }
                "prepared" -> mistake.mastered = false
                else -> throw Refusal(1000, "状态无效")
            }
            ok()
        }
        routes.get("$mistakes/{id}/practice") { call ->
            val mistake = data.mistake(call.required("id"), call.requireAccount().id)
            ok(data.recommend(mistake).map { q ->
                mapOf("id" to q.id, "questionId" to q.id, "questionStyle" to q.style, "subject" to q.subject, "question" to kbQuestionJson(q))
            })
        }
        // Hands in the practice of a mistake's recommended questions; the reply is the practice's id.
        routes.post("$practices/submit") { call ->
            val mistake = data.mistake(call.json.get("id")?.asString ?: "", call.requireAccount().id)
            val given = ArrayList<Triple<String, List<String>, Long>>()
            val assessed = HashMap<String, Boolean>()
            (call.json.get("questions") as? JsonArray)?.forEach { item ->
                val o = item.asJsonObject
                val id = o.get("id").asString
                given.add(Triple(id, (o.get("studentAnswers") as? JsonArray)?.map { it.asString } ?: emptyList(),
                    o.get("duration")?.asLong ?: 0L))
                assessed[id] = o.get("result")?.asBoolean == true
            }
            ok(data.practiseMistake(mistake, given, assessed).id)
        }
        routes.get("$practices/info") { call ->
            val practice = data.practice(call.required("id"), call.requireAccount().id)
            ok(mapOf("id" to practice.id, "questions" to practice.questionIds.map { id ->
                val q = data.question(id)
                val answer = practice.answers[id]
                mapOf("questionId" to id, "questionStyle" to q.style, "result" to (answer?.result == Grade.RIGHT), "subject" to q.subject,
                    "questionDetail" to kbQuestionJson(q), "studentAnswers" to (answer?.answers ?: emptyList<String>()),
                    "duration" to (answer?.duration ?: 0L), "answerTime" to data.averageDuration(id))
            }))
        }
        // How many mistakes the student has had, and how many are mastered.
        routes.get("$practices/report") { call ->
            val all = data.mistakes.values.filter { it.studentId == call.requireAccount().id }
            ok(mapOf("total" to all.size, "corrected" to all.count { it.mastered }))
        }
        // The practices made on one mistake, newest first.
        routes.get("$practices/list") { call ->
            val student = call.requireAccount()
            val done = data.practices.values.filter { it.studentId == student.id && it.mistakeId == call.required("id") && it.submitted }
                .sortedByDescending { it.submittedAt }
            ok(mapOf("total" to done.size, "list" to done.map {
                mapOf("id" to it.id, "name" to it.name, "createTime" to it.submittedAt, "duration" to it.duration,
                    "correctNum" to it.count(Grade.RIGHT), "totalNum" to it.questionIds.size)
            }))
        }
    }

    private fun mistakesOf(data: PracticeData, studentId: String, status: String) = data.mistakes.values
        .filter { it.studentId == studentId && (status.isEmpty() || it.mastered == (status == "finished")) }
        .sortedWith(compareByDescending<Mistake> { it.createdAt }.thenBy { it.id })

    private fun mistakeItemJson(data: PracticeData, m: Mistake): Map<String, Any?> {
        val q = data.question(m.questionId)
        return mapOf("id" to m.id, "questionId" to q.id, "questionSource" to 1, "subject" to q.subject, "createTime" to m.createdAt,
            "date" to SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(m.createdAt)),
            "mistakeName" to (data.practices[m.practiceId]?.name ?: ""), "content" to q.stem)
    }

    /** A question as the question bank gives it (KbQuestion). */
    private fun kbQuestionJson(q: BankQuestion) = mapOf("id" to q.id, "subject" to SUBJECT_NAMES[q.subject], "type" to q.typeName,
        "difficulty" to q.difficulty, "description" to q.analysis, "blocks" to blocksJson(q),
        "knowledges" to q.knowledges.map { mapOf("id" to it.id, "name" to it.name) })

    private fun submit(call: Call, data: PracticeData): Reply {
        val practice = data.practice(call.required("id"), call.requireAccount().id)
        val given = HashMap<String, Pair<List<String>, Long>>()
        (call.json.get("question") as? JsonArray)?.forEach { item ->
            val o = item.asJsonObject
            val answers = (o.get("userAnswer") as? JsonArray)?.map { it.asString } ?: emptyList()
            given[o.get("questionId").asString] = answers to (o.get("duration")?.asLong ?: 0L) * 1000
        }
        data.submit(practice, given)
        return ok()
    }

    private fun selfAssess(call: Call, data: PracticeData): Reply {
        val practice = data.practice(call.required("id"), call.requireAccount().id)
        val results = HashMap<String, Int>()
        (call.json.get("question") as? JsonArray)?.forEach { item ->
            val o = item.asJsonObject
            results[o.get("questionId").asString] = o.get("selfValuation").asInt
        }
        data.selfAssess(practice, results)
        return ok()
    }

    /** A practice as PractiseInfo reads it; a handed-in one carries the answers and its report. */
    private fun practiceJson(data: PracticeData, p: PracticeRecord, subjectNames: Boolean = false): Map<String, Any?> {
        val questions = p.questionIds.map { data.question(it) }
        val subject = questions.firstOrNull()?.subject ?: QuestionBank.MATH
        return mapOf(
            "id" to p.id,
            "name" to p.name,
            "subject" to if (subjectNames) SUBJECT_NAMES[subject] else subject,
            "grade" to if (subjectNames) "初一" else 21,
            "examType" to 1,
            "difficulty" to questions.map { it.difficulty }.average().let { if (it.isNaN()) 0.0 else it },
            "totalScore" to questions.size * 10,
            "userScore" to p.questionIds.sumOf { Grade.credit(p.answers[it]?.result ?: Grade.WRONG) } * 10,
            "respondenceTime" to p.submittedAt,
            "duration" to p.duration,
            "myAccuracy" to p.accuracy,
            "averageAccuracy" to data.averageAccuracy(p.questionIds),
            "knowledge" to knowledgeJson(data, p),
            "questionType" to questions.groupBy { it.typeName }.map { (type, list) -> mapOf("type" to type, "count" to list.size, "score" to 10) },
            "difficultyAccuracy" to questions.groupBy { it.difficulty }.toSortedMap().map { (d, list) ->
                mapOf("difficulty" to d, "accuracy" to list.sumOf { Grade.credit(p.answers[it.id]?.result ?: Grade.WRONG) } * 100 / list.size)
            },
            "lastAnswerQuestion" to 0,
            "questions" to questions.map { questionJson(data, it, p) }
        )
    }

    private fun questionJson(data: PracticeData, q: BankQuestion, p: PracticeRecord): Map<String, Any?> {
        val answer = p.answers[q.id]
        return mapOf(
            "id" to q.id,
            "type" to q.typeName,
            "subject" to SUBJECT_NAMES[q.subject],
            "difficulty" to q.difficulty,
            "awsRate" to data.averageAccuracy(listOf(q.id)) / 1000.0,
            "askRate" to data.averageAccuracy(listOf(q.id)) / 1000.0,
            "finishCount" to data.answeredCount(q.id),
            "fullScore" to 10,
            "refAnswers" to q.answers,
            "score" to Grade.credit(answer?.result ?: Grade.WRONG) * 10,
            "answerDuration" to (answer?.duration ?: 0L),
            "kbQuestionBlocks" to blocksJson(q),
            "result" to (answer?.result ?: 0),
            "userAnswers" to (answer?.answers ?: emptyList<String>()),
            "isSubmit" to (answer != null)
        )
    }

    /** The question's text in the question bank's blocks: its kind, stem and options, answers and explanation. */
    private fun blocksJson(q: BankQuestion): Map<String, Any?> {
        fun text(s: String) = listOf(mapOf("type" to "text", "content" to s))
        return mapOf(
            "types" to listOf(q.typeName),
            "questionTypes" to listOf(when (q.style) { 1 -> 0; 2 -> 3; else -> 2 }),
            "stems" to listOf(mapOf("stem" to text(q.stem), "options" to q.options.mapValues { text(it.value) })),
            "answers" to listOf(q.answers.map { text(it) }),
            "solutions" to listOf(text(q.analysis)),
            "explanations" to listOf(text(q.analysis)),
            "knowledges" to q.knowledges.map { it.name }
        )
    }

    /** Each knowledge point the practice tests, with its share of the questions and how well it was mastered (stars). */
    private fun knowledgeJson(data: PracticeData, p: PracticeRecord): List<Map<String, Any>> {
        val byKnowledge = LinkedHashMap<String, MutableList<String>>()
        p.questionIds.forEach { id -> data.question(id).knowledges.forEach { byKnowledge.getOrPut(it.name) { ArrayList() }.add(id) } }
        return byKnowledge.map { (name, ids) ->
            val credit = ids.sumOf { Grade.credit(p.answers[it]?.result ?: Grade.WRONG) } / ids.size
            mapOf("name" to name, "proportion" to ids.size.toFloat() / p.questionIds.size, "masterDegree" to credit * 5)
        }
    }

    private fun recordJson(p: PracticeRecord) = mapOf(
        "id" to p.id, "name" to p.name, "type" to p.type, "duration" to p.duration,
        "respondenceTime" to p.submittedAt, "correctNum" to p.count(Grade.RIGHT), "totalNum" to p.questionIds.size
    )

    /** A capsule evaluation as CapsuleEvaluationDetail reads it (its questions as QuestionBean). */
    private fun evaluationJson(data: PracticeData, p: PracticeRecord): Map<String, Any?> = mapOf(
        "id" to p.id,
        "name" to p.name,
        "grade" to 21,
        "completeNum" to data.practices.values.count { it.kind == "plan_evaluation" && it.planId == p.planId && it.submitted },
        "questions" to p.questionIds.map { id ->
            val q = data.question(id)
            val answer = p.answers[id]
            mapOf("id" to q.id, "questionStyle" to q.style, "difficulty" to q.difficulty, "duration" to (answer?.duration ?: 0L),
                "result" to (answer?.result ?: 0), "answers" to q.answers, "completeNum" to data.answeredCount(id),
                "accuracy" to data.averageAccuracy(listOf(id)) / 1000.0, "info" to mapOf("blocks" to blocksJson(q)))
        },
        // After: the point in the capsule's trace evaluation once handed in (until then as now);
        // aimed at: the rate at which a point stops being weak.
        "report" to mapOf("targets" to JsonArray(), "knowledges" to knowledgeJson(data, p).let { now ->
            val trace = data.practices.values.lastOrNull { it.type == "plan_evaluation_trace" && it.submitted && it.studentId == p.studentId
                    && it.planId == p.planId && it.capsuleId == p.capsuleId }
            val after = trace?.let { t -> knowledgeJson(data, t).associate { it["name"] to it["masterDegree"] } }.orEmpty()
            now.map {
                mapOf("name" to it["name"], "curScore" to (it["masterDegree"] as Double) * 20,
                    "afterScore" to ((after[it["name"]] ?: it["masterDegree"]) as Double) * 20, "targetScore" to PracticeData.WEAK_RATE * 100)
            }
        })
    )

    companion object {
        private val subjectNames = mapOf("语文" to 1, "数学" to 2, "英语" to 3, "物理" to 4, "化学" to 5, "生物" to 6,
            "政治" to 7, "历史" to 8, "地理" to 9, "奥数" to 10, "科学" to 11)

        val SUBJECT_NAMES = subjectNames.entries.associate { (k, v) -> v to k }

        val PRACTICE_NAMES = mapOf("beforeClass" to "课前练习", "capacity" to "能力练习", "mistakes" to "考前爆破练",
            "depostTopic" to "考前冲刺卷", "trace" to "考后追踪卷")

        /** Papers hold more questions than the short practices. */
        fun questionCount(type: String) = when (type) {
            "depostTopic", "trace" -> 6
            else -> 3
        }

        fun subjectCode(subject: String): Int =
            subject.toIntOrNull() ?: subjectNames[subject] ?: throw Refusal(1000, "未知学科 $subject")
    }
}

// Stand-in for the app's practice servers (practices, smart plans, capsule evaluations, mistakes,
// kbp analysis): the state they share. A question bank (QuestionBank), the practices handed out
// to students with the answers they submitted and the stand-in's grading, the mistakes collected
// from wrong answers, and the knowledge points each student is weak in, computed from the graded
// answers.
package standin

/** One knowledge point a question tests. */
class Knowledge(val id: String, val name: String)

/**
 * A question of the bank. [style] 1 single choice, 2 multiple choice, 3 subjective (graded by the
 * student's own assessment); [answers] are the right option keys of a choice question or the
 * reference answer of a subjective one.
 */
class BankQuestion(
    val id: String,
    val subject: Int,
    val style: Int,
    val typeName: String,
    val stem: String,
    val options: LinkedHashMap<String, String>,
    val answers: List<String>,
    val analysis: String,
    val knowledges: List<Knowledge>,
    val difficulty: Int
)

/** Result codes as the app reads them: 1 right, 2 half right, 3 wrong, 0 waiting for the student's own assessment. */
object Grade {
    const val PENDING = 0
    const val RIGHT = 1
    const val HALF = 2
    const val WRONG = 3

    /** The share of the question's credit a result earns. */
    fun credit(result: Int) = when (result) {
        RIGHT -> 1.0
        HALF -> 0.5
        else -> 0.0
    }
}

/** One student's answer to one question of a practice. */
class Answer(val questionId: String, var answers: List<String>, var duration: Long, var result: Int)

/**
 * A practice handed to a student: a lesson's practice ([timetableId]), a smart plan's practice
 * ([planId], [capsuleId], [chapterId], [position]) or a capsule evaluation; [type] is the
 * practice type the app asks for ("capacity", "beforeClass", "mistakes", "depostTopic", "trace",
 * "plan_evaluation_…"), or the practice of the questions recommended after a mistake ([mistakeId]).
 */
class PracticeRecord(
    val id: String,
    val studentId: String,
    val kind: String,
    val type: String,
    val name: String,
    val questionIds: List<String>,
    val createdAt: Long,
    val timetableId: String = "",
    val planId: String = "",
    val capsuleId: Long = 0,
    val chapterId: Long = 0,
    val position: String = "",
    val mistakeId: String = ""
) {
    val answers = LinkedHashMap<String, Answer>()
    var submittedAt = 0L

    val submitted: Boolean
        get() = submittedAt != 0L

    val duration: Long
        get() = answers.values.sumOf { it.duration }

    fun count(result: Int) = questionIds.count { answers[it]?.result == result }

    /** Accuracy over the graded questions on a 0..1000 scale (half right counts half). */
    val accuracy: Int
        get() = if (questionIds.isEmpty()) 0
        else (questionIds.sumOf { Grade.credit(answers[it]?.result ?: Grade.WRONG) } * 1000 / questionIds.size).toInt()
}

/** A question the student got wrong, kept until the student marks it mastered. */
class Mistake(
    val id: String,
    val studentId: String,
    val questionId: String,
    val practiceId: String,
    val timetableId: String,
    var studentAnswers: List<String>,
    val createdAt: Long
) {
    var mastered = false
    var masteredAt = 0L
}

class PracticeData private constructor(val store: Store) {
    val bank = LinkedHashMap<String, BankQuestion>()
    val practices = LinkedHashMap<String, PracticeRecord>()
    val mistakes = LinkedHashMap<String, Mistake>()
    private var nextPracticeId = 50001
    private var nextMistakeId = 70001

    fun question(id: String): BankQuestion = bank[id] ?: throw Refusal(4004, "题目不存在")

    fun practice(id: String, studentId: String): PracticeRecord =
        practices[id]?.takeIf { it.studentId == studentId } ?: throw Refusal(4004, "练习不存在")

    /**
     * Picks [count] questions of [subject] for a new practice: first those the student has not
     * answered yet, then the ones answered longest ago. For "mistakes", the questions of the
     * student's unmastered mistakes come first.
     */
    fun pick(studentId: String, subject: Int, type: String, count: Int): List<String> {
        val ofSubject = bank.values.filter { it.subject == subject }.map { it.id }
        val mistaken = if (type == "mistakes") mistakes.values
            .filter { it.studentId == studentId && !it.mastered && bank[it.questionId]?.subject == subject }
            .map { it.questionId } else emptyList()
        val lastAnswered = HashMap<String, Long>()
        practices.values.filter { it.studentId == studentId && it.submitted }.forEach { p ->
            p.answers.keys.forEach { q -> lastAnswered[q] = maxOf(lastAnswered[q] ?: 0L, p.submittedAt) }
        }
        val rest = ofSubject.filter { it !in mistaken }.sortedBy { lastAnswered[it] ?: 0L }
        return (mistaken + rest).distinct().take(count)
    }

    fun newPractice(studentId: String, kind: String, type: String, name: String, questionIds: List<String>,
                    timetableId: String = "", planId: String = "", capsuleId: Long = 0, chapterId: Long = 0,
                    position: String = "", mistakeId: String = ""): PracticeRecord {
        if (questionIds.isEmpty()) throw Refusal(4005, "此类题目较少，暂无其他题目需要练习哦～")
        val practice = PracticeRecord((nextPracticeId++).toString(), studentId, kind, type, name, questionIds,
            store.clock(), timetableId, planId, capsuleId, chapterId, position, mistakeId)
        practices[practice.id] = practice
        return practice
    }

    /**
     * Grades a choice question against its keys: all right keys and no other is right, some right
     * keys and no wrong one (multiple choice) is half right, anything else wrong. A subjective
     * question waits for the student's own assessment unless nothing was answered.
     */
    fun grade(question: BankQuestion, given: List<String>): Int {
        val picked = given.map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        if (picked.isEmpty()) return Grade.WRONG
        if (question.style == 3) return Grade.PENDING
        val right = question.answers.toSet()
        return when {
            picked == right -> Grade.RIGHT
            question.style == 2 && right.containsAll(picked) -> Grade.HALF
            else -> Grade.WRONG
        }
    }

    /**
     * Takes the student's answers (question id -> answers, duration in ms) and grades them; a
     * practice may be handed in whole or a question at a time (the pre-class practice), and each
     * question once. The practice is done when every question is graded. Each wrong or half right
     * answer goes into the mistakes (again, if it had been mastered).
     */
    fun submit(practice: PracticeRecord, given: Map<String, Pair<List<String>, Long>>) {
        if (practice.submitted) throw Refusal(4006, "练习已提交")
        given.keys.forEach {
            if (it !in practice.questionIds) throw Refusal(4004, "题目不在练习中")
            if (it in practice.answers) throw Refusal(4006, "题目已提交")
        }
        for ((questionId, answered) in given) {
            val (answers, duration) = answered
            val result = grade(question(questionId), answers)
            practice.answers[questionId] = Answer(questionId, answers, duration, result)
            if (result == Grade.WRONG || result == Grade.HALF) collectMistake(practice, questionId, answers)
        }
        if (practice.answers.size == practice.questionIds.size) practice.submittedAt = store.clock()
    }

    /** The student's own assessment of subjective answers: 1 right, 2 half right, 3 wrong. */
    fun selfAssess(practice: PracticeRecord, results: Map<String, Int>) {
        results.forEach { (questionId, level) ->
            val answer = practice.answers[questionId] ?: throw Refusal(4007, "请先提交作答")
            if (question(questionId).style != 3) throw Refusal(4008, "客观题不能自评")
            if (level !in Grade.RIGHT..Grade.WRONG) throw Refusal(1000, "自评结果无效")
            answer.result = level
            if (level != Grade.RIGHT) collectMistake(practice, questionId, answer.answers)
        }
    }

    private fun collectMistake(practice: PracticeRecord, questionId: String, answers: List<String>) {
        val open = mistakes.values.firstOrNull { it.studentId == practice.studentId && it.questionId == questionId && !it.mastered }
        if (open != null) {
            open.studentAnswers = answers
            return
        }
        val mistake = Mistake((nextMistakeId++).toString(), practice.studentId, questionId, practice.id,
            practice.timetableId, answers, store.clock())
        mistakes[mistake.id] = mistake
    }

    fun mistake(id: String, studentId: String): Mistake =
        mistakes[id]?.takeIf { it.studentId == studentId } ?: throw Refusal(4004, "错题不存在")

    /**
     * The questions to practise after [mistake]: of its subject and of its kind (choice or
     * written), those sharing a knowledge point with it first, then the others; never the
     * mistaken question itself; at most [RECOMMENDED].
     */
    fun recommend(mistake: Mistake): List<BankQuestion> {
        val wrong = question(mistake.questionId)
        val written = wrong.style == 3
        val kin = bank.values.filter { it.id != wrong.id && it.subject == wrong.subject && (it.style == 3) == written }
        val points = wrong.knowledges.map { it.id }.toSet()
        return kin.sortedByDescending { q -> q.knowledges.any { it.id in points } }.take(RECOMMENDED)
    }

    /**
     * Hands in a practice of [mistake]'s recommended questions: a choice answer is graded here, a
     * written one carries the student's own assessment ([assessed], right or not).
     */
    fun practiseMistake(mistake: Mistake, given: List<Triple<String, List<String>, Long>>, assessed: Map<String, Boolean>): PracticeRecord {
        val allowed = recommend(mistake).map { it.id }
        given.forEach { if (it.first !in allowed) throw Refusal(4004, "题目不在练习中") }
        val practice = newPractice(mistake.studentId, "mistake_practice", "mistake", "错题练习", given.map { it.first }, mistakeId = mistake.id)
        given.forEach { (questionId, answers, duration) ->
            val q = question(questionId)
            val result = if (q.style == 3) (if (assessed[questionId] == true) Grade.RIGHT else Grade.WRONG) else grade(q, answers)
            practice.answers[questionId] = Answer(questionId, answers, duration, result)
        }
        practice.submittedAt = store.clock()
        return practice
    }

    /** The average time every student spent on a question, over the handed-in answers, in ms. */
    fun averageDuration(questionId: String): Long {
        val times = practices.values.filter { it.submitted }.mapNotNull { it.answers[questionId]?.duration }
        return if (times.isEmpty()) 0 else times.average().toLong()
    }

    /**
     * The student's score rate on each knowledge point over all graded answers (right 1, half 0.5,
     * wrong 0), for the points below [WEAK_RATE], weakest first; [subject] narrows to one subject.
     */
    fun weakKnowledges(studentId: String, subject: Int?): List<Pair<Knowledge, Double>> {
        val credit = LinkedHashMap<String, Pair<Knowledge, MutableList<Double>>>()
        practices.values.filter { it.studentId == studentId && it.submitted }.forEach { p ->
            p.answers.values.filter { it.result != Grade.PENDING }.forEach { a ->
                val q = question(a.questionId)
                if (subject == null || q.subject == subject) {
                    q.knowledges.forEach { k -> credit.getOrPut(k.id) { k to ArrayList() }.second.add(Grade.credit(a.result)) }
                }
            }
        }
        return credit.values.map { (k, list) -> k to list.average() }
            .filter { it.second < WEAK_RATE }
            .sortedBy { it.second }
    }

    /**
     * The subject of a lesson's practices: the one recorded for the timetable, mathematics when
     * the lesson is unknown to the practice servers.
     */
    val timetableSubjects = HashMap<String, Int>()

    fun subjectOfTimetable(timetableId: String): Int = timetableSubjects[timetableId] ?: QuestionBank.MATH

    /**
     * The accuracy of every student on [questionIds], over the graded answers of handed-in
     * practices (half right counts half), on a 0..1000 scale; 0 when nobody answered them.
     */
    fun averageAccuracy(questionIds: Collection<String>): Int {
        val ids = questionIds.toSet()
        val credits = practices.values.filter { it.submitted }
            .flatMap { p -> p.answers.values.filter { it.questionId in ids && it.result != Grade.PENDING } }
            .map { Grade.credit(it.result) }
        return if (credits.isEmpty()) 0 else (credits.average() * 1000).toInt()
    }

    /** How many handed-in answers to the question gave something. */
    fun answeredCount(questionId: String): Int = practices.values.filter { it.submitted }
        .count { p -> p.answers[questionId]?.answers?.any { it.isNotBlank() } == true }

    companion object {
        const val WEAK_RATE = 0.6
        const val RECOMMENDED = 3

        private var current: PracticeData? = null

        /** The practice state of this run of the stand-in, seeded with the question bank. */
        @Synchronized
        fun of(store: Store): PracticeData = current?.takeIf { it.store === store }
            ?: PracticeData(store).also {
                current = it
                QuestionBank.fill(it)
            }
    }
}

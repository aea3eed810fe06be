// Stand-in for the growth servers: the smart plans (SmartPlanService: a student's plans, one a
// subject, their capsules and lessons, the entries of a capsule opened; SmartPlanV2Service's study
// data of a lesson), the learning goals of study plans (StudyPlanService), and the credits centre
// (UserCenterService's tasks, the payments' credit records). A plan is got outside the app (the
// "get plan" mini program), which here is a test's own call (GrowthPart.grantPlan); the seeded
// student has a maths plan. Reading a lesson's preview data prepares the lesson and earns the
// preview task's credits once, written to the account's credit book.
package standin

class GrowthPart : Part {

    override fun register(routes: Routes, store: Store) {
        val growth = Growth.of(store)
        val plans = "api.example/v1/smart-plans"

        // The student's plans; an empty list is the "no plan yet" page.
        routes.get("$plans/navigations") { call ->
            ok(growth.plansOf(call.requireAccount()).map { mapOf("id" to it.id, "subject" to it.subject) })
        }
        routes.get("$plans/{id}/growing-detail") { call -> ok(growth.detail(growth.plan(call))) }
        // "doing", "pre" or "done"; no status gives every capsule.
        routes.get("$plans/{id}/capsule-learns") { call ->
            val status = call.string("status")
            ok(growth.plan(call).capsules.filter { status.isEmpty() || it.status() == status }.map { growth.capsuleJson(it) })
        }
        routes.get("$plans/{id}/capsules/{capsuleId}/red-dot") { call ->
            val capsule = growth.capsule(call)
            ok(mapOf("isBefore" to capsule.beforeDone, "isPractice" to capsule.practiceDone, "isAfter" to capsule.afterDone,
                    "beforeEvaluationId" to capsule.beforeEvaluationId, "afterEvaluationId" to capsule.afterEvaluationId))
        }
        routes.get("$plans/{id}/capsules/{capsuleId}/lessons") { call ->
            val capsule = growth.capsule(call)
            ok(capsule.lessons.map { lessonJson(capsule, it) })
        }

        // The study data of a lesson: "pre" (its preview) or "review". Reading the preview prepares
        // the lesson.
        routes.get("api.example/v2/smart-plans/datum") { call ->
            val account = call.requireAccount()
            val plan = growth.plansOf(account).firstOrNull { it.id == call.string("smartPlanId") } ?: throw Refusal(4404, "学习计划不存在")
            val capsule = plan.capsules.firstOrNull { it.id == call.string("moduleId") } ?: throw Refusal(4404, "胶囊不存在")
            val lesson = capsule.lessons.firstOrNull { it.id.toString() == call.string("chapterId") } ?: throw Refusal(4404, "课程不存在")
            if (call.string("type") == "pre" && !lesson.prepared) {
                lesson.prepared = true
                growth.earn(account, PREVIEW_TASK, "完成「${lesson.name}」课前预习")
            }
            ok(mapOf("studyProportion" to capsule.lessons.count { it.prepared } * 100 / capsule.lessons.size,
                    "knowledges" to lesson.knowledges.map { k ->
                        mapOf<String, Any>("id" to k, "name" to k,
                                "videos" to if (call.string("type") == "pre") listOf(mapOf("id" to "v-$k", "name" to "$k 讲解", "url" to "/videos/$k.mp4")) else emptyList(),
                                "threeColorNotes" to if (call.string("type") == "review") listOf(mapOf("id" to "n-$k", "name" to "$k 笔记", "url" to "/notes/$k.png")) else emptyList())
                    }))
        }

        // The knowledge points of the given plans by how far the student got with them.
        routes.post("api.example/v1/student-study-plans/learning-goal") { call ->
            val account = call.requireAccount()
            val ids = call.json.getAsJsonArray("studentStudyPlanIds")?.map { it.asString }.orEmpty()
            val lessons = growth.plansOf(account).filter { it.id in ids }.flatMap { it.capsules }.flatMap { it.lessons }
            val mastered = lessons.filter { it.beforeClass && it.smartPractice }.flatMap { it.knowledges }
            val learning = lessons.filter { it.prepared && !(it.beforeClass && it.smartPractice) }.flatMap { it.knowledges }
            val notLearned = lessons.filter { !it.prepared && !(it.beforeClass && it.smartPractice) }.flatMap { it.knowledges }
            val target = mastered.size + learning.size + notLearned.size
            ok(mapOf("targetCount" to target, "completeCount" to mastered.size,
                    "progress" to if (target == 0) 0 else mastered.size * 100 / target,
                    "knowledgePoints" to mapOf("已掌握" to mastered, "未掌握" to learning, "未学习" to notLearned)))
        }

        // The credit tasks and what each earned the student so far.
        routes.get("backend.example/v1/user-center/tasks") { call ->
            val account = call.requireAccount()
            ok(TASKS.map { task ->
                mapOf("taskName" to task.name, "briefIntro" to task.brief, "description" to task.description,
                        "credit" to growth.records(account).filter { it.task == task.code }.sumOf { it.credit },
                        "rewardNum" to task.rewards.map { (min, max, num) -> mapOf("minRank" to min, "maxRank" to max, "num" to num) })
            })
        }
        // Credits earned (type 1) or spent (type 2), newest first, "start" and "limit" paging.
        for (payments in listOf("api.learning.example/v1/payments", "api.example/v2/payments")) {
            routes.get("$payments/credits/records") { call ->
                val account = call.requireAccount()
                val type = call.int("type")
                val records = growth.records(account).filter { type == 0 || it.type == type }.sortedByDescending { it.time }
                ok(mapOf("total" to records.size, "records" to records.drop(call.int("start")).take(call.int("limit", 20)).map {
                    mapOf("type" to it.type, "remark" to it.remark, "credit" to if (it.type == 2) -it.credit else it.credit, "time" to it.time)
                }))
            }
        }
    }

    private fun lessonJson(capsule: Capsule, lesson: PlanLesson) = mapOf(
            "id" to lesson.id, "lessonName" to lesson.name, "capsuleType" to capsule.type, "isPrepared" to lesson.prepared,
            "isBeforeClass" to lesson.beforeClass, "isSmartPractice" to lesson.smartPractice,
            "isBeforeExam" to lesson.beforeExam, "isMistake" to lesson.mistake)

    companion object {
        const val PREVIEW_TASK = "preview"

        class Task(val code: String, val name: String, val brief: String, val description: String, val credit: Int,
                   val rewards: List<Triple<Int, Int, Int>> = emptyList())

        val TASKS = listOf(
                Task(PREVIEW_TASK, "课前预习", "每完成一节课的课前预习得2学分", "打开一节课的预习资料即完成该课的课前预习，每节课一次。", 2),
                Task("rank", "每周学习排名", "按上周学习时长排名奖励学分", "上周学习时长排名越靠前，奖励越多：[insert-table]每周一发放。", 0,
                        listOf(Triple(0, 10, 20), Triple(10, 30, 10), Triple(30, 100, 5))))

        /** The seeded student and everyone a test grants one gets a plan of the subject. */
        fun grantPlan(store: Store, accountId: String, subject: String): String = Growth.of(store).grant(accountId, subject).id
    }
}

class PlanLesson(val id: Long, val name: String, val knowledges: List<String>) {
    var prepared = false
    var beforeClass = false
    var smartPractice = false
    var beforeExam = false
    var mistake = false
}

class Capsule(val id: String, val name: String, val type: String, val tags: List<String>, val lessons: List<PlanLesson>) {
    var beforeDone = false
    var practiceDone = false
    var afterDone = false
    var beforeEvaluationId = ""
    var afterEvaluationId = ""
    var correctRate = 0f

    /** Tasks: each lesson's two practices. */
    fun missionCount() = lessons.size * 2
    fun missionFinish() = lessons.count { it.beforeClass || it.beforeExam } + lessons.count { it.smartPractice || it.mistake }
    fun status() = when {
        missionFinish() == 0 && lessons.none { it.prepared } -> "pre"
        missionFinish() == missionCount() -> "done"
        else -> "doing"
    }
}

class GrowthPlan(val id: String, val accountId: String, val subject: String, val capsules: List<Capsule>, val baseScore: Double)

class CreditRecordEntry(val accountId: String, val task: String, val type: Int, val credit: Int, val remark: String, val time: Long)

class Growth private constructor(val store: Store) {
    private val plans = ArrayList<GrowthPlan>()
    private val credits = ArrayList<CreditRecordEntry>()
    private var nextId = 1

    fun plansOf(account: Account): List<GrowthPlan> = plans.filter { it.accountId == account.id }

    fun plan(call: Call): GrowthPlan =
            plansOf(call.requireAccount()).firstOrNull { it.id == call.string("id") } ?: throw Refusal(4404, "学习计划不存在")

    fun capsule(call: Call): Capsule =
            plan(call).capsules.firstOrNull { it.id == call.string("capsuleId") } ?: throw Refusal(4404, "胶囊不存在")

    fun records(account: Account) = credits.filter { it.accountId == account.id }

    /** Credits for a finished task: a record in the book and the account's balance. */
    fun earn(account: Account, taskCode: String, remark: String) {
        val task = GrowthPart.TASKS.first { it.code == taskCode }
        credits.add(CreditRecordEntry(account.id, taskCode, 1, task.credit, remark, store.clock()))
        Shop.of(store).wallet(account).credit += task.credit
    }

    /** A handed-in practice of a plan's lesson is that lesson's task of its type done. */
    fun practised(p: PracticeRecord) {
        val lesson = plans.filter { it.id == p.planId && it.accountId == p.studentId }.flatMap { it.capsules }
                .flatMap { it.lessons }.firstOrNull { it.id == p.chapterId } ?: return
        when (p.type) {
            "beforeClass" -> lesson.beforeClass = true
            "capacity" -> lesson.smartPractice = true
            "depostTopic" -> lesson.beforeExam = true
            "mistakes" -> lesson.mistake = true
        }
    }

    fun grant(accountId: String, subject: String): GrowthPlan {
        val n = nextId++
        val capsules = listOf(
                Capsule("${n}01", "${subject}同步学习胶囊", "同步学习胶囊", listOf("函数", "方程"), listOf(
                        PlanLesson(n * 100L + 1, "一次函数", listOf("一次函数的图像", "一次函数的性质")),
                        PlanLesson(n * 100L + 2, "一元二次方程", listOf("配方法", "公式法")))),
                Capsule("${n}02", "${subject}查漏补缺胶囊", "查漏补缺胶囊", listOf("几何"), listOf(
                        PlanLesson(n * 100L + 3, "三角形全等", listOf("全等的判定")))),
                Capsule("${n}03", "${subject}考试爆破胶囊", "考试爆破胶囊", emptyList(), listOf(
                        PlanLesson(n * 100L + 4, "期中冲刺", listOf("综合复习")))))
        return GrowthPlan("plan$n", accountId, subject, capsules, 72.5).also { plans.add(it) }
    }

    fun capsuleJson(c: Capsule) = mapOf("id" to c.id, "name" to c.name, "capsuleType" to c.type, "missionCount" to c.missionCount(),
            "missionFinish" to c.missionFinish(), "correctRate" to c.correctRate, "knowledgeCount" to c.lessons.sumOf { it.knowledges.size },
            "tags" to c.tags, "learnStatus" to c.status())

    /** The plan's targets done out of all, its score now and foreseen, and every capsule. */
    fun detail(plan: GrowthPlan): Map<String, Any> {
        val lessons = plan.capsules.flatMap { it.lessons }
        val knowledgeDone = lessons.filter { it.prepared }.sumOf { it.knowledges.size }
        val missionFinish = plan.capsules.sumOf { it.missionFinish() }
        val missionCount = plan.capsules.sumOf { it.missionCount() }
        val score = plan.baseScore + if (missionCount == 0) 0.0 else 20.0 * missionFinish / missionCount
        return mapOf("missionFinish" to missionFinish, "missionCount" to missionCount,
                "knowledgeFinish" to knowledgeDone, "knowledgeCount" to lessons.sumOf { it.knowledges.size },
                "summary" to mapOf("curScore" to score, "charts" to listOf(mapOf("month" to "本月", "preciseScores" to score + 8, "oneOneScores" to score + 12, "selfLearnScores" to score + 3))),
                "modules" to plan.capsules.map { capsuleJson(it) })
    }

    companion object {
        private var current: Growth? = null

        fun of(store: Store): Growth = current?.takeIf { it.store === store } ?: Growth(store).also {
            current = it
            store.findAccount(2, Seed.STUDENT_PHONE)?.let { student -> it.grant(student.id, "数学") }
        }
    }
}

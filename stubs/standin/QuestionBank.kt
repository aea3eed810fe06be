// Stand-in for the app's practice servers: the questions every run starts with, and the seeded
// student's graded mid-term exam, from which the weak knowledge points of the raise-score book
// and the first mistakes of the error-question book come.
package standin

object QuestionBank {
    const val MATH = 2
    const val ENGLISH = 3
    const val PHYSICS = 4

    private val fractions = Knowledge("k201", "分数的加减法")
    private val equations = Knowledge("k202", "一元一次方程")
    private val triangles = Knowledge("k203", "三角形内角和")
    private val ratios = Knowledge("k204", "比和比例")
    private val tenses = Knowledge("k301", "一般过去时")
    private val articles = Knowledge("k302", "冠词")
    private val speed = Knowledge("k401", "速度的计算")
    private val force = Knowledge("k402", "力的合成")

    /** The mid-term exam graded for the seeded student; its answers make the first mistakes. */
    const val SEED_EXAM_TIMETABLE = "exam-2023-mid"

    /** A lesson of English whose practices are made of English questions (other lessons: mathematics). */
    const val SEED_ENGLISH_TIMETABLE = "lesson-english-1"

    fun fill(data: PracticeData) {
        listOf(
            choice("q2001", MATH, "1/2 + 1/3 = ？", listOf("5/6", "2/5", "1/6", "2/6"), "A",
                "通分后 3/6 + 2/6 = 5/6。", fractions, 2),
            choice("q2002", MATH, "3/4 - 1/8 = ？", listOf("1/2", "5/8", "2/4", "3/8"), "B",
                "通分后 6/8 - 1/8 = 5/8。", fractions, 2),
            choice("q2003", MATH, "方程 2x + 3 = 11 的解是？", listOf("x = 3", "x = 4", "x = 5", "x = 7"), "B",
                "2x = 8，所以 x = 4。", equations, 2),
            choice("q2004", MATH, "方程 5 - x = 2x - 1 的解是？", listOf("x = 1", "x = 2", "x = 3", "x = -2"), "B",
                "移项得 6 = 3x，所以 x = 2。", equations, 3),
            choice("q2005", MATH, "三角形两个内角是 50° 和 60°，第三个角是？", listOf("60°", "70°", "80°", "90°"), "B",
                "180° - 50° - 60° = 70°。", triangles, 1),
            multi("q2006", MATH, "下列各组比中，能组成比例的是？", listOf("2:3 和 4:6", "1:2 和 2:1", "3:5 和 6:10", "4:5 和 5:4"),
                listOf("A", "C"), "比值相等的两个比才能组成比例：2/3 = 4/6，3/5 = 6/10。", ratios, 3),
            subjective("q2007", MATH, "解方程 3(x - 2) = 2x + 1，写出过程。", "x = 7",
                "去括号得 3x - 6 = 2x + 1，移项得 x = 7。", equations, 3),
            choice("q2008", MATH, "一个比的前项是 12，比值是 3，后项是？", listOf("36", "4", "9", "15"), "B",
                "后项 = 前项 ÷ 比值 = 12 ÷ 3 = 4。", ratios, 2),
            choice("q3001", ENGLISH, "I ___ to the park yesterday.", listOf("go", "goes", "went", "going"), "C",
                "yesterday 表示过去，用一般过去时 went。", tenses, 1),
            choice("q3002", ENGLISH, "She ___ a letter last night.", listOf("writes", "wrote", "write", "writing"), "B",
                "last night 表示过去，用 wrote。", tenses, 2),
            choice("q3003", ENGLISH, "There is ___ apple on the table.", listOf("a", "an", "the", "/"), "B",
                "apple 以元音音素开头，用 an。", articles, 1),
            choice("q4001", PHYSICS, "汽车 2 小时行驶 120 千米，平均速度是？", listOf("60 km/h", "120 km/h", "240 km/h", "30 km/h"), "A",
                "v = s / t = 120 km ÷ 2 h = 60 km/h。", speed, 2),
            choice("q4002", PHYSICS, "同一直线上同方向的 3 N 和 4 N 两个力，合力是？", listOf("1 N", "5 N", "7 N", "12 N"), "C",
                "同方向的力合力为两力之和 7 N。", force, 2),
            subjective("q4003", PHYSICS, "一个人以 1.5 m/s 的速度走了 10 分钟，走了多远？写出过程。", "900 m",
                "t = 600 s，s = v t = 1.5 × 600 = 900 m。", speed, 3)
        ).forEach { data.bank[it.id] = it }
        data.timetableSubjects[SEED_ENGLISH_TIMETABLE] = ENGLISH

        val student = data.store.findAccount(2, Seed.STUDENT_PHONE) ?: return
        // The exam was handed in three days before the stand-in started: its mistakes share that time.
        val clock = data.store.clock
        val examTime = clock() - 3 * 24 * 3600_000L
        data.store.clock = { examTime }
        val exam = data.newPractice(student.id, "exam", "exam", "期中考试", listOf("q2001", "q2003", "q2005", "q2006", "q3001", "q3003", "q4001", "q4002"),
            timetableId = SEED_EXAM_TIMETABLE)
        data.submit(exam, mapOf(
            "q2001" to (listOf("B") to 60_000L),
            "q2003" to (listOf("A") to 90_000L),
            "q2005" to (listOf("B") to 30_000L),
            "q2006" to (listOf("A") to 80_000L),
            "q3001" to (listOf("C") to 20_000L),
            "q3003" to (listOf("A") to 25_000L),
            "q4001" to (listOf("A") to 40_000L),
            "q4002" to (listOf("B") to 45_000L)
        ))
        data.store.clock = clock
    }

    private fun keys(options: List<String>) =
        LinkedHashMap<String, String>().apply { options.forEachIndexed { i, o -> put(('A' + i).toString(), o) } }

    private fun choice(id: String, subject: Int, stem: String, options: List<String>, answer: String,
                       analysis: String, knowledge: Knowledge, difficulty: Int) =
        BankQuestion(id, subject, 1, "单选题", stem, keys(options), listOf(answer), analysis, listOf(knowledge), difficulty)

    private fun multi(id: String, subject: Int, stem: String, options: List<String>, answers: List<String>,
                      analysis: String, knowledge: Knowledge, difficulty: Int) =
        BankQuestion(id, subject, 2, "多选题", stem, keys(options), answers, analysis, listOf(knowledge), difficulty)

    private fun subjective(id: String, subject: Int, stem: String, answer: String, analysis: String,
                           knowledge: Knowledge, difficulty: Int) =
        BankQuestion(id, subject, 3, "解答题", stem, LinkedHashMap(), listOf(answer), analysis, listOf(knowledge), difficulty)
}

// Stand-in for the app's practice servers: the endpoints of KbpService (api.learning.example
// /v1/kbp-analysis/), answered from the graded answers PracticeData keeps.
package standin

class PracticePart : Part {

    override fun register(routes: Routes, store: Store) {
        val data = PracticeData.of(store)
        val kbp = "api.learning.example/v1/kbp-analysis"

        // The student's weak knowledge points, weakest first; "subject" is a subject's name or code.
        routes.post("$kbp/weak-knowledges/list") { call ->
            val student = call.requireAccount()
            val subject = call.string("subject").let { if (it.isEmpty()) null else subjectCode(it) }
            ok(data.weakKnowledges(student.id, subject).map { (k, rate) ->
                mapOf("id" to k.id, "name" to k.name, "scoreRate" to rate)
            })
        }
    }

    companion object {
        private val subjectNames = mapOf("语文" to 1, "数学" to 2, "英语" to 3, "物理" to 4, "化学" to 5, "生物" to 6,
            "政治" to 7, "历史" to 8, "地理" to 9, "奥数" to 10, "科学" to 11)

        fun subjectCode(subject: String): Int =
            subject.toIntOrNull() ?: subjectNames[subject] ?: throw Refusal(1000, "未知学科 $subject")
    }
}

// Stand-in for the Q&A servers: ConfigService's grade configs (api.example/v1/configs/grade-configs,
// …/all) and TeacherService's teacher lists (api.example/v1/teachers/searched-list, filtered-list):
// the teachers a student can ask, by study phase and subject or by name, free ones first.
package standin

class AskPart : Part {

    /** What a teacher teaches: study phases and subject codes (SubjectTypeDef). */
    class Teaching(val account: Account, val phases: Set<Int>, val subjects: Set<Int>, val huixue: Boolean,
                   val judgementScore: Float, val judgementCount: Int)

    override fun register(routes: Routes, store: Store) {
        val teachers = seed(store)

        routes.get("api.example/v1/configs/grade-configs") { call ->
            call.requireAccount()
            ok(gradeConfigs(teachers.filter { !it.huixue }))
        }
        routes.get("api.example/v1/configs/grade-configs/all") { call ->
            call.requireAccount()
            ok(gradeConfigs(teachers))
        }

        routes.get("api.example/v1/teachers/searched-list") { call ->
            call.requireAccount()
            val search = call.string("search")
            page(call, teachers.filter { search.isEmpty() || it.account.name.contains(search) || it.account.loginName == search })
        }
        routes.get("api.example/v1/teachers/filtered-list") { call ->
            call.requireAccount()
            // 0 (an unset phase or subject, as the device-check page sends) filters nothing.
            val grade = call.param("grade")?.toIntOrNull()?.takeIf { it != 0 }
            val subject = call.param("subject")?.toIntOrNull()?.takeIf { it != 0 }
            // Huixue teachers answer huixue students only; those may ask every teacher.
            val huixue = call.string("isHXKJStudent") == "true"
            page(call, teachers.filter {
                (grade == null || grade in it.phases) && (subject == null || subject in it.subjects) && (huixue || !it.huixue)
            })
        }
    }

    /** One config a study phase, with the subjects that some teacher teaches in it. */
    private fun gradeConfigs(teachers: List<Teaching>) = PHASES.keys.sorted().mapNotNull { phase ->
        val subjects = teachers.filter { phase in it.phases }.flatMap { it.subjects }.toSortedSet()
        if (subjects.isEmpty()) null
        else mapOf("studyPhase" to phase, "studyPhaseText" to PHASES[phase], "teacherType" to 1,
            "subjects" to subjects.map { mapOf("subject" to it, "subjectText" to SUBJECTS[it]) })
    }

    /** [start]/[limit] of the teachers, free ones first, then busy, then offline. */
    private fun page(call: Call, teachers: List<Teaching>): Reply {
        val start = call.int("start").coerceAtLeast(0)
        val limit = call.int("limit", 20).coerceAtLeast(0)
        val order = mapOf(2 to 0, 3 to 1)
        return ok(teachers.sortedBy { order[it.account.onlineStatus] ?: 2 }.drop(start).take(limit).map {
            mapOf("id" to it.account.id, "username" to it.account.loginName, "displayName" to it.account.name,
                "avatar" to it.account.avatar, "onlineStatus" to it.account.onlineStatus,
                "judgementScore" to it.judgementScore, "judgementCount" to it.judgementCount)
        })
    }

    private fun seed(store: Store): List<Teaching> {
        val wang = store.findAccount(1, "teacher01") ?: store.addAccount(1, Seed.TEACHER_PHONE, Seed.PASSWORD, "teacher01", "王老师")
        val zhao = store.findAccount(1, "teacher02") ?: store.addAccount(1, "13800000011", Seed.PASSWORD, "teacher02", "赵敏")
        zhao.onlineStatus = 2
        val sun = store.findAccount(1, "teacher03") ?: store.addAccount(1, "13800000012", Seed.PASSWORD, "teacher03", "孙红")
        sun.onlineStatus = 3
        return listOf(
            Teaching(wang, setOf(2, 3), setOf(2, 4), false, 4.8f, 25),
            Teaching(zhao, setOf(1, 2), setOf(1, 3), false, 4.5f, 12),
            Teaching(sun, setOf(3), setOf(2, 5), true, 5f, 3)
        )
    }

    companion object {
        val PHASES = mapOf(1 to "小学", 2 to "初中", 3 to "高中")
        val SUBJECTS = mapOf(1 to "语文", 2 to "数学", 3 to "英语", 4 to "物理", 5 to "化学")
    }
}

// Stand-in for the staff service's student lookup on staff.example (StudentService): a student's
// card (id, name, avatar, grade, school) by the student's user name, as the classroom's teacher side
// asks it for the lesson's student.
package standin

class StaffPart : Part {

    override fun register(routes: Routes, store: Store) {
        val api = "staff.example/v1/students"

        routes.post("$api/username-conversion") { call ->
            call.requireAccount()
            val student = store.findAccount(STUDENT, call.required("username")) ?: throw Refusal(4004, "用户不存在")
            ok(mapOf("id" to student.id, "name" to student.name, "avatar" to student.avatar,
                "grade" to student.grade.toString(), "schoolName" to student.schoolName))
        }
    }

    companion object {
        private const val STUDENT = 2
    }
}

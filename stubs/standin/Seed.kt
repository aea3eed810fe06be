// Stand-in for the app's HTTP servers: the data every run starts with (one account per user type, the current release, the other apps' packages, the address regions).
package standin

object Seed {
    const val TEACHER_PHONE = "13800000001"
    const val STUDENT_PHONE = "13800000002"
    const val PARENT_PHONE = "13800000003"
    const val PASSWORD = "abc123456"

    fun fill(store: Store) {
        store.releases[""] = Release(1, "1.0.0", "", "")
        // The packages of the other apps the app downloads: the parent app and the tutoring app.
        store.packages["57354ae61caeba387ada6ba3"] = apk("com.allalix.hfs4p")
        store.packages["5962e92fb9375ceb9920ed43"] = apk("com.dravotec")
        // Two provinces with their cities and districts; 东莞市 has no districts.
        store.areas += listOf(Area(11, 1, "北京市"), Area(1101, 11, "北京市"), Area(110101, 1101, "东城区"), Area(110108, 1101, "海淀区"),
            Area(44, 1, "广东省"), Area(4401, 44, "广州市"), Area(440106, 4401, "天河区"), Area(4419, 44, "东莞市"))
        store.addAccount(1, TEACHER_PHONE, PASSWORD, "teacher01", "王老师").apply {
            familyName = "王芳"
            sex = 2
            locale = "北京市"
            schoolName = "北京市第一中学"
        }
        store.addAccount(2, STUDENT_PHONE, PASSWORD, "student01", "李同学").apply {
            familyName = "李明"
            grade = 21
            sex = 1
            locale = "北京市"
            schoolName = "北京市第一中学"
        }.followerId = store.findAccount(1, TEACHER_PHONE)!!.id
        store.addAccount(3, PARENT_PHONE, PASSWORD, "parent01", "李明家长").apply {
            familyName = "李强"
            grade = 21
            sex = 1
            locale = "北京市"
        }
        // A student who signed up by login name and has no phone bound yet.
        store.addAccount(2, "", PASSWORD, "student02", "赵同学").grade = 21
    }

    /** A stand-in package: a zip that names the app's package. */
    private fun apk(packageName: String): ByteArray = java.io.ByteArrayOutputStream().also { out ->
        java.util.zip.ZipOutputStream(out).use { it.putNextEntry(java.util.zip.ZipEntry("package")); it.write(packageName.toByteArray()) }
    }.toByteArray()
}

/*
 * Defines Int subject codes and converts them to and from Chinese labels; unknown input falls back
 * to NONE or to the "未知" label. The two mappings round-trip for the twelve named subjects, and
 * values returns every code with NONE last.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

/**
 * SOURCE retention keeps the annotation out of compiled classes, so only the Int constants exist
 * at runtime.
 */
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
annotation class SubjectTypeDef {
    companion object {
        const val NONE = 0
        const val CHINESE = 1
        const val MATHEMATICS = 2
        const val ENGLISH = 3
        const val PHYSICS = 4
        const val CHEMISTRY = 5
        const val BIOLOGY = 6
        const val POLITICS = 7
        const val HISTORY = 8
        const val GEOGRAPHY = 9
        const val MATHEMATICAL_OLYMPIAD = 10
        const val SCIENCE = 11
        const val SOFTWARE_CHECK_LESSON = 12

        /**
         * Exact string match; any other text, including "未知", yields NONE.
         */
        fun parseReverse(s:String):Int {
            return when(s){
                "语文" -> CHINESE
                "数学" -> MATHEMATICS
                "英语" -> ENGLISH
                "物理" -> PHYSICS
                "化学" -> CHEMISTRY
                "奥数" -> MATHEMATICAL_OLYMPIAD
                "科学" -> SCIENCE
                "生物" -> BIOLOGY
                "地理" -> GEOGRAPHY
                "政治" -> POLITICS
                "历史" -> HISTORY
                "软测课" -> SOFTWARE_CHECK_LESSON
                else -> NONE
            }
        }

        fun values() : IntArray{
            return intArrayOf(
                    CHINESE,MATHEMATICS,ENGLISH,PHYSICS,CHEMISTRY,BIOLOGY,
                    POLITICS,HISTORY,GEOGRAPHY,MATHEMATICAL_OLYMPIAD,SCIENCE, SOFTWARE_CHECK_LESSON,NONE)
        }

        /**
         * NONE and any unlisted code both give "未知".
         */
        fun parseMsg(subjectTypeDef: Int): String {
            return when (subjectTypeDef) {
                CHINESE -> "语文"
                MATHEMATICS -> "数学"
                ENGLISH -> "英语"
                PHYSICS -> "物理"
                CHEMISTRY -> "化学"
                BIOLOGY -> "生物"
                POLITICS -> "政治"
                HISTORY -> "历史"
                GEOGRAPHY -> "地理"
                MATHEMATICAL_OLYMPIAD -> "奥数"
                SCIENCE -> "科学"
                SOFTWARE_CHECK_LESSON -> "软测课"

                else -> "未知"
            }
        }

        /**
         * Relies on codes 1 to 12 being contiguous: 7 returns 7, while 13 or -1 returns 0. A new
         * constant needs this range widened.
         */
        fun parser2TypeDef(subjectStr: Int): Int {
            return if (subjectStr in 1..12) {
                subjectStr
            } else 0
        }
    }
}

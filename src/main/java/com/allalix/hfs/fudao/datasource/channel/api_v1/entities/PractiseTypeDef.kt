package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

/**
 * The kinds of practice the practice servers hand out, as the app names them.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PractiseTypeDef {
    companion object {
        const val BEFORE_CLASS = "beforeClass"
        const val CAPACITY = "capacity"
        const val MISTAKES = "mistakes"
        const val DEPOST_TOPIC = "depostTopic"
        const val TRACE = "trace"

        /** The practice's title: "depostTopic" is the pre-exam sprint paper, and so on; an unknown type has none. */
        fun parseMsg(type: String): String = when (type) {
            BEFORE_CLASS -> "课前练习"
            CAPACITY -> "能力练习"
            MISTAKES -> "考前爆破练"
            DEPOST_TOPIC -> "考前冲刺卷"
            TRACE -> "考后追踪卷"
            else -> ""
        }
    }
}

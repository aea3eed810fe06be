/*
 * Carries the full detail of one knowledge point: its level, exam notes, related lesson ids and
 * third-party video info, plus mutable lists for videos, cards, record videos and notes that start
 * empty. Because those lists are declared in the body, equals and hashCode ignore them, and copy()
 * yields a snapshot with new empty lists.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable
import java.util.ArrayList

/**
 * 知识点快照信息
 *
 * 请注意, 该类包含的字段蛮多了
 */
data class PointSnapshot(
        val id: Long = 0,

        /**
         * 知识点的等级
         */
        @PointLevelDef val level: String = "",

        val name: String = "",
        /**
         *
         * 学习进度
         */
        val progress: String = "未学习",

        /**
         * 课程亮点
         */
        val courseBrightSpot: String = "",

        /**
         * 考点点评
         */
        val examComment: String = "",
        /**
         * 系列化学习路径
         */
        val learningPath: String = "",
        /**
         * 知识点对应课程中的讲义说明
         */
        val pointDesc: String = "",
        /**
         * 考察频率
         */
        val examFrequency: String = "",
        /**
         * 考察分值
         */
        val examScoreDesc: String = "",
        /**
         * 关联的课程 id
         */
        val relLessonIds: List<String> = emptyList(),
        val actualPeriod: Int = 0,
        val kbPoint: Long = 0,

        //知识点的三方视频信息集合
        val thirdInfo: List<ThirdInfo> = emptyList()
) : Serializable {
    /**
     * The val fixes the list reference, but its contents can still be added or cleared.
     */
    val viewPres = ArrayList<VideoPreAfter>()
    val viewAfters = ArrayList<VideoPreAfter>()
    val cardPres = ArrayList<CardPreAfter>()
    val cardAfters = ArrayList<CardPreAfter>()
    //回放视频
    val recordVideos = ArrayList<RecordVideo>()
    //笔记
    val colorNotes = ArrayList<ColorNote>()
}

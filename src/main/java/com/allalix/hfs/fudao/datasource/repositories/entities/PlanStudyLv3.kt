/*
 * Bundles what one third-level study-plan row shows: before and after videos and cards, recorded
 * videos, color notes and related lesson ids, under its parent's title and a tag.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CardPreAfter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ColorNote
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecordVideo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.VideoPreAfter
import java.io.Serializable

data class PlanStudyLv3(val parentTitle: String,
                        val couldSeeReview: Boolean,
                        val viewPres: ArrayList<VideoPreAfter>,
                        val viewAfters: ArrayList<VideoPreAfter>,
                        val cardPres: ArrayList<CardPreAfter>,
                        val cardAfters: ArrayList<CardPreAfter>,
                        val recordVideos: ArrayList<RecordVideo>,
                        val colorNotes: ArrayList<ColorNote>,
                        val relLessonId: List<String>,
                        val tag: String) : Serializable, MultiItemEntity {
    /**
     * The constant 3 is this row's multi-item view type; the resource-link rows in this package
     * use 0 and 1, so the adapter can tell the levels apart.
     */
    override fun getItemType(): Int {
        return 3
    }
}

/*
 * Leaf row of the three-level list, holding lesson material lists and related lesson ids under its
 * parent's title. It does not extend AbstractExpandableItem, so it has no children.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CardPreAfter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ColorNote
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecordVideo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.VideoPreAfter
import java.io.Serializable

/**
 * 描述：程度学习第三层
 */
data class StandardStudyLv2(
        val parentTitle: String,
        val viewPres: ArrayList<VideoPreAfter>,
        val viewAfters: ArrayList<VideoPreAfter>,
        val cardPres: ArrayList<CardPreAfter>,
        val cardAfters: ArrayList<CardPreAfter>,
        val recordVideos: ArrayList<RecordVideo>,
        val colorNotes: ArrayList<ColorNote>,
        val relLessonId: MutableList<String>,
        val tag: String
) : Serializable, MultiItemEntity {

    /**
     * Type 2 marks the leaf layout. Being a data class, it compares equal only when all nine
     * properties, including every list's contents, are equal.
     */
    override fun getItemType() = 2

}

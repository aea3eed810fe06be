/*
 * Holds a mixed list of lesson plan rows as one serializable value.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

data class LessonPlanContainer(val list: List<MultiItemEntity>) : Serializable

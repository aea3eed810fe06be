package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One row of a period record's detail: a label and its value.
 */
data class RecordDetailData(val title: TextEntity = TextEntity(), val content: TextEntity = TextEntity()) : Serializable

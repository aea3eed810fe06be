package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The student's trial-lesson appointment info; no caller reads its fields.
 */
class OrderInfo : Serializable

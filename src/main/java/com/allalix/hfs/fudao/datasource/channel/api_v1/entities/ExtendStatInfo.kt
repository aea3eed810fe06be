package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Extra statistics of the user; no caller reads its fields.
 */
class ExtendStatInfo : Serializable

package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Extra statistics of the user; needUpgrade6040 tells that the user's lessons move from 45 to 40
 * minutes, which the home screen announces once.
 */
class ExtendStatInfo(val needUpgrade6040: Boolean = false) : Serializable

package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

/**
 * How long the student learned; no caller builds one yet.
 */
class LearnDurationInfo : Serializable

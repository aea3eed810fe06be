package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The classroom's microphone settings; no caller reads its fields.
 */
class UpMicConfigResp : Serializable

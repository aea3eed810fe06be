package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The reply of users/recharge-info; no caller reads its fields.
 */
class ChargeInfo : Serializable

package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One practice of a capsule in the practice records; no caller reads its fields.
 */
class CapsulePracticeRecord : Serializable

/*
 * Serializable flag whose only field, isEmpty, is true unless set otherwise.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class BigEvent(
    val isEmpty: Boolean = true
) : Serializable

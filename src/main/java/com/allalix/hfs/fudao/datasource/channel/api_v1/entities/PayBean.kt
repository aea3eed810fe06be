/*
 * Holds one integer amount in a Java-serializable data class.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PayBean(val amount: Int) : Serializable

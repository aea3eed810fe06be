/*
 * Holds a bank card's owner, number, name and opening bank as mutable serializable fields, each an
 * empty string by default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class BankCardInfo(
    var belong: String = "",
    var no: String = "",
    var name: String = "",
    var openBank: String = ""
): Serializable

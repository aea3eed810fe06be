package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Which contract link a web page reports a click on ("appointment" or "transform").
 */
data class ContactCustomer(val name: String = "") : Serializable

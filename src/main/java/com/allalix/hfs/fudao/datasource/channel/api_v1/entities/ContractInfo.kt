/*
 * Carries contract signing data: a version, a needSign flag that defaults to false, and signer
 * details.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class ContractInfo(
    val version: String = "",
    val needSign: Boolean = false,
    val name: String = "",
    val idCard: String = "",
    val signatureUrl: String = ""
) : Serializable

package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The signer's details a contract is made out to.
 */
data class ConfirmRequest(
        val name: String = "",
        val idCard: String = "",
        val email: String = "",
        val address: String = "",
        val locale: String = ""
) : Serializable

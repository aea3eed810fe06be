package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The signer's details a contract is made out to.
 */
data class ConfirmRequest(
        var name: String = "",
        var idCard: String = "",
        var email: String = "",
        var address: String = "",
        var locale: String = "",
        var contractId: String = "",
        var signatureUrl: String = "",
        var transactionId: String = ""
) : Serializable

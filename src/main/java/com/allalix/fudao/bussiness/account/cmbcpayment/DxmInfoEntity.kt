/*
 * Holds one option's title, subtitle and count; count defaults to -1.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import java.io.Serializable

data class DxmInfoEntity(
        var title: String = "",
        var subTitle: String = "",
        val count: Int = -1
) : Serializable

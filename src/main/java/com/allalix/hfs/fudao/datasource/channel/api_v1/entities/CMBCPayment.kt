package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * An instalment plan of a package: paid over [term] months, it either takes [discountMoney] (cents)
 * off and gives [gift] or, when [isPriceConfig], follows the price configuration ([price],
 * [paymentCount] periods of [packageLevel]).
 */
data class CMBCPayment(
        val term: Int = 0,
        val isPriceConfig: Boolean = false,
        val price: Int = 0,
        val discountMoney: Int = 0,
        val packageLevel: Int = ClassPackageLevelDef.BASIC,
        val paymentCount: Int = 0,
        val gift: PackageGift = PackageGift()
) : Serializable

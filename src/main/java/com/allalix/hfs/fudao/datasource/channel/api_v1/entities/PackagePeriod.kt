package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
data class PackagePeriod(
        /**
         * 一对一课耗类型
         */
        val level: Int = 1,
        /**
         * 剩余课耗
         */
        val remainValue: Long = 0,
        /**
         * 冻结课耗
         */
        val freezeValue: Int = 0,
        /**
         * 售后课耗
         */
        val afterSale: Int = 0,
        /**
         * 赠送课耗
         */
        val freeValue: Int = 0
) : Serializable, Parcelable {

    /**
     * The total leaves freeValue out. The Int fields are added onto the Long remainValue, e.g. 10
     * + 2 + 3 = 15.
     */
    fun getTotalPeriod(): Long {
        return remainValue + freezeValue + afterSale
    }
}

/*
 * Holds a package's lesson-consumption balances by category. It crosses Android components by
 * writing the whole object into a Parcel with Java serialization, and CREATOR reads it back the
 * same way.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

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
     * The Int fields widen to Long before adding, and freeValue is left out. For example,
     * remainValue 10, freezeValue 2, afterSale 1 and freeValue 5 give 13.
     */
    fun getTotalPeriod(): Long {
        return remainValue + freezeValue + afterSale
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The object goes in as one serializable value, so createFromParcel must read it back with
        // readSerializable.
        parcel.writeSerializable(this)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PackagePeriod> {
        override fun createFromParcel(parcel: Parcel): PackagePeriod = parcel.readSerializable() as PackagePeriod

        override fun newArray(size: Int): Array<PackagePeriod?> = arrayOfNulls(size)
    }
}

/*
 * Serializable and parcelable pair of integers, period and level, which default to 0 and 1.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class PackagePlanPeriods(
    val period: Int = 0,
    val level: Int = 1
) : Parcelable, Serializable{

    /**
     * Writes period then level, and createFromParcel reads them back in that same order, so both
     * methods must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(period)
        parcel.writeInt(level)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PackagePlanPeriods> {
        override fun createFromParcel(parcel: Parcel): PackagePlanPeriods {
            // Kotlin evaluates the arguments left to right, so the first int read becomes period
            // and the second becomes level.
            return PackagePlanPeriods(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<PackagePlanPeriods?> {
            return arrayOfNulls(size)
        }
    }


}

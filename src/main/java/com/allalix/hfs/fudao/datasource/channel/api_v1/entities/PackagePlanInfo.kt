/*
 * Describes a teaching plan with its grade, subject, mode, material, semester, frequency and
 * duration, its service and period lists, a mutable price and a mutable check flag, and supports
 * both Java serialization and Parcel transfer. A Parcel carries no field names, so writeToParcel
 * and the private Parcel constructor must walk the fields in exactly the same order. Each nested
 * list travels as a count followed by each element's own parcel form.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * 教学方案信息
 */
data class PackagePlanInfo(
        val id: String = "",
        val name: String = "",
        val isCustom: Boolean = false,
        val grade: String = "",
        val subject: String = "",
        val mode: String = "",
        val teachingMaterial: String = "",
        val semester: String = "",
        val frequency: Int = 0,
        val duration: Int = 0,
        val services: List<PackagePlanService> = listOf(),
        val periods: List<PackagePlanPeriods> = listOf(),
        var prices: Long = 0,
        var isCheck: Boolean = true
) : Serializable, Parcelable {

    /**
     * Booleans come back as ints, and any nonzero value means true; a null string read from the
     * parcel makes !! throw.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.let {
                // The count decides how many elements follow. With a count of 0 the range 1..0 is
                // empty and an empty list results, while a count of 2 calls the element CREATOR
                // twice.
                val count = it.readInt()
                val list = mutableListOf<PackagePlanService>()
                (1..count).forEach { _ ->
                    list.add(PackagePlanService.CREATOR.createFromParcel(it)!!)
                }
                list
            },
            parcel.let {
                val count = it.readInt()
                val list = mutableListOf<PackagePlanPeriods>()
                (1..count).forEach { _ ->
                    list.add(PackagePlanPeriods.CREATOR.createFromParcel(it)!!)
                }
                list
            },
            parcel.readLong(),
            parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // Stored as 1 or 0 to match the readInt() != 0 check on the read side.
        parcel.writeInt(if (isCustom) 1 else 0)
        parcel.writeString(grade)
        parcel.writeString(subject)
        parcel.writeString(mode)
        parcel.writeString(teachingMaterial)
        parcel.writeString(semester)
        parcel.writeInt(frequency)
        parcel.writeInt(duration)
        // The size is written before the elements so the reader knows how many to read back.
        parcel.writeInt(services.size)
        services.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(periods.size)
        periods.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeLong(prices)
        parcel.writeInt(if (isCheck) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PackagePlanInfo> {
        override fun createFromParcel(parcel: Parcel): PackagePlanInfo {
            return PackagePlanInfo(parcel)
        }

        override fun newArray(size: Int): Array<PackagePlanInfo?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries a student's username, name and school, two study counts, a reason and a list of
 * screenshot strings, and can be sent either by Java serialization or through an Android Parcel.
 * writeToParcel writes the fields in declaration order and the private Parcel constructor reads
 * them back in that same order, so the two must always change together.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class PackagePlanDetailFeedback(
        val studentUsername: String = "",
        val studentName: String = "",
        val schoolName: String = "",
        val studyDays: Int = 0,
        val studyPeriods: Int = 0,
        val reason: String = "",
        val screenshots: List<String> = listOf()
) : Serializable, Parcelable {
    /**
     * Each read uses !!, so a null string or list in the parcel throws instead of falling back to
     * the empty defaults.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.createStringArrayList()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(studentUsername)
        parcel.writeString(studentName)
        parcel.writeString(schoolName)
        parcel.writeInt(studyDays)
        parcel.writeInt(studyPeriods)
        parcel.writeString(reason)
        parcel.writeStringList(screenshots)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can find it when it rebuilds instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PackagePlanDetailFeedback> {
        override fun createFromParcel(parcel: Parcel): PackagePlanDetailFeedback {
            return PackagePlanDetailFeedback(parcel)
        }

        override fun newArray(size: Int): Array<PackagePlanDetailFeedback?> {
            return arrayOfNulls(size)
        }
    }
}

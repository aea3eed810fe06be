/*
 * Serializable and parcelable record of a service, holding id, name and intro strings.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class PackagePlanService(
    val id: String = "",
    val name: String = "",
    val intro: String = ""
) : Parcelable, Serializable{

    /**
     * Writes the three strings in field order, and createFromParcel reads three strings back in
     * that order, so any new field must go at the same position in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(intro)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PackagePlanService> {
        override fun createFromParcel(parcel: Parcel): PackagePlanService {
            return PackagePlanService(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<PackagePlanService?> {
            return arrayOfNulls(size)
        }
    }


}

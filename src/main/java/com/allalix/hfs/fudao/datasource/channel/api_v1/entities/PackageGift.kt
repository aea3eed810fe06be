/*
 * Lesson gift at a level, made Parcelable by writing the whole object through Java serialization.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class PackageGift(
        val level: Int = 1,
        val period: Int = 0
) : Serializable, Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the whole object as one Serializable; createFromParcel reads it back with
        // readSerializable and casts.
        parcel.writeSerializable(this)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PackageGift> {
        override fun createFromParcel(parcel: Parcel): PackageGift = parcel.readSerializable() as PackageGift

        override fun newArray(size: Int): Array<PackageGift?> = arrayOfNulls(size)
    }
}

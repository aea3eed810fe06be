package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A knowledge card prepared before or reviewed after a lesson: its [name] and the [image] that
 * holds it.
 */
data class PrepareAndReviewCard(val name: String = "", val image: String = "") : Serializable, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(image)
    }

    companion object CREATOR : Parcelable.Creator<PrepareAndReviewCard> {
        override fun createFromParcel(parcel: Parcel): PrepareAndReviewCard =
                PrepareAndReviewCard(parcel.readString() ?: "", parcel.readString() ?: "")

        override fun newArray(size: Int): Array<PrepareAndReviewCard?> = arrayOfNulls(size)
    }
}

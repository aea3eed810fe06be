package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A video prepared before or reviewed after a lesson: its [name], where it plays ([url]) and its
 * cover [image].
 */
data class PrepareAndReviewVideo(val name: String = "", val url: String = "", val image: String = "") : Serializable, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(url)
        dest.writeString(image)
    }

    companion object CREATOR : Parcelable.Creator<PrepareAndReviewVideo> {
        override fun createFromParcel(parcel: Parcel): PrepareAndReviewVideo =
                PrepareAndReviewVideo(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "")

        override fun newArray(size: Int): Array<PrepareAndReviewVideo?> = arrayOfNulls(size)
    }
}

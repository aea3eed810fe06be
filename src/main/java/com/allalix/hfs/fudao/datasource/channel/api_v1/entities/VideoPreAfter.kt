/*
 * Parcelable and Serializable form of a preview or review video. writeToParcel writes five fields
 * in a fixed order, and Creator reads them back in that same order. CREATOR is the static entry
 * Android uses to rebuild the object.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A preview or review video of a knowledge point; [duration] in ms.
 */
data class VideoPreAfter(
        val id: String = "",
        val name: String = "",
        val url: String = "",
        val duration: Long = 0,
        val icon: String = ""
) : Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is id, name, url, duration, icon; it differs from RecordVideo's order, so the two
     * creators must not be swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(name)
            writeString(url)
            writeLong(duration)
            writeString(icon)
        }
    }

    class Creator : Parcelable.Creator<VideoPreAfter> {
        /**
         * Reads in write order; a null string becomes "" so every text field is non-null after
         * unparcelling.
         */
        override fun createFromParcel(source: Parcel): VideoPreAfter = VideoPreAfter(source.readString() ?: "", source.readString() ?: "", source.readString() ?: "", source.readLong(), source.readString() ?: "")
        override fun newArray(size: Int): Array<VideoPreAfter?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoPreAfter> = Creator()
    }

}

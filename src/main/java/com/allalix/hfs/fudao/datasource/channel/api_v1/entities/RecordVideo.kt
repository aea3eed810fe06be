/*
 * Parcelable and Serializable form of a knowledge point's recorded explanation video.
 * writeToParcel writes six fields in a fixed order, and Creator reads them back in that same
 * order. CREATOR is what Android looks up to rebuild the object, for example when it is passed in
 * an Intent.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A recorded explanation video of a knowledge point; [duration] in ms.
 */
data class RecordVideo(
        val id: String = "",
        val url: String = "",
        val name: String = "",
        val knowledgeId: Long = 0,
        val duration: Long = 0,
        val icon: String = ""
) : Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is id, url, name, knowledgeId, duration, icon; createFromParcel must read the same
     * order, or the fields come back shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(url)
            writeString(name)
            writeLong(knowledgeId)
            writeLong(duration)
            writeString(icon)
        }
    }

    class Creator : Parcelable.Creator<RecordVideo> {
        /**
         * A null string read from the parcel becomes "", so a rebuilt video never holds null text.
         */
        override fun createFromParcel(source: Parcel): RecordVideo = RecordVideo(source.readString() ?: "", source.readString() ?: "", source.readString() ?: "", source.readLong(), source.readLong(), source.readString() ?: "")
        override fun newArray(size: Int): Array<RecordVideo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordVideo> = Creator()
    }

}

/*
 * Three string fields that travel either as Serializable or as an Android Parcel; writeToParcel
 * and Creator must use the same field order.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ColorNote(
        val id: String = "",
        val url: String = "",
        val name: String = ""
) : Serializable, Parcelable {
    /**
     * Zero signals no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(url)
            writeString(name)
        }
    }

    class Creator : Parcelable.Creator<ColorNote> {
        /**
         * Reads in the order writeToParcel wrote, id then url then name; swapping reads would mix
         * up fields.
         */
        override fun createFromParcel(source: Parcel): ColorNote = ColorNote(source.readString(), source.readString(), source.readString())
        override fun newArray(size: Int): Array<ColorNote?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColorNote> = Creator()
    }

}

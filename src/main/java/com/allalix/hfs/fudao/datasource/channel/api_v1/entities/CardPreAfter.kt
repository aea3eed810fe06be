/*
 * Carries a preview or review card as Serializable and as Parcelable. writeToParcel writes the
 * three strings in a fixed order, and Creator reads them back in that same order, so the two must
 * change together.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A preview or review card of a knowledge point.
 */
data class CardPreAfter(
        val name: String = "",
        val content: String = "",
        val image: String = ""
) : Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(name)
            writeString(content)
            writeString(image)
        }
    }

    class Creator : Parcelable.Creator<CardPreAfter> {
        /**
         * Any null string read back becomes empty, so a rebuilt card never holds null.
         */
        override fun createFromParcel(source: Parcel): CardPreAfter = CardPreAfter(source.readString() ?: "", source.readString() ?: "", source.readString() ?: "")
        override fun newArray(size: Int): Array<CardPreAfter?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardPreAfter> = Creator()
    }

}

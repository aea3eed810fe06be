/*
 * Holds three strings that travel by Java serialization or an Android Parcel; writeToParcel and
 * createFromParcel must keep the same name, id, url order.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ThreeColorNote(val name: String ="",val id: String = "",val url: String = ""): Serializable, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(id)
        dest.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<ThreeColorNote> {
        override fun createFromParcel(parcel: Parcel): ThreeColorNote {
            // Reads the strings back in write order; each !! throws if the parcel yields null
            // there.
            return ThreeColorNote(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ThreeColorNote?> {
            return arrayOfNulls(size)
        }
    }

}

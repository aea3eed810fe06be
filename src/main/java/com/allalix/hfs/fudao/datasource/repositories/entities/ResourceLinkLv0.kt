/*
 * Top-level row of an expandable resource-link list whose children are ResourceLinkLv1 items. It
 * reports view type and level 0. It can be passed between Android components either serialized or
 * parceled through the hand-written writeToParcel and CREATOR pair.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class ResourceLinkLv0(val title: String,
                           val index: Int, val couldExpand: Boolean, val tag: String) : AbstractExpandableItem<ResourceLinkLv1>(), Serializable, MultiItemEntity, Parcelable {
    override fun getItemType(): Int {
        return 0
    }

    override fun getLevel(): Int {
        return 0
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields go out as title, index, couldExpand as 1 or 0, then tag; createFromParcel must read
     * them in exactly this order or the values shift.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(index)
        parcel.writeInt(if (couldExpand) 1 else 0)
        parcel.writeString(tag)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResourceLinkLv0> = ResourceLinkLv0Creator()
    }

    class ResourceLinkLv0Creator : Parcelable.Creator<ResourceLinkLv0> {
        override fun createFromParcel(parcel: Parcel): ResourceLinkLv0? {
            // Any nonzero int reads back as true, which matches the 1 written for couldExpand.
            return ResourceLinkLv0(parcel.readString(), parcel.readInt(), parcel.readInt() != 0, parcel.readString())
        }

        override fun newArray(size: Int): Array<ResourceLinkLv0?> {
            return arrayOfNulls(size)
        }

    }
}

/*
 * Second-level row of the expandable resource-link list. It sits below ResourceLinkLv0 and holds
 * LessonPlanLv2 children. It reports view type and level 1 and parcels only title, index and tag.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class ResourceLinkLv1(val title: String,
                           val index: Int, val tag: String) : AbstractExpandableItem<LessonPlanLv2>(), Serializable, MultiItemEntity, Parcelable {
    override fun getItemType(): Int {
        return 1
    }

    /**
     * Level 1 places this row one step under the level-0 headers when the adapter expands them.
     */
    override fun getLevel(): Int {
        return 1
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order of title, index and tag must mirror the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(index)
        parcel.writeString(tag)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResourceLinkLv1> = ResourceLinkLv1Creator()
    }

    class ResourceLinkLv1Creator : Parcelable.Creator<ResourceLinkLv1> {
        override fun createFromParcel(parcel: Parcel): ResourceLinkLv1? {
            return ResourceLinkLv1(parcel.readString(), parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ResourceLinkLv1?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Second-level lesson plan row that sits under LessonPlanLv0 and expands into LessonPlanLv2 rows.
 * Its level and item type are both 1. Parcelling writes the five constructor values in declared
 * order, and createFromParcel reads them back in that same order, so adding a field means changing
 * both methods.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

data class LessonPlanLv1(
        val title: String,
        val classCount: Int,
        val comment: String,
        val tryLook: Boolean,
        val tag: String
) : AbstractExpandableItem<LessonPlanLv2>(), Serializable, MultiItemEntity, Parcelable {
    override fun getLevel(): Int {
        return 1
    }

    override fun getItemType(): Int {
        return 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(classCount)
        parcel.writeString(comment)
        // The Boolean is stored as an int, 1 for true and 0 for false. The reader treats any
        // nonzero value as true.
        parcel.writeInt(if (tryLook) 1 else 0)
        parcel.writeString(tag)
    }

    companion object CREATOR : Parcelable.Creator<LessonPlanLv1> {
        override fun createFromParcel(parcel: Parcel): LessonPlanLv1 {
            return LessonPlanLv1(
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LessonPlanLv1?> {
            return arrayOfNulls(size)
        }
    }
}

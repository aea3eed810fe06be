/*
 * Top-level lesson plan row in an expandable multi-type list, with LessonPlanLv1 rows as its
 * children. Both getLevel and getItemType return 0, which marks it as the outermost row kind. It
 * is parcelled field by field. createFromParcel must read the same five values in the same order
 * that writeToParcel writes them.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

data class LessonPlanLv0(
        val title: String,
        val classCount: Int,
        val comment: String,
        val index: String,
        val tag: String
) : AbstractExpandableItem<LessonPlanLv1>(), Serializable, MultiItemEntity, Parcelable {
    override fun getLevel(): Int {
        return 0
    }

    override fun getItemType(): Int {
        return 0
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the five constructor values are written. Child rows held by the expandable base class
     * are not part of the parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(classCount)
        parcel.writeString(comment)
        parcel.writeString(index)
        parcel.writeString(tag)
    }

    companion object CREATOR : Parcelable.Creator<LessonPlanLv0> {
        override fun createFromParcel(parcel: Parcel): LessonPlanLv0 {
            return LessonPlanLv0(
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LessonPlanLv0?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Describes one unit of projects as an expandable, multi-type list item that can also be
 * serialized or parceled. Its projects are the children of the expandable item. The parcel form
 * writes a count and then each project's own parcel data, so reading must follow the exact write
 * order.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

/**
 * 项目 单元 实体类, 嵌套的时候用
 */
data class PackageUnit(
    val classCount: Int = 0,
    val intro: String = "",
    val id: String = "",
    val projects:  List<Project> = emptyList(),
    val unitName: String = ""
) : AbstractExpandableItem<Project>(), Serializable, Parcelable, MultiItemEntity {

    /**
     * Set after construction. As a body property it is outside equals and copy and is not written
     * to the parcel, so a restored unit carries the default again.
     */
    var index : String = ""

    /**
     * Every unit reports item type 0 and level 0 to the adapter.
     */
    override fun getItemType(): Int {
        return 0
    }

    override fun getLevel(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(classCount)
        parcel.writeString(intro)
        parcel.writeString(id)
        // The size prefix tells the reader how many project records follow. For example, two
        // projects write 2, then two records, then unitName.
        parcel.writeInt(projects.size)

        projects.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(unitName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PackageUnit> {
        override fun createFromParcel(parcel: Parcel): PackageUnit {
            val classCount = parcel.readInt()
            val intro = parcel.readString()
            val id = parcel.readString()
            val size = parcel.readInt()
            val tempList = mutableListOf<Project>()
            (0 until size).forEach {
                // Each project is read by Project's own creator, which consumes what
                // Project.writeToParcel wrote, so afterwards the stream is positioned at unitName.
                tempList.add(Project.CREATOR.createFromParcel(parcel))
            }
            val project = tempList
            val unitName = parcel.readString()
            return PackageUnit(classCount, intro, id, project, unitName)
        }

        override fun newArray(size: Int): Array<PackageUnit?> {
            return arrayOfNulls(size)
        }
    }

}

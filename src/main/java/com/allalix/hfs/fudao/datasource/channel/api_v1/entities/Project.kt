package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * One step of a package unit, a one-to-one lesson series or a micro class, with how far it is
 * learnt. [isTop] and [isBottom] mark the first and last steps of the list it is shown in.
 */
data class Project(
        val id: String = "",
        val name: String = "",
        val subject: Int = 0,
        val type: TcpProjectType? = null,
        val progress: TcpUnitProjectProgress = TcpUnitProjectProgress.NOT_YET_LEARN,
        val lessons: List<String> = emptyList(),
        val videoInfo: List<RecordVideo> = emptyList()
) : Serializable, Parcelable, MultiItemEntity {

    var isTop: Boolean = false
    var isBottom: Boolean = false

    override fun getItemType(): Int {
        return 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Project> {
        override fun createFromParcel(parcel: Parcel): Project = parcel.readSerializable() as Project

        override fun newArray(size: Int): Array<Project?> = arrayOfNulls(size)
    }
}

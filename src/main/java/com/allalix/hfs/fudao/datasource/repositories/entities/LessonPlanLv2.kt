/*
 * Leaf lesson plan row that holds the study material for one entry: six typed lists plus a parent
 * title, a trial flag and a tag. It reports item type 2 and, unlike the two upper levels, has no
 * level and no children of its own. writeToParcel writes each list as a count followed by that
 * many element records. createFromParcel rebuilds each list by reading the count and then calling
 * the element type's CREATOR that many times. Both methods share one order (the six lists, then
 * tryLook, then tag), and that order must stay identical in both.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CardPreAfter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ColorNote
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecordVideo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.VideoPreAfter

import java.io.Serializable
import java.util.ArrayList

data class LessonPlanLv2(
        val parentTitle: String,
        val viewPres: ArrayList<VideoPreAfter>, //讲前预习
        val viewAfters: ArrayList<VideoPreAfter>, //讲后复习
        val cardPres: ArrayList<CardPreAfter>, //讲前预习
        val cardAfters: ArrayList<CardPreAfter>, //讲后复习
        val recordVideos: ArrayList<RecordVideo>, //录制讲解视频
        val colorNotes: ArrayList<ColorNote>,
        val tryLook: Boolean,
        val tag: String
) : Serializable, MultiItemEntity, Parcelable {
    /**
     * Item type 2 separates leaf rows from the 0 and 1 returned by the two upper levels.
     */
    override fun getItemType(): Int {
        return 2
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each element is written with flags 0 rather than the incoming flags. For example, two
     * viewPres and no viewAfters give the int 2, then two VideoPreAfter records, then the int 0
     * with nothing after it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(parentTitle)
        val viewPreSize = viewPres.size
        parcel.writeInt(viewPreSize)
        viewPres.forEach { it.writeToParcel(parcel, 0) }
        val viewAfterSize = viewAfters.size
        parcel.writeInt(viewAfterSize)
        viewAfters.forEach { it.writeToParcel(parcel, 0) }
        val cardPreSize = cardPres.size
        parcel.writeInt(cardPreSize)
        cardPres.forEach { it.writeToParcel(parcel, 0) }
        val cardAfterSize = cardAfters.size
        parcel.writeInt(cardAfterSize)
        cardAfters.forEach { it.writeToParcel(parcel, 0) }

        val recordVideoSize = recordVideos.size
        parcel.writeInt(recordVideoSize)
        recordVideos.forEach { it.writeToParcel(parcel, 0) }
        val colorNoteSize = colorNotes.size
        parcel.writeInt(colorNoteSize)
        colorNotes.forEach { it.writeToParcel(parcel, 0) }

        // tryLook is stored as 1 or 0 after all six lists, so the reader must take it only after
        // every list has been consumed.
        parcel.writeInt(if (tryLook) 1 else 0)
        parcel.writeString(tag)

    }

    companion object CREATOR : Parcelable.Creator<LessonPlanLv2> {
        override fun createFromParcel(parcel: Parcel): LessonPlanLv2 {
            return LessonPlanLv2(
                    parentTitle = parcel.readString() ,
                    viewPres = let {
                        val size = parcel.readInt()
                        ArrayList<VideoPreAfter>(size).also { list ->
                            (0 until size).forEach {
                                list += VideoPreAfter.CREATOR.createFromParcel(parcel)
                            }
                        }

                    },
                    viewAfters = let {
                        val size = parcel.readInt()
                        ArrayList<VideoPreAfter>(size).also { list ->
                            (0 until size).forEach {
                                list += VideoPreAfter.CREATOR.createFromParcel(parcel)
                            }
                        }

                    },
                    cardPres = let {
                        val size = parcel.readInt()
                        ArrayList<CardPreAfter>(size).also { list ->
                            (0 until size).forEach {
                                list += CardPreAfter.CREATOR.createFromParcel(parcel)
                            }
                        }
                    },
                    cardAfters = let {
                        val size = parcel.readInt()
                        ArrayList<CardPreAfter>(size).also { list ->
                            (0 until size).forEach {
                                list += CardPreAfter.CREATOR.createFromParcel(parcel)
                            }
                        }
                    },
                    recordVideos = let {
                        val size = parcel.readInt()
                        ArrayList<RecordVideo>(size).also { list ->
                            (0 until size).forEach {
                                list += RecordVideo.CREATOR.createFromParcel(parcel)
                            }
                        }
                    },
                    colorNotes = let {
                        val size = parcel.readInt()
                        ArrayList<ColorNote>(size).also { list ->
                            (0 until size).forEach {
                                list += ColorNote.CREATOR.createFromParcel(parcel)
                            }
                        }
                    },
                    tryLook = parcel.readInt() != 0,
                    tag = parcel.readString()
            )
        }

        /**
         * Returns an array of nulls of the requested size, as the Parcelable.Creator contract
         * expects.
         */
        override fun newArray(size: Int): Array<LessonPlanLv2?> {
            return arrayOfNulls(size)
        }
    }

}

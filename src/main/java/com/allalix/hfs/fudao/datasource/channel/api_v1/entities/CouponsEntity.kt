/*
 * Describes one coupon instance together with its CouponsInfo, use, refund and receive times, and
 * allowed pay channels. It can travel between Android components as a Parcelable. writeToParcel
 * and createFromParcel must keep the same field order. Only the constructor values are parcelled.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class CouponsEntity(
        val couponId: String = "",
        val couponInstanceId: String = "",
        val forbiddenReason: Int = 1,
        val useStatus: Int = 0,
        val couponInfo: CouponsInfo = CouponsInfo(),
        val useTime: Long = 0,
        val refundTime: Long = 0,
        val receiveTime:Long = 0,
        val payThroughs:List<Int> = listOf()
): Serializable, Parcelable {
    /**
     * These display strings are body properties. They are not written to the parcel, so they come
     * back empty after a parcel round trip, and data-class equals and hashCode ignore them.
     */
    var couponName:CharSequence = ""
    var couponDec:CharSequence = ""
    var couponLimit:String = ""
    var couponTime:String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(couponId)
        parcel.writeString(couponInstanceId)
        parcel.writeInt(forbiddenReason)
        parcel.writeInt(useStatus)
        // The coupon info goes in as a Serializable. The reader therefore casts it back with
        // readSerializable.
        parcel.writeSerializable(couponInfo)
        parcel.writeLong(useTime)
        parcel.writeLong(refundTime)
        parcel.writeLong(receiveTime)
        // The list length is written before the elements so the reader knows how many ints to
        // take. For example, [1, 3] is written as 2, 1, 3.
        parcel.writeInt(payThroughs.size)
        payThroughs.forEach {
            parcel.writeInt(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild parcelled instances.
     */
    companion object CREATOR : Parcelable.Creator<CouponsEntity> {
        override fun createFromParcel(parcel: Parcel): CouponsEntity {
            var couponId = parcel.readString()
            var couponInstanceId = parcel.readString()
            var forbiddenReason = parcel.readInt()
            var useStatus = parcel.readInt()
            var couponInfo = parcel.readSerializable() as CouponsInfo
            var useTime = parcel.readLong()
            var refundTime = parcel.readLong()
            var receiveTime = parcel.readLong()
            var payThroughs = mutableListOf<Int>()
            // This reads the length prefix written by writeToParcel. repeat then reads exactly
            // that many ints, and a zero length gives an empty list.
            var paySize = parcel.readInt()
            repeat(paySize){
                payThroughs.add(parcel.readInt())
            }
            return CouponsEntity(couponId,
                    couponInstanceId,
                    forbiddenReason,
                    useStatus,
                    couponInfo,
                    useTime,
                    refundTime,
                    receiveTime,payThroughs)
        }

        override fun newArray(size: Int): Array<CouponsEntity?> {
            return arrayOfNulls(size)
        }
    }
}

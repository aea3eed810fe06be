/*
 * Carries a package plan's pricing, discount, validity window, payment options and packages. It
 * passes between Android components by writing the whole object into a Parcel with Java
 * serialization. CREATOR reads it back and casts it to this type.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * serviceTime is declared outside the constructor, so the data class's equals, hashCode, toString
 * and copy ignore it.
 */
data class PackagePlanContainer(
        /**
         * 课包计划 Id
         */
        val planId: String = "",
        /**
         * 计划名称
         */
        val name: String = "",
        /**
         * 计划类型 scp-普通课包，tmp-临时课包
         */
        val type: String = "scp",
        val fdStage: Int = 11,
        /**
         * 类型 =1：原价，=2：折扣，=3：减免
         */
        val discountType: Int = 1,
        /**
         * 全价
         */
        val totalPrice: Long = 0,
        /**
         * 优惠描述,例如美惠券减50元
         */
        val discountId: String = "",
        /**
         * 美惠券回显使用
         */
        val discountMoney: Int = 0,
        val gift: PackageGift = PackageGift(),
        /**
         * 有效开始时间
         */
        val effectiveFrom: Long = 0,
        /**
         * 有效结束时间
         */
        val effectiveTo: Long = 0,
        val payments: List<CMBCPayment> = listOf(),
        val packages: List<PackagePlanInfo> = listOf()
) : Serializable, Parcelable {

    /**
     * 服务时间，不参与 Parcel 序列化
     */
    var serviceTime = 0L

    /**
     * Java serialization follows nested objects, so gift and every payments and packages element
     * must be Serializable, or the write throws NotSerializableException.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(this)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PackagePlanContainer> {
        override fun createFromParcel(parcel: Parcel): PackagePlanContainer = parcel.readSerializable() as PackagePlanContainer

        override fun newArray(size: Int): Array<PackagePlanContainer?> = arrayOfNulls(size)
    }
}

/*
 * Serializable holder for one purchasable item: the constructor carries catalog values (prices,
 * type codes, identifiers, packages), while the body properties are set later on the live object.
 * Kotlin builds equals, hashCode, toString and copy only from constructor parameters, so two items
 * differing only in body fields compare equal, and a copy resets those fields to their defaults.
 * The two helpers turn held data into request values.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.GoodsGiftParam

import java.io.Serializable

data class GoodsInfo(

        val name: String = "",

        val secondName: String = "",

        val goodsNo: Int = 0,

        val exchangeGoodsNo: Int? = null,
        /** 原价 **/
        val priceOrigin: Long? = 0,

        /** 优惠后价格 **/
        val priceFinal: Long = 0,

        /** 支付接口商品id **/
        val planId: String? = null,

        /** 套餐id **/
        val packageId: String? = null,


        val goodsType: Int = 1,

        val exchangeGoodsType: Int? = null,

        val pendingRecordId: String? = null,

        var subject: Int?=null,

        var packagePlanId: String?=null,

        var packages: List<PeriodPackageInfo>? = null

) : Serializable {


    var giftInfo: PackageGift? = null
    /**是否需要地址, true 需要地址, false 不需要地址*/
    var isNeedAddress = false
    var payApiGift: GoodsGiftParam? = null

    var payApiPrice: Long = 0 //真实价格

    var periodCount = 0  //	课时数量

    var upgraded6040Amount = 0 //增加总时长

    /**
     * Starts as FROM_OTHER until a caller assigns another origin.
     */
    var from = GoodsFrom.FROM_OTHER
    var payFragmentDatas: List<PayFragmentData> = ArrayList<PayFragmentData>()
    //折扣方案
    var discountType: Int = 1

    /**
     * Yields null when giftInfo is unset; otherwise builds a new param from the gift's level and
     * period.
     */
    fun getGiftParam(): GoodsGiftParam? {
        return if (giftInfo != null) {
            GoodsGiftParam(giftInfo!!.level, giftInfo!!.period)
        } else null
    }

    /**
     * Returns a fresh list, empty when packages is null, holding each package id in list order.
     */
    fun getPackageIds(): List<String> {
        val list = ArrayList<String>()
        packages?.forEach {
            list.add(it.id)
        }
        return list
    }

    enum class GoodsFrom {
        FROM_BUY_PEROD,
        FROM_PEROD_RECORD,
        FROM_BUY_DOUDODU,
        FROM_UPGRADED_6040,
        FROM_OTHER
    }
}

package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 兑换课程
 * @property package_plan_id String
 * @property package_ids List<String>
 * @property couponId String?
 * @property goodsMoney Long
 * @property giftPeriod GoodsGiftParam?
 * @property term Int?
 */
data class ExchangeGoodsRelInfo(@SerializedName("packagePlanId")  val package_plan_id: String,
                                @SerializedName("packageIds") val package_ids: List<String>,
                                val goodsMoney: Long,
//                                注意这里的长周期指的只是单科包的长周期
                                val giftPeriod: GoodsGiftParam?
                                ):Serializable{
    /**
     * These three are declared in the body, so equals, hashCode, toString and copy leave them out.
     * Set them after construction.
     */
    var couponId:String? = null
    var couponInstanceId:String? = null
    var term:Int? = null
}

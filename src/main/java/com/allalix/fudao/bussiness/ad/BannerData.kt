/*
 * Wraps one AdData as an XBanner item, tagged as a WeChat entry image or a normal ad; adapters
 * load pictures from adData rather than getXBannerUrl.
 */
package com.allalix.fudao.bussiness.ad

import com.stx.xhb.xbanner.entity.SimpleBannerInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AdData
import java.io.Serializable

class BannerData(val adData: AdData,
                 val type: BannerType = BannerType.NORMAL) : SimpleBannerInfo(), Serializable {
    override fun getXBannerUrl(): Any {
        return ""
    }

    /**
     * 图片的类型。
     */
    enum class BannerType {
        WEIXIN,//微信入口图片
        NORMAL//普通图片
    }

}

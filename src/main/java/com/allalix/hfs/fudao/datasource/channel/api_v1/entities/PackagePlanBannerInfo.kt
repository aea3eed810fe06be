/*
 * Wraps one image URL so the XBanner SimpleBannerInfo base can show it as a banner item.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.stx.xhb.xbanner.entity.SimpleBannerInfo
import java.io.Serializable

/**
 * 课包计划 Banner 信息
 */
data class PackagePlanBannerInfo(
        /**
         * 图片 Url
         */
        val url: String
) : SimpleBannerInfo(), Serializable {

    override fun getXBannerUrl(): Any {
        return url
    }
}

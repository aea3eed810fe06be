package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.stx.xhb.xbanner.entity.SimpleBannerInfo

/**
 * One card of the plan page's header banner: a target, how much of it is done, and the texts and
 * percentage the presenter works out for it. The card is drawn from these, not from an image.
 */
data class GrowthMissionData(val title: String, val doneCount: Int, val targetCount: Int) : SimpleBannerInfo() {
    var progress: Int = 0
    var doneDec: CharSequence = ""
    var targetDec: CharSequence = ""

    override fun getXBannerUrl(): Any = ""
}

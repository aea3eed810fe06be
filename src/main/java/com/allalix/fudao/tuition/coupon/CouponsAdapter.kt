/*
 * Binds one CouponsEntity to the coupon item layout. It copies four prepared text fields, then
 * picks a left and right background pair and one accent color. Any non-zero useStatus gets the
 * greyed unused look. Otherwise couponInfo.type 1 to 4 selects its own set, and any other type
 * falls back to the unused look. The accent color is applied to the limit text, the description
 * text and the dash line.
 */
package com.allalix.fudao.tuition.coupon

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.res.ChannelIconIds
import com.allalix.fudao.res.ColorIds
import com.allalix.fudao.res.LayoutIds
import com.allalix.fudao.res.ViewIds
import com.allalix.fudaoview.weight.DashLineView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CouponsEntity

class CouponsAdapter : BaseQuickAdapter<CouponsEntity, BaseViewHolder>(LayoutIds.couponItem) {
    override fun convert(helper: BaseViewHolder, item: CouponsEntity) {
        helper.setText(ViewIds.couponName, item.couponName)
        helper.setText(ViewIds.couponTime, item.couponTime)
        helper.setText(ViewIds.couponDec, item.couponDec)
        helper.setText(ViewIds.couponLimit, item.couponLimit)
        val leftBg: Int
        val rightBg: Int
        val textBg: Int
        // Status wins over type: a coupon with useStatus 1 and type 2 still gets the unused
        // backgrounds and color.
        if (item.useStatus != 0) {
            leftBg = ChannelIconIds.unusedLeft
            rightBg = ChannelIconIds.unusedRight
            textBg = ContextCompat.getColor(mContext, ColorIds.unusedColor)
        } else {
            when (item.couponInfo.type) {
                1 -> {
                    leftBg = ChannelIconIds.type1Left
                    rightBg = ChannelIconIds.type1Right
                    textBg = ContextCompat.getColor(mContext, ColorIds.type1Color)
                }
                2 -> {
                    leftBg = ChannelIconIds.type2Left
                    rightBg = ChannelIconIds.type2Right
                    textBg = ContextCompat.getColor(mContext, ColorIds.type2Color)
                }
                3 -> {
                    leftBg = ChannelIconIds.type3Left
                    rightBg = ChannelIconIds.type3Right
                    textBg = ContextCompat.getColor(mContext, ColorIds.type3Color)
                }
                4 -> {
                    leftBg = ChannelIconIds.type4Left
                    rightBg = ChannelIconIds.type4Right
                    textBg = ContextCompat.getColor(mContext, ColorIds.type4Color)
                }
                else -> {
                    leftBg = ChannelIconIds.unusedLeft
                    rightBg = ChannelIconIds.unusedRight
                    textBg = ContextCompat.getColor(mContext, ColorIds.unusedColor)
                }
            }
        }
        helper.setBackgroundRes(ViewIds.couponLeftLayout, leftBg)
        helper.setBackgroundRes(ViewIds.couponRightLayout, rightBg)
        // Only the limit and description take the accent; name and time keep whatever color the
        // layout gives them.
        helper.setTextColor(ViewIds.couponLimit, textBg)
        helper.setTextColor(ViewIds.couponDec, textBg)
        // The dash line's color is set in code, so it matches the accent on each bind.
        val view = helper.getView<DashLineView>(ViewIds.dashLine)
        view.setLineColor(textBg)
    }
}

/*
 * Binds each grid cell of the share dialog to one SHARE_MEDIA value by setting its icon and text
 * label. Only WEIXIN, WEIXIN_CIRCLE, QQ and QZONE get a look. Any other value leaves the cell's
 * views as the layout or a recycled holder left them.
 */
package com.allalix.fudao.share

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.umeng.socialize.bean.SHARE_MEDIA
import com.allalix.fudao.api.R

class FdShareAdapter : BaseQuickAdapter<SHARE_MEDIA, BaseViewHolder>(R.layout.grid_item_share) {
    /**
     * Each of the four branches sets both views together, so a reused holder always shows an icon
     * and a label that match.
     */
    override fun convert(helper: BaseViewHolder, item: SHARE_MEDIA) {
        when (item) {
            SHARE_MEDIA.WEIXIN -> {
                helper.getView<ImageView>(R.id.iv_share).setImageResource(R.drawable.h5_icon_wechat)
                (helper.getView<View>(R.id.tv_share) as TextView).text = "微信"
            }
            SHARE_MEDIA.WEIXIN_CIRCLE -> {
                helper.getView<ImageView>(R.id.iv_share).setImageResource(R.drawable.h5_icon_peq)
                (helper.getView<View>(R.id.tv_share) as TextView).text = "朋友圈"
            }
            SHARE_MEDIA.QQ -> {
                helper.getView<ImageView>(R.id.iv_share).setImageResource(R.drawable.h5_icon_qq)
                (helper.getView<View>(R.id.tv_share) as TextView).text = "QQ"
            }
            SHARE_MEDIA.QZONE -> {
                helper.getView<ImageView>(R.id.iv_share).setImageResource(R.drawable.h5_icon_qqkj)
                (helper.getView<View>(R.id.tv_share) as TextView).text = "QQ空间"
            }
            else -> {
            }
        }
    }
}

/*
 * Binds each Content to one courseware row: its name, a send button shown only when showSend is
 * true, and an image loaded at imageWidth when the item has one. Pressing send passes the item's
 * index field, not its list position, to onSend.
 */
package com.allalix.fudao.resource.courseware

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.glide.toNoTokenUrl
import com.allalix.fudao.resource2.R
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.bumptech.glide.Glide

class CoursewareItemAdapter(private val showSend: Boolean, private val imageWidth: Int, private val onSend: (Int) -> Unit) : BaseQuickAdapter<Content, BaseViewHolder>(R.layout.item_courseware) {
    override fun convert(helper: BaseViewHolder, item: Content) {
        helper.setText(R.id.showNameTv, item.showName)
        helper.setGone(R.id.sendTv, showSend)
        // A null or empty image hides the whole image container; otherwise the image view is shown
        // and its placeholder hidden.
        if (!item.image.isNullOrEmpty()) {
            helper.setGone(R.id.imageContainer, true)
            helper.setGone(R.id.itemIv, true)
            helper.setGone(R.id.itemIvPlaceholder, false)
            loadImage(item.image, helper.getView(R.id.itemIv))
        } else {
            helper.setGone(R.id.imageContainer, false)
        }
        // The callback captures item.index, which can differ from the row's position in the
        // adapter.
        helper.getView<View>(R.id.sendTv).onClick {
            onSend(item.index)
        }
    }

    private fun loadImage(url: String, imageView: ImageView) {
        Glide.with(imageView).load(url.toNoTokenUrl()).apply {
            // Int.MIN_VALUE keeps the original height
            override(imageWidth, Int.MIN_VALUE)
            // AT_LEAST keeps the decoded size no smaller than requested, so the image is not
            // shrunk below imageWidth before display.
            downsample(DownsampleStrategy.AT_LEAST)
            dontAnimate()
            into(imageView)
        }
    }
}

/*
 * Binds each Content entry to a courseware row. It sets the name, resets the rating to zero,
 * passes false for the extra view and true for the image view, then loads the entry's image.
 * Clicks on two child views are forwarded to the adapter's child-click listener.
 */
package com.allalix.fudao.resource.detail.coureseware

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.kit.glide.urlWithToken
import com.allalix.fudao.resource2.ResourceDrawables
import com.allalix.fudao.resource2.ResourceIds
import com.allalix.fudao.resource2.ResourceLayouts
import com.allalix.fudaoview.weight.AfdRatingBar
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.bumptech.glide.Glide

class CoursewareDetailAdapter(private val imageVersion: Int) : BaseQuickAdapter<Content, BaseViewHolder>(ResourceLayouts.itemCoursewareDetail) {

    /**
     * Created lazily, once per adapter. The width is imageVersion pixels, and Int.MIN_VALUE is
     * Glide's original-size marker for the height. FitCenter with AT_LEAST downsampling keeps the
     * decoded bitmap no smaller than the requested size.
     */
    private val glideOption by lazy {
        RequestOptions().override(imageVersion, Int.MIN_VALUE)
                .transform(FitCenter())
                .downsample(DownsampleStrategy.AT_LEAST)
                .dontAnimate()
    }

    override fun convert(helper: BaseViewHolder, item: Content) {
        helper.setText(ResourceIds.coursewareNameTv, item.name)
        helper.getView<AfdRatingBar>(ResourceIds.coursewareRatingBar).setStar(0f)
        helper.setGone(ResourceIds.coursewareExtraView, false)
        helper.setGone(ResourceIds.coursewareIv, true)
        val url = item.image
        val view = helper.getView<View>(ResourceIds.coursewareIv)
        // The cast is unchecked, so the coursewareIv view in the item layout must be an ImageView.
        loadImage(url, view as ImageView)
        helper.addOnClickListener(ResourceIds.coursewareClickView, ResourceIds.coursewareActionView)
    }

    private fun loadImage(url: String, imageView: ImageView) {
        // The placeholder drawable shows while the image loads or if the load fails.
        Glide.with(imageView).load(urlWithToken(url)).apply(glideOption).apply {
            placeholder(ResourceDrawables.coursewarePlaceholder)
            into(imageView)
        }
    }
}

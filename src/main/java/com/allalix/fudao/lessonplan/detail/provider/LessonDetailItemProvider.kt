/*
 * Binds a lesson-detail image row whose entity is an image URL. Glide loads it as a bitmap into
 * the row's ImageView, with a placeholder and no disk cache.
 */
package com.allalix.fudao.lessonplan.detail.provider

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailItemType
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailMultipleEntity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

class LessonDetailItemProvider : BaseItemProvider<PackageDetailMultipleEntity, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: PackageDetailMultipleEntity, position: Int) {
        // An entity that is not a String leaves the view untouched, including any image from an
        // earlier bind of a recycled view.
        val url = data.typeEntity as? String
        if (url != null) {
            val imageRequest: RequestBuilder<Bitmap> = Glide.with(mContext)
                    .asBitmap()
                    .load(url)
                    .apply {
                        // Nothing is written to disk, so the image is fetched again whenever it is
                        // not held in memory.
                        diskCacheStrategy(DiskCacheStrategy.NONE)
                        // The placeholder shows until the bitmap arrives.
                        placeholder(LessonDrawables.detailPlaceholder)
                    }
            val iv = helper.getView<ImageView>(LessonIds.detailIv)

            // The bitmap is delivered through a BitmapImageViewTarget wrapping the view, not straight into the
            // ImageView.
            imageRequest.into(BitmapImageViewTarget(iv))
        }
    }

    override fun layout(): Int = LessonLayouts.itemLessonDetail

    override fun viewType(): Int = PackageDetailItemType.LESSON_DETAIL.type
}

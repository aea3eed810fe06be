/*
 * Glide target sized to the span's scaled width and height that hands the loaded bitmap back to
 * the span.
 */
package com.allalix.latex

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class LatexImageTarget(
        private val span: LatexImageSpan
) : SimpleTarget<Bitmap>(span.width2, span.height2) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        span.setBitmap(resource)
    }
}

package com.allalix.hfs.fudao.widget

import android.content.Context
import android.util.AttributeSet
import com.github.chrisbanes.photoview.PhotoView

/**
 * A zoomable photo that remembers how far it has been turned ([rotateDegree], 0 until 360).
 */
class AfdPhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : PhotoView(context, attrs) {

    var rotateDegree = 0f
        private set

    override fun setRotationBy(degrees: Float) {
        super.setRotationBy(degrees)
        rotateDegree = ((rotateDegree + degrees) % 360 + 360) % 360
    }
}

/*
 * Returns Glide's preferred decode format by SDK level: ARGB_8888 from API 26 up, RGB_565 below.
 */
package com.allalix.fudao

import android.os.Build
import com.bumptech.glide.load.DecodeFormat

object DecodeFormatProvider : () -> DecodeFormat {
    override fun invoke(): DecodeFormat {
        return if (Build.VERSION.SDK_INT >= 26) {
            DecodeFormat.PREFER_ARGB_8888
        } else {
            DecodeFormat.PREFER_RGB_565
        }
    }
}

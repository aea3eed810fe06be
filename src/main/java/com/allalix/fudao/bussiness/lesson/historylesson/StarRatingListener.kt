/*
 * Keeps an AfdRatingBar at one star or more by resetting any rating below 1 to 1.
 */
package com.allalix.fudao.bussiness.lesson.historylesson

import com.allalix.fudaoview.weight.AfdRatingBar

class StarRatingListener : AfdRatingBar.OnRatingChangeListener {
    override fun onRatingChanged(rating: Float, afdRatingBar: AfdRatingBar) {
        if (rating < 1) {
            afdRatingBar.setStar(1f)
        }
    }

}

/*
 * Holds a review entry's detail together with two string fields, with defaults so it can be built
 * without arguments and passed as Serializable.
 */
package com.allalix.fudao.lesson.detail.adapter

import java.io.Serializable

data class ReviewDeatilInfoExt(
        var courseClassfiy: String = "",
        var tableId: String = "",

        var detailReviewInfo: DetailReviewInfoNew = DetailReviewInfoNew()
) : Serializable

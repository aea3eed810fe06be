package com.allalix.hfs.fudao.datasource.repositories.entities

import java.io.Serializable

/**
 * One row of the order detail list: [type] picks the row's layout (0 basic info, 1 a single goods,
 * 2/3/4 the first, middle and last of several goods, 5/6/9 the payment detail of a changed, a plain
 * and a transferred order, 7/8 the refund and change after-sale) and [typeEntity] holds its data.
 */
data class OrderMultipleEntity(
        val type: Int,
        val typeEntity: Any? = null
) : Serializable

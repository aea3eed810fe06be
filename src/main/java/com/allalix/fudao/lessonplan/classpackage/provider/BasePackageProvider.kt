/*
 * Base for package list item providers: it turns prices in cents into a styled currency string. It
 * also supplies helpers that pick the best payment offer and count the days until a time, which
 * subclasses use when binding rows.
 */
package com.allalix.fudao.lessonplan.classpackage.provider

import android.graphics.Typeface
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.allalix.fudao.lesson.LessonDimens
import com.allalix.fudaoutil.extensions.format.formatLongCentsTwoDecimals
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CMBCPayment
import com.allalix.hfs.fudao.datasource.repositories.entities.LessonPackageMultipleEntity
import kotlin.math.ceil

abstract class BasePackageProvider : BaseItemProvider<LessonPackageMultipleEntity, BaseViewHolder>() {

    /**
     * Resolved once on first use, so mContext must already be attached by then.
     */
    private val bigSize by lazy {
        mContext.resources.getDimension(LessonDimens.priceBigTextSize)
    }

    private val smallSize by lazy {
        mContext.resources.getDimension(LessonDimens.priceSmallTextSize)
    }

    protected fun createPriceText(price: Long): CharSequence {
        // A value formatted as "123.45" gives a small "¥", a bold large "123." and a small "45".
        // Without exactly one dot, the result is empty.
        val longCentsPrice = formatLongCentsTwoDecimals(price).split(".")
        return if (longCentsPrice.size == 2) {
            build {
                absoluteSize(smallSize) {
                    addText("¥")
                }
                style(Typeface.BOLD) {
                    absoluteSize(bigSize) {
                        addText(longCentsPrice[0] + ".")
                    }
                }
                absoluteSize(smallSize) {
                    addText(longCentsPrice[1])
                }
            }
        } else {
            ""
        }
    }

    protected fun getMaxDiscountMoney(payments: List<CMBCPayment>): Long {
        // An empty list makes maxBy return null, so 0 is returned.
        return payments.maxBy { it.discountMoney }?.discountMoney ?: 0L
    }

    protected fun getMaxGiftPeriod(payments: List<CMBCPayment>): Int {
        return payments.maxBy { it.gift.period }?.gift?.period ?: 0
    }

    /**
     * 获取两个时间之间有几天
     */
    protected fun daysBetween(before: Long, after: Long): Int {
        // Partial days round up: 36 hours gives 1.5, shown as 2. A time already passed gives zero
        // or less.
        return ceil(((after - before) / (24.0 * 60 * 60 * 1000))).toInt()
    }


}

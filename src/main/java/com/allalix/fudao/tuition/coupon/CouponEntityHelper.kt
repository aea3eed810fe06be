/*
 * Fills the display fields of a CouponsEntity (couponDec, couponLimit, couponName and couponTime)
 * from its couponInfo, building styled text with the span `build` DSL. Each generate method reads
 * the entity and writes back only its own field, so no method depends on another's output and they
 * can run in any order. The constructor's status chooses between normal and unavailable icons and
 * tag colours. termMode limits the time text to the validity period, ignoring useStatus. Sizes,
 * the tag padding rect and the fallback drawable are created lazily on first use and then reused
 * for every entity.
 */
package com.allalix.fudao.tuition.coupon

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.allalix.fudao.res.ChannelIconIds
import com.allalix.fudao.res.ColorIds
import com.allalix.fudao.res.ExtraIds
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CouponsEntity
import org.jetbrains.anko.dip
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * termMode defaults to false, in which case generateCouponTime picks its text from the entity's
 * useStatus.
 */
class CouponEntityHelper(
        private val context: Context,
        /**
         * 0 means the coupons are available; any other value shows them greyed out.
         */
        private val status: Int,
        private val termMode: Boolean = false) {

    /**
     * Rect passed to drawableSpan with 6dip left and right and 2dip top and bottom around the tag
     * label.
     */
    private val drawableTagRect by lazy {
        Rect(context.dip(6), context.dip(2),
                context.dip(6), context.dip(2))
    }

    /**
     * Passed to drawableSpan alongside the tag, while the tag text itself is drawn at the smaller
     * tagSize.
     */
    private val originNameTextSize by lazy { dp(context, 14) }

    private val tagSize by lazy { dp(context, 8f) }

    private val tagMargin by lazy { dp(context, 6f) }

    /**
     * Fallback for generateCouponName whenever ContextCompat.getDrawable returns null.
     */
    private val defaultDrawable by lazy { ColorDrawable(Color.WHITE) }

    /**
     * Built once per helper and shared by all time fields, formatting in the device's default
     * locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())

    fun generateCouponDec(entity: CouponsEntity) {
        // When backType is 1, back is divided by 100 before display, so 2000 shows as 20. Any
        // other backType shows the raw value.
        val number = if (entity.couponInfo.typeInfo.backType == 1) {
            entity.couponInfo.typeInfo.back / 100
        } else {
            entity.couponInfo.typeInfo.back
        }
        // Type 1 and type 3 put an icon before the number, swapping to the unavailable icon when
        // status is not 0. Type 2 reads "赠 n 课时", type 4 reads "n 折", and any other type gets an
        // empty string.
        entity.couponDec = when (entity.couponInfo.type) {
            1 -> {
                build {
                    // A null drawable falls back to a new white ColorDrawable rather than the
                    // shared defaultDrawable.
                    drawable(ContextCompat.getDrawable(context, if (status == 0)
                        ChannelIconIds.fullDecreaseIcon else ChannelIconIds.unavailableIcon) ?: ColorDrawable(Color.WHITE))
                    margin(dp(context, 5f).toInt())
                    addText("$number")
                }
            }
            2 -> {
                build {
                    absoluteSize(context.resources.getDimension(ExtraIds.extraId)) {
                        addText("赠")
                    }
                    margin(dp(context, 2f).toInt())
                    addText("$number")
                    margin(dp(context, 2f).toInt())
                    absoluteSize(context.resources.getDimension(ExtraIds.extraId)) {
                        addText("课时")
                    }
                }
            }
            3 -> {
                build {
                    drawable(ContextCompat.getDrawable(context, if (status == 0)
                        ChannelIconIds.directDecreaseIcon else ChannelIconIds.unavailableIcon) ?: ColorDrawable(Color.WHITE))
                    margin(dp(context, 5f).toInt())
                    addText("$number")
                }
            }

            4 -> {
                build {
                    addText("$number")
                    margin(dp(context, 4f).toInt())
                    absoluteSize(context.resources.getDimension(ExtraIds.extraId)) {
                        addText("折")
                    }
                }
            }
            else -> ""
        }
    }

    /**
     * "满200元可用"
     */
    fun generateCouponLimit(entity: CouponsEntity) {
        // matchType 1 divides by 100, as in generateCouponDec, so match 20000 yields "满200元可用".
        // matchType 2 counts lessons, and any other type appends the raw number.
        val match = when (entity.couponInfo.typeInfo.matchType) {
            1 -> "${entity.couponInfo.typeInfo.match / 100}元可用"
            2 -> "${entity.couponInfo.typeInfo.match}课时可用"
            else -> "${entity.couponInfo.typeInfo.match}可用"
        }

        entity.couponLimit = "满$match"
    }

    fun generateCouponName(entity: CouponsEntity) {
        val color: Int
        val drawable: Drawable
        // A non-zero status forces the default tag colour and background whatever the coupon type
        // is.
        if (status != 0) {
            color = ContextCompat.getColor(context, ColorIds.defaultTagColor)
            drawable = ContextCompat.getDrawable(context, ChannelIconIds.defaultTagBackground) ?: defaultDrawable
        } else {
            when (entity.couponInfo.type) {
                3 -> {
                    color = ContextCompat.getColor(context, ColorIds.directDecreaseTagColor)
                    drawable = ContextCompat.getDrawable(context, ChannelIconIds.directDecreaseTagBackground) ?: defaultDrawable
                }
                4 -> {
                    color = ContextCompat.getColor(context, ColorIds.discountTagColor)
                    drawable = ContextCompat.getDrawable(context, ChannelIconIds.discountTagBackground) ?: defaultDrawable
                }
                1 -> {
                    color = ContextCompat.getColor(context, ColorIds.fullDecreaseTagColor)
                    drawable = ContextCompat.getDrawable(context, ChannelIconIds.fullDecreaseTagBackground) ?: defaultDrawable
                }
                2 -> {
                    color = ContextCompat.getColor(context, ColorIds.fullPresentTagColor)
                    drawable = ContextCompat.getDrawable(context, ChannelIconIds.fullPresentTagBackground) ?: defaultDrawable
                }
                else -> {
                    color = ContextCompat.getColor(context, ColorIds.defaultTagColor)
                    drawable = ContextCompat.getDrawable(context, ChannelIconIds.defaultTagBackground) ?: defaultDrawable
                }
            }

        }
        // The label text depends only on type and is the same in both status modes.
        val tag = when (entity.couponInfo.type) {
            1 -> "满减券"
            2 -> "满赠券"
            3 -> "直减券"
            4 -> "折扣券"
            else -> "未知"
        }
        // A small tag drawn at tagSize on the chosen background comes first, then a tagMargin gap,
        // then the coupon's own name.
        entity.couponName = build {
            absoluteSize(tagSize) {
                drawableSpan(drawable, drawableTagRect, originNameTextSize, color) {
                    addText(tag)
                }
            }
            margin(tagMargin.toInt())
            addText(entity.couponInfo.name)
        }
    }

    fun generateCouponTime(entity: CouponsEntity) {
        // Stays empty when no branch assigns it, leaving just the suffix.
        var time = ""
        val tag = when {
            termMode -> {
                // termType 1 shows a start~end range, termType 2 shows only the end time, and any
                // other termType shows just "到期".
                when (entity.couponInfo.termType) {
                    1 -> {
                        time = "${dateFormat.format(entity.couponInfo.termTypeInfo.termStartTime)}~${dateFormat.format(entity.couponInfo.termTypeInfo.termEndTime)}"
                    }
                    2 -> {
                        time = "${dateFormat.format(entity.couponInfo.termTypeInfo.termEndTime)}"
                    }
                    else -> {
                    }
                }
                "到期"
            }
            else -> {
                // useStatus 0 follows the same term rules as termMode. Status 1 shows useTime,
                // status 2 shows the term end time, and status 6 shows refundTime. Any other
                // status leaves both time and tag empty.
                when (entity.useStatus) {
                    0 -> {
                        if (entity.couponInfo.termType == 1) {
                            time = "${dateFormat.format(entity.couponInfo.termTypeInfo.termStartTime)}~${dateFormat.format(entity.couponInfo.termTypeInfo.termEndTime)}"
                        } else if (entity.couponInfo.termType == 2) {
                            time = "${dateFormat.format(entity.couponInfo.termTypeInfo.termEndTime)}"
                        }
                        "到期"
                    }
                    1 -> {
                        time = "${dateFormat.format(entity.useTime)}"
                        "使用"
                    }
                    2 -> {
                        time = "${dateFormat.format(entity.couponInfo.termTypeInfo.termEndTime)}"
                        "过期"
                    }
                    6 -> {
                        time = "${dateFormat.format(entity.refundTime)}"
                        "退费"
                    }
                    else -> ""
                }
            }
        }

        // Time and suffix are joined with no separator, so an unknown useStatus produces an empty
        // string.
        entity.couponTime = "$time$tag"
    }
}

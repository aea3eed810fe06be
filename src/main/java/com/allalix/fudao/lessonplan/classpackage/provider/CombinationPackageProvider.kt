/*
 * Binds combination package rows, showing each container's name, package count, level, total
 * lesson periods and a price. The price depends on whether an offer is still running. Clicks go
 * one of two ways, chosen by the data source's item click mode. In that mode the whole row opens
 * CombinationListActivity; otherwise a detail button posts a CombinationListFragment on the event
 * bus. Both paths pass the container and the from tag.
 */
package com.allalix.fudao.lessonplan.classpackage.provider

import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.event.PackageDetailFragmentEvent
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lessonplan.combinationPackage.CombinationListActivity
import com.allalix.fudao.lessonplan.combinationPackage.CombinationListFragment
import com.allalix.fudaoutil.extensions.format.formatLongCentsTwoDecimals
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassPackageLevelDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PackagePlanContainer
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.entities.LessonPackageMultipleEntity
import com.allalix.hfs.fudao.datasource.repositories.entities.LessonPackageType
import org.jetbrains.anko.support.v4.withArguments
import org.kodein.di.direct
import org.kodein.di.generic.instance

class CombinationPackageProvider(from: String) : BasePackageProvider() {
    /**
     * Tag from the constructor, passed as the "from" extra or argument on either click path.
     */
    private val dotTag = from

    val from: String
        get() = dotTag

    override fun viewType(): Int {
        return LessonPackageType.LESSON_COMBINATION_PACKAGE.type
    }

    override fun layout(): Int {
        return LessonLayouts.itemCombinationPackage
    }

    /**
     * Looked up from the Kodein module when the provider is built.
     */
    private val dataSource: DataSource = DataSourceKodeinHolder.module.direct.instance()

    override fun convert(helper: BaseViewHolder, data: LessonPackageMultipleEntity, position: Int) {
        // Rows of this view type must carry a PackagePlanContainer; any other typeEntity throws
        // here.
        val item = data.typeEntity as PackagePlanContainer
        if (item.packages.isNotEmpty()) {
            val pacage = item.packages[0]
            // Nothing is set unless the first package has at least one period, because the level
            // is read from that period.
            if (pacage.periods.isNotEmpty()) {
                // Only the first occurrence of each phrase is swapped.
                val name = item.name.replaceFirst("提分", "提升").replaceFirst("智能作业", "智能练习")
                helper.setText(LessonIds.packageNameTv, name)
                helper.setText(LessonIds.packageCountTv, "含课时包：${item.packages.size}个")
                helper.setText(LessonIds.levelTv, ClassPackageLevelDef.levelText(item.packages[0].periods[0].level))
                var totalPeriods = 0
                // Sums period counts over every package: packages with periods 10 and 20, 5 give
                // 35.
                item.packages.forEach { `package` ->
                    `package`.periods.forEach { period ->
                        totalPeriods += period.period
                    }
                }
                helper.setText(LessonIds.periodCountTv, "课时数量：${totalPeriods}课时")
                // True while the offer has not ended, including when it has not yet begun.
                val isDiscounting = item.effectiveTo > item.serviceTime
                helper.setVisible(LessonIds.discountTimeTv, isDiscounting)
                // setGone shows the view when passed true and hides it as gone otherwise, so the
                // original price shows only for a running type 1 discount.
                helper.setGone(LessonIds.originalPriceTv, item.discountType == 1 && isDiscounting)
                helper.setVisible(LessonIds.giftTv, item.discountType == 2 && isDiscounting)
                if (isDiscounting) {
                    when {
                        // Before the start it counts the days to effectiveFrom; otherwise it
                        // counts the days left to effectiveTo.
                        item.effectiveFrom > item.serviceTime -> helper.setText(LessonIds.discountTimeTv, "距优惠活动开始还剩${daysBetween(item.serviceTime, item.effectiveFrom)}天")
                        else -> helper.setText(LessonIds.discountTimeTv, "优惠倒计时${daysBetween(item.serviceTime, item.effectiveTo)}天")
                    }
                    when {
                        item.discountType == 1 -> {
                            helper.getView<TextView>(LessonIds.originalPriceTv).apply {
                                // Assigning the flags replaces any others on this paint with
                                // strike-through alone.
                                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                                text = formatLongCentsTwoDecimals(item.totalPrice)
                            }
                            // The price shows the best discount: a total of 10000 with discounts
                            // of 500 and 1200 gives 8800 cents.
                            helper.setText(LessonIds.priceTv, createPriceText(item.totalPrice - getMaxDiscountMoney(item.payments)))
                        }
                        item.discountType == 2 -> {
                            helper.setText(LessonIds.giftTv, "最多赠送${getMaxGiftPeriod(item.payments)}课时")
                            helper.setText(LessonIds.priceTv, createPriceText(item.totalPrice - getMaxDiscountMoney(item.payments)))
                        }
                    }
                } else {
                    helper.setText(LessonIds.priceTv, createPriceText(item.totalPrice))
                }
                // The detail button exists only outside item click mode, where onClick below does
                // nothing.
                helper.setGone(LessonIds.gotoDetailBtn, !dataSource.isItemClickMode())
                if (!dataSource.isItemClickMode()) {
                    helper.getView<View>(LessonIds.gotoDetailBtn).onClick {
                        BossLogCollector.logEvent("gmks_tjksb_ckxq_click")
                        EventBus.post(PackageDetailFragmentEvent(CombinationListFragment().withArguments(
                                "data" to item,
                                "from" to from), "CombinationListFragment"))
                    }
                }
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, data: LessonPackageMultipleEntity, position: Int) {
        // Acts only in item click mode; otherwise the detail button handles navigation.
        if (dataSource.isItemClickMode()) {
            BossLogCollector.logEvent("sy_tjksb_ksb_click")
            val item = data.typeEntity as PackagePlanContainer
            mContext.startActivity(Intent(mContext, CombinationListActivity::class.java)
                    .apply {
                        // The container goes in as an extra, so PackagePlanContainer must match a
                        // putExtra overload, such as Serializable or Parcelable.
                        putExtra("data", item)
                        putExtra("from", dotTag)
                    })
        }
    }

}

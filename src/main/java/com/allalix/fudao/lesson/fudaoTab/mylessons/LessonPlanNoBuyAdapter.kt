/*
 * Binds each unpurchased PeriodPackage to a card showing its name, suggested schedule, class count
 * and final price. When the package is discounted, the card also shows the undiscounted price
 * struck through.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassPackageLevelDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackage

class LessonPlanNoBuyAdapter : BaseQuickAdapter<PeriodPackage, BaseViewHolder>(R.layout.item_lesson_plan_nobuy) {
    override fun convert(helper: BaseViewHolder, item: PeriodPackage) {
        helper.setText(R.id.planNameTv, item.name)
                .setText(R.id.timeCycleTv, "${ClassPackageLevelDef.COMPANION.levelText(item.packageLevel)}课时  建议每周${item.suggestStudyFrequency}次  " + "学习${item.suggestDurationMonth}个月")
                .setText(R.id.timeCountTv, "${item.classCount}节课")
                .setText(R.id.priceNowTv, "¥${item.finalFee / 100f}")
        val view = helper.getView<TextView>(R.id.priceBeforeTv)
        // INVISIBLE rather than GONE keeps the old-price slot's space, so the layout does not
        // shift between discounted and undiscounted cards.
        if(item.allFee == item.finalFee){
            view.visibility = View.INVISIBLE
        }else{
            view.visibility = View.VISIBLE
            // OR-ing adds strike-through and keeps the view's other paint flags.
            view.paintFlags = view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            view.text = "¥${item.allFee / 100f}"
        }
    }
}

/*
 * Binds each period package to a row built from the layout id the caller gives. The row shows the
 * package name, its price formatted by toPriceString, and its period count followed by 课时.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackageInfo
import com.allalix.hfs.fudao.extensions.money.toPriceString

class PeriodPackageAdapter(layoutId: Int, data: List<PeriodPackageInfo>,
                           outer: PeriodListDialogInit) :
        BaseQuickAdapter<PeriodPackageInfo, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: PeriodPackageInfo) {
        helper.setText(R.id.nameTv, item.name)
                .setText(R.id.priceTv, item.price.toPriceString())
                .setText(R.id.periodCountTv, "${item.period}课时")
    }
}

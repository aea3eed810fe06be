/*
 * Shows one lesson-period record's name, time, level amounts, money, remark and teacher in fixed
 * TextViews. The arguments choose the path. With is_truancy set, the TruancyData from the
 * arguments is shown at once. Otherwise record_id and record_style are sent to AccountDataSource,
 * the reply fills the same fields, and record_remark serves as fallback text.
 */
package com.allalix.fudao.bussiness.account.lessonperiod.perioddetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudaoutil.extensions.format.formatCentsTwoDecimals
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassPackageLevel
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodRecordDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TruancyData
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import com.allalix.hfs.fudao.mvp.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.util.Date

/**
 * 课时记录详情：补记记录直接显示传入的数据，其他记录向服务器查询详情。
 */
class PeriodDetailsFragment : BaseFragment() {

    private val accountDataSource: AccountDataSource by lazy {
        DataSourceKodeinHolder.module.direct.instance<AccountDataSource>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_period_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.backIv).setOnClickListener {
            // When hosted directly by PeriodDetailsActivity, back finishes the activity; when
            // nested in a parent fragment or another activity, only this fragment is removed.
            if (parentFragment == null && activity is PeriodDetailsActivity) {
                activity?.finish()
            } else {
                requireFragmentManager().beginTransaction().remove(this).commit()
            }
        }
        // Missing arguments act as an empty bundle, which takes the record path and then stops at
        // the missing record_id.
        val args = arguments ?: Bundle()
        if (args.getBoolean("is_truancy", false)) {
            (args.getSerializable("truancy_data") as? TruancyData)?.let { showTruancy(it) }
        } else {
            // Without a record id nothing is loaded and no progress is shown.
            val recordId = args.getString("record_id") ?: return
            // The style is accepted whether it was stored as a serializable Int or a plain int,
            // and defaults to 1 when missing.
            val style = args.getSerializable("record_style") as? Int ?: args.getInt("record_style", 1)
            showProgress()
            accountDataSource.loadPeriodRecordDetail(recordId, style)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { dismissProgress() }
                    .subscribe({
                        // Only code 0 with data shows the detail; any other reply toasts the
                        // server's msg, and a thrown error toasts a user message built from it.
                        if (it.code == 0 && it.data != null) showDetail(it.data!!, args.getString("record_remark"))
                        else toast(it.msg)
                    }, { toast(it.getMessageForUser()) })
                    .addTo(compositeDisposable())
        }
    }

    private fun showDetail(detail: PeriodRecordDetail, remark: String?) {
        // The name falls back from the detail's name to the passed remark, then to empty text.
        text(R.id.nameTv, detail.name ?: remark ?: "")
        text(R.id.timeTv, Date(detail.time).toFormat("yyyy-MM-dd HH:mm"))
        // Each period becomes its level text followed by its amount, joined by 、. For example, two
        // periods of 2 and 3 give "<level>2课时、<level>3课时".
        text(R.id.levelsTv, detail.periods.joinToString("、") {
            levelText(it.level) + it.amount + "课时"
        })
        // The money field stays blank unless the detail's money is above zero.
        text(R.id.moneyTv, if (detail.money > 0) "${detail.money.formatCentsTwoDecimals()}元" else "")
        text(R.id.remarkTv, detail.remark ?: remark ?: "")
        text(R.id.teacherTv, detail.teacherInfo?.familyName ?: "")
    }

    private fun showTruancy(data: TruancyData) {
        text(R.id.nameTv, "补记课时")
        // A truancy record shows its lessonInfo in place of a time, and its total amount as the
        // remark.
        text(R.id.timeTv, data.lessonInfo)
        text(R.id.levelsTv, data.levelInfos.joinToString("、") {
            levelText(it.level) + it.amount + "课时"
        })
        text(R.id.moneyTv, "")
        text(R.id.remarkTv, "${data.amount}课时")
        text(R.id.teacherTv, "")
    }

    private fun text(id: Int, value: String) {
        // Needs the fragment's view to exist; requireView throws before onCreateView or after the
        // view is destroyed.
        requireView().findViewById<TextView>(id).text = value
    }

    /**
     * A level that matches no ClassPackageLevel value is shown as BASIC.
     */
    private fun levelText(level: Int): String =
            ClassPackageLevel.values().firstOrNull { it.value == level }?.levelText() ?: ClassPackageLevel.BASIC.levelText()
}

/*
 * Builds the tuition and account fragments behind TuitionApi and routes goods purchases. addGoods
 * picks a full activity on phones and an in-place payment fragment elsewhere, and that fragment's
 * finish flags related screens for refresh. replaceWithGoods chains a completed payment into a
 * contract confirmation fetched through ARouter. Several factories return the same fragment type
 * with the same arguments.
 */
package com.allalix.fudao

import android.content.Context
import android.support.v4.app.Fragment
import com.dravotec.bussiness.account.StudentAccountFragment
import com.dravotec.bussiness.account.cmbcpayment.CMBCGoodsPaymentActivity
import com.allalix.fudao.api.tuition.TuitionApi
import com.allalix.fudao.bussiness.PaymentRefreshHelper
import com.allalix.fudao.fudao.gcenter.CreditIncomesFragment
import com.allalix.fudao.bussiness.account.cmbcpayment.PackageGoodsPaymentFragment
import com.allalix.fudao.bussiness.account.lessonperiod.PeriodRecordsFragment
import com.allalix.fudao.bussiness.account.studybean.BuyDoudouFragment
import com.allalix.fudao.bussiness.account.tuition.TuitionFragment
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.replaceChildFragment
import com.allalix.fudaoutil.extensions.replaceWithBackstack
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.alibaba.android.arouter.launcher.ARouter
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.startActivity
import org.kodein.di.direct
import org.kodein.di.generic.instance

class TuitionApiImpl : TuitionApi {
    override fun init(context: Context) {
    }

    /**
     * This is the same fragment that newOrderFragment returns; both create a fresh
     * BuyDoudouFragment.
     */
    override fun newAccountFragment()=BuyDoudouFragment.newInstance()

    override fun newPaymentFragment(containerId: Int): Fragment {
        // The period records read their container from "containerId", while the payment fragments
        // below use "key_container_id".
        return PeriodRecordsFragment().apply { arguments = bundleOf("containerId" to containerId) }
    }

    override fun addGoods(fragment: Fragment, containerId: Int, studyB: GoodsInfo) {
        // Phones get CMBCGoodsPaymentActivity with the goods under keyPeriodPackage. Otherwise the
        // payment fragment is shown inside containerId of the given fragment.
        if (DataSourceKodeinHolder.module.direct.instance<DataSource>().isPhone()) {
            fragment.requireActivity().startActivity<CMBCGoodsPaymentActivity>("keyPeriodPackage" to studyB)
        } else {
            val newFragment = PackageGoodsPaymentFragment().apply {
                // Here the goods go under KEY_CMBC_GOODS_INFO, whereas replaceWithGoods uses the
                // literal key cmbcKeyPeriodPackage.
                arguments = bundleOf(PackageGoodsPaymentFragment.KEY_CMBC_GOODS_INFO to studyB,
                        "key_container_id" to containerId)
            }
            // The listener ignores both arguments, so any finish sets both refresh flags and pops
            // the child back stack of the given fragment.
            newFragment.onFinishListener = { _, _ ->
                PaymentRefreshHelper.INSTANCE.setPaymentNeedRefresh(true)
                PaymentRefreshHelper.INSTANCE.setBuyPeriodFragmentNeedRefresh(true)
                fragment.childFragmentManager.popBackStack()
            }

            fragment.replaceWithBackstack(newFragment, containerId)
        }
    }

    override fun replaceWithGoods(fragment: Fragment, containerId: Int, info: GoodsInfo) {
        val pay = PackageGoodsPaymentFragment().apply {
            arguments = bundleOf("cmbcKeyPeriodPackage" to info,
                    "key_container_id" to containerId)
        }
        // Opens the contract confirmation only after a completed payment and forwards only paymentId.
        // The lookup result is cast with "as", so anything that is not a BaseFragment throws
        // ClassCastException.
        pay.onFinishListener = finish@{ isCompleted, paymentId ->
            if (!isCompleted) return@finish
            val contractConfirm = ARouter.getInstance().build("/fd_setting/contractConfirmFragment")
                    .withString("paymentId", paymentId)
                    .navigation() as BaseFragment
            // The confirmation replaces the container's child content with the tag
            // ContractConfirmFragment, instead of going through the back-stack variant used for
            // the payment.
            fragment.replaceChildFragment(contractConfirm, containerId, "ContractConfirmFragment")

        }
        fragment.replaceWithBackstack(pay, containerId)
    }

    override fun newOrderFragment(): Fragment {
        return BuyDoudouFragment.newInstance()
    }

    override fun newStudentAccountFragment(replaceId: Int, showBack: Boolean, fromAppointment: Boolean): Fragment {
        // The three settings are assigned as properties on this instance rather than passed in an
        // arguments Bundle.
        val f = StudentAccountFragment()
        f.replaceId=replaceId
        f.showBack=showBack
        f.comeFromAppointment=fromAppointment
        return f
    }

    override fun newRefundFragment(): Fragment {
        return CreditIncomesFragment()
    }

    override fun newTuitionFragment(containerId: Int, fromAppointment: Boolean) = TuitionFragment.newInstance(containerId, fromAppointment)

    override fun newLessonPeriod4PhoneFragment(containerId: Int): Fragment {
        // This builds the same fragment and bundle as newPaymentFragment: a PeriodRecordsFragment
        // with containerId under the key "containerId".
        return PeriodRecordsFragment().apply { arguments = bundleOf("containerId" to containerId) }
    }
}

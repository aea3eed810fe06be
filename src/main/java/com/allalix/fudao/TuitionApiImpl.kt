package com.allalix.fudao

import android.content.Context
import android.support.v4.app.Fragment
import com.dravotec.bussiness.account.StudentAccountFragment
import com.dravotec.bussiness.account.payment.GoodsPaymentActivity
import com.allalix.fudao.api.tuition.TuitionApi
import com.allalix.fudao.bussiness.PaymentRefreshHelper
import com.allalix.fudao.bussiness.account.cmbcpayment.PackagePaymentFragment
import com.allalix.fudao.bussiness.account.credit.CreditDetailFragmentForPad
import com.allalix.fudao.bussiness.account.lessonperiod.LessonPeriod4PhoneFragment
import com.allalix.fudao.bussiness.account.lessonperiod.LessonPeriodFragment
import com.allalix.fudao.bussiness.account.payment.GoodsPaymentFragment
import com.allalix.fudao.bussiness.account.studybean.BuyDoudouFragment
import com.allalix.fudao.bussiness.account.studybean.SurplusDoudouFragment
import com.allalix.fudao.bussiness.account.tuition.TuitionFragment
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.replaceChildFragment
import com.allalix.fudaoutil.extensions.replaceChildFragmentWithDefaults
import com.allalix.fudaoutil.extensions.replaceChildFragmentWithFlag
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GoodsInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.startActivity
import org.kodein.di.direct
import org.kodein.di.generic.instance

class TuitionApiImpl : TuitionApi {
    override fun init(context: Context) {
    }

    override fun newAccountFragment()=SurplusDoudouFragment.newInstance()

    override fun newPaymentFragment(containerId: Int): Fragment {
        // This fragment reads its container from "EXTRA_CONTAINER_ID", while the payment fragments
        // below use "key_container_id".
        return LessonPeriodFragment().apply { arguments = bundleOf("EXTRA_CONTAINER_ID" to containerId) }
    }

    override fun addGoods(fragment: Fragment, containerId: Int, studyB: GoodsInfo) {
        // Phones open a separate GoodsPaymentActivity. Other devices show the payment fragment
        // inside containerId of the caller's child fragments.
        if (DataSourceKodeinHolder.kodein().direct.instance<DataSource>().isPhone()) {
            fragment.requireActivity().startActivity<GoodsPaymentActivity>("keyPeriodPackage" to studyB)
        } else {
            val newFragment = GoodsPaymentFragment().apply {
                arguments = bundleOf("keyPeriodPackage" to studyB,
                        "key_container_id" to containerId)
            }
            // Both refresh flags are set before the pop, so the screen underneath reloads the
            // lesson periods and the balance.
            newFragment.onFinishListener = {
                PaymentRefreshHelper.refreshNeeded=true
                PaymentRefreshHelper.balanceRefreshNeeded=true
                fragment.childFragmentManager.popBackStack()
            }

            // Unlike addGoods, this uses the defaults helper; replaceWithGoods below uses the flag
            // variant.
            fragment.replaceChildFragmentWithDefaults(newFragment, containerId)
        }
    }

    override fun replaceWithGoods(fragment: Fragment, containerId: Int, info: GoodsInfo) {
        val pay = PackagePaymentFragment().apply {
            arguments = bundleOf("cmbcKeyPeriodPackage" to info,
                    "key_container_id" to containerId)
        }
        // Runs on either outcome and forwards only paymentId. The lookup result is cast with "as",
        // so anything that is not a BaseFragment throws ClassCastException.
        pay.onFinishListener = { isCompleted, paymentId ->
            val contractConfirm = com.c.a.a.b.a_2.c().a("/fd_setting/contractConfirmFragment")
                    .R("paymentId", paymentId)
                    .z() as BaseFragment
            fragment.replaceChildFragment(contractConfirm, containerId, "ContractConfirmFragment")

        }
        fragment.replaceChildFragmentWithFlag(pay, containerId)
    }

    override fun newOrderFragment(): Fragment {
        return BuyDoudouFragment.newInstance()
    }

    override fun newStudentAccountFragment(replaceId: Int, showBack: Boolean, fromAppointment: Boolean): Fragment {
        // These values are set as properties, not as arguments, unlike the other factories here.
        val f = StudentAccountFragment()
        f.replaceId=replaceId
        f.showBack=showBack
        f.comeFromAppointment=fromAppointment
        return f
    }

    override fun newRefundFragment(): Fragment {
        return CreditDetailFragmentForPad()
    }

    override fun newTuitionFragment(containerId: Int, fromAppointment: Boolean) = TuitionFragment.newInstance(containerId, fromAppointment)

    override fun newLessonPeriod4PhoneFragment(containerId: Int): Fragment {
        return LessonPeriod4PhoneFragment().apply { arguments = bundleOf("EXTRA_CONTAINER_ID" to containerId) }
    }
}

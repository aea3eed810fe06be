/*
 * Fills a top-up reminder dialog whose confirm button swaps the student account page from the
 * tuition module into the fragment's page container. Its later button has an empty handler.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.tuition.TuitionApi
import com.allalix.fudaoutil.extensions.replaceFragment
import com.allalix.yxdnaui.DialogView1a

internal class AppointmentClass4PadCommitResultDialog(
        private val fragment: AppointmentClass4PadFragment
) : (DialogView1a) -> Unit {
    override fun invoke(it: DialogView1a) {
        it.setDialogTitle("充值提醒")
        it.setContent("你当前课的剩余课时已不足上所约课程,为不影响正常约课，请及时充值")
        it.positiveButton("现在去充") {
            val bundle = Bundle()
            bundle.putBoolean("routeTuition", true)
            val studentAccountFragment = ARouter.getInstance().navigation(TuitionApi::class.java)
                    .newStudentAccountFragment(fragment.pageContainer, true, true)
            // The assignment replaces whatever arguments the factory may have set with a bundle
            // holding only routeTuition.
            studentAccountFragment.arguments = bundle
            // With no activity, such as after detaching, the safe call skips the swap and nothing
            // opens.
            fragment.activity?.replaceFragment(
                    studentAccountFragment,
                    fragment.pageContainer, null
            )
        }
        it.negativeButton("稍后再充") {

        }
    }
}

/*
 * Click handler that ignores the clicked view and opens the ARouter route
 * /fd_tuition/tuitionActivity with the int extra from set to 1.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object HeaderBottomClick : (View) -> Unit {
    override fun invoke(view: View) {
        ARouter.getInstance().build("/fd_tuition/tuitionActivity").apply {
            withInt("from", 1)
        }.navigation()
    }

}

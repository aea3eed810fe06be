/*
 * Moves the pager to the first unanswered question, then dismisses the fragment's dialog.
 */
package com.allalix.fudao.dopractice.paper

import android.app.Dialog
import com.allalix.fudao.res.ViewIds
import com.allalix.hfs.fudao.widget.HackyViewPager

internal class ReviewUnansweredCallback(private val builder: NoCompleteDialogBuilder) : Function1<Dialog, Unit> {
    override fun invoke(it: Dialog) {
        // Jump to the first unanswered question
        builder.fragment.view?.run {
            // notDoList must be non-empty, because [0] throws otherwise; the page jump is skipped
            // when the fragment has no view or the pager is not found.
            findViewById<HackyViewPager>(ViewIds.B2)?.setCurrentItem(builder.notDoList[0].index, true)
        }
        if (builder.fragment.dialog != null) {
            builder.fragment.dialog?.dismiss()
        }
    }
}

/*
 * Configures a non-cancelable prompt that shows a fixed hotline, with a button that dials it.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import com.allalix.yxdnaui.DialogView1a

/**
 *@param fragment 所在的fragment
 */
internal class MyLessons4HfsFragmentHotlineDialog(private val fragment: MyLessons4HfsFragment,

) : (DialogView1a) -> Unit {



    override operator fun invoke(receiver: DialogView1a) {
        receiver.apply {
            setCancelable(false)
            setDialogTitle("提示")
            setContent("请联系星桥课堂\n4000-000-000")
            // Dials its own copy of the number shown in the content, so both literals must stay
            // the same.
            setPositiveButton("拨打") { fragment.callPhone("4000-000-000") }
        }
    }
}

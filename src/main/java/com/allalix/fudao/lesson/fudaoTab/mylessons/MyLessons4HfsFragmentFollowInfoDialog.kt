/*
 * Fills a non-cancelable dialog that asks the user to contact the fragment's follow-up person,
 * with a button that dials their phone.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.text.TextUtils
import com.allalix.yxdnaui.DialogView1a

/**
 *@param fragment 所在的fragment
 */
internal class MyLessons4HfsFragmentFollowInfoDialog(private val fragment: MyLessons4HfsFragment,
                                                   ) : (DialogView1a) -> Unit {



    override operator fun invoke(receiver: DialogView1a) {
        receiver.apply {
            setCancelable(false)
            setDialogTitle("提示")
            // followInfo must be set before invoke. Type 1 picks one role label and any other type
            // picks the second.
            setContent("请联系你们的${if (fragment.followInfo!!.type == 1) "课程顾问" else "班主任"}${fragment.followInfo!!.name}\n${fragment.followInfo!!.phone}")
            setPositiveButton("拨打") {
                // followInfo is read again on tap, so it must still be set when the button is
                // pressed.
                if (!TextUtils.isEmpty(fragment.followInfo!!.phone)) {
                    fragment.callPhone(fragment.followInfo!!.phone)
                } else {
                    fragment.toast("拨打电话不能为空")
                }
            }
        }
    }
}

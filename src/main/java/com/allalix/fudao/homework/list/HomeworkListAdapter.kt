/*
 * Fills each homework row with the first character of the subject as a badge, the name, the
 * question count and the deadline. It also sets up an action button whose label, colors and red
 * dot depend on the homework type and on whether a report has been opened. Button clicks go to
 * callbacks supplied by the host. Rows are reused, so the red dot, button background and text
 * color are set in both branches.
 */
package com.allalix.fudao.homework.list

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.homework.HomeworkColorRes
import com.allalix.fudao.homework.HomeworkDrawableRes
import com.allalix.fudao.homework.HomeworkIdRes
import com.allalix.fudao.homework.HomeworkLayoutRes
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkType
import com.allalix.hfs.fudao.extensions.date.DateFormatter
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.fudaoutil.extensions.view2.drawableRes
import com.allalix.fudaoutil.extensions.resource.drawable.setCorners
import com.allalix.fudaoutil.extensions.resource.drawable.createGradientDrawable
import com.allalix.fudaoutil.extensions.resource.drawable.setSolidColor
import com.allalix.fudaoutil.extensions.view.setBackgroundCompat
import com.allalix.hfs.fudao.extensions.view.onClick
import java.util.Date

/**
 * onItemClick runs on every button click, while onUpdateTimeEvent runs only for a report whose
 * checkedHomeworkClickTime is still 0.
 */
class HomeworkListAdapter(val onItemClick: (HomeworkItem) -> Unit, private val onUpdateTimeEvent: (HomeworkItem) -> Unit) : BaseQuickAdapter<HomeworkItem, BaseViewHolder>(HomeworkLayoutRes.item_homework) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: HomeworkItem) {
        with(helper) {
            val homeworkSubject = helper.getView<TextView>(HomeworkIdRes.subjectTv)
            // Only the first character of the subject text is shown, so "数学" displays as "数", and
            // an empty subject gives an empty string instead of null.
            homeworkSubject.text = item.subject.text.firstOrNull()?.toString().orEmpty()

            val subjectText = item.subject.text.firstOrNull()?.toString().orEmpty()
            // A non-blank first character gets the rectangle badge background, while an empty or
            // whitespace-only subject gets the fallback drawable.
            val homeworkSubjectTvDrawableRes = when {
                subjectText.isNotBlank() -> homeworkSubject.drawableRes(HomeworkDrawableRes.rectangle_b11_3dp)
                else -> homeworkSubject.drawableRes(HomeworkDrawableRes.resource_qita)
            }
            homeworkSubject.setBackgroundCompat(homeworkSubjectTvDrawableRes)

            getView<TextView>(HomeworkIdRes.nameTv).text = item.name
            getView<TextView>(HomeworkIdRes.question_numberTv).text = "共${item.questionNum}题"
            getView<TextView>(HomeworkIdRes.deadlineTv)
                    .text = "截止日期：${DateFormatter.format(Date(item.endTime), "MM月dd日 HH:mm")}"

            getView<TextView>(HomeworkIdRes.operateBtn).apply {
                text = item.homeworkType.homeworkTypeText()
                onClick {
                    // A zero click time marks an unopened report, and the update callback fires
                    // before onItemClick, so both run in that order on the first click only.
                    if (item.homeworkType == HomeworkType.VIEW_REPORT
                            && item.checkedHomeworkClickTime == 0L) {
                        onUpdateTimeEvent(item)
                    }
                    onItemClick(item)
                }
                // Pending items (to do, expired or an unopened report) get a red point and a highlighted button
                if (item.homeworkType == HomeworkType.TO_DO_HOMEWORK ||
                        item.homeworkType == HomeworkType.HAVE_EXPIRED ||
                        item.homeworkType == HomeworkType.VIEW_REPORT && item.checkedHomeworkClickTime == 0L) {
                    // The red dot and the inverted colors (r01 fill, c01 text) mark pending items,
                    // and both branches use the same 23dp corner radius.
                    getView<View>(HomeworkIdRes.redpointTv).visibility = View.VISIBLE
                    setBackgroundCompat(createGradientDrawable {
                        setCorners(mContext.dp(23))
                        setSolidColor(mContext.colorRes(HomeworkColorRes.r01))
                    })
                    setTextColor(mContext.colorRes(HomeworkColorRes.c01))
                } else {
                    getView<View>(HomeworkIdRes.redpointTv).visibility = View.GONE
                    setBackgroundCompat(createGradientDrawable {
                        setCorners(mContext.dp(23))
                        setSolidColor(mContext.colorRes(HomeworkColorRes.o07))
                    })
                    setTextColor(mContext.colorRes(HomeworkColorRes.r01))
                }
            }
        }
    }
}

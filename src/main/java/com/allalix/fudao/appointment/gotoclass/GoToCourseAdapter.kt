/*
 * Binds each timetable entry of a course list to a row with a styled title made of subject and
 * course-type tags, plus the teacher name, the class time, and buttons to enter class, preview,
 * chat with the teacher or watch a replay. Which buttons show depends on the current time compared
 * with the entry's times, shifted by values read from globleConfigCache. Tapping a row's more area
 * stores the entry in clickedInfo, fires a follower-info request and opens one shared drop-down
 * popup. The popup's click reads clickedInfo and either hands the entry to deleteBlock or shows a
 * leave-notice dialog. followInfo, clickedInfo and dropPop belong to the adapter, so they hold
 * whatever the last tap left.
 */
package com.allalix.fudao.appointment.gotoclass

import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.base.YxBaseActivity
import com.allalix.base.uiSubscribeBy
import com.allalix.button.YxButton
import com.allalix.fudao.api.lesson.LessonApi
import com.allalix.fudao.appointment.AppointmentColorRes
import com.allalix.fudao.appointment.AppointmentDimens
import com.allalix.fudao.appointment.AppointmentDrawables
import com.allalix.fudao.appointment.AppointmentIdRes
import com.allalix.fudao.appointment.AppointmentIds
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.check.ThrottleGuard
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.fudaoutil.extensions.view.onSafeClick
import com.allalix.fudaoutil.extensions.view2.getColor
import com.allalix.fudaoutil.util.CommonUtils
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.datasource.channel.cache.GlobleConfigCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.YxPop
import com.allalix.yxdnaui.showDialogView1bFromFragment
import java.util.Date
import org.jetbrains.anko.dip
import org.jetbrains.anko.toast
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * fg supplies the activity for popups, dialogs and navigation. deleteBlock does nothing by
 * default, so without one the type-2 popup action has no effect.
 */
class GoToCourseAdapter(
        private val fg: Fragment,
        private val globleConfigCache: GlobleConfigCache = DataSourceKodeinHolder.module.direct.instance(),
        private val deleteBlock: (TimeTableInfo) -> Unit = {}
) : BaseQuickAdapter<TimeTableInfo, BaseViewHolder>(AppointmentIdRes.itemGoToCourse) {
    // Filled asynchronously by requestFollower and read by showFreeCancelDialog for the phone
    // number, which shows as empty text while this is still null.
    private var followInfo: FollowInfo? = null
    // Set on each more-area tap, so the single shared popup acts on the row tapped last.
    private var clickedInfo: TimeTableInfo? = null
    // Built on first use and then reused for every row.
    private var dropPop: YxPop? = null

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun convert(helper: BaseViewHolder, item: TimeTableInfo?) {
        // Both tag spans share this text size and this colour.
        val tagSize = mContext.resources.getDimension(AppointmentDimens.marginMedium)
        val tagColor = getColor(mContext, AppointmentColorRes.tagText)
        // Lazy, so the white fallback is only created when a tag drawable can't be loaded.
        val defaultDrawable by lazy { ColorDrawable(Color.WHITE) }
        val subjectBg = ContextCompat.getDrawable(mContext, AppointmentDrawables.subjectTagBg) ?: defaultDrawable
        val courseTypeBg = ContextCompat.getDrawable(mContext, AppointmentDrawables.courseTypeTagBg) ?: defaultDrawable
        val drawableTagRect by lazy {
            Rect(
                    mContext.dip(2),
                    mContext.dip(2),
                    mContext.dip(2),
                    mContext.dip(2)
            )
        }
        // A null item leaves the recycled row's views as they were.
        item?.run {
            val subjectStr = SubjectTypeDef.parseMsg(SubjectTypeDef.parser2TypeDef(subject))
            helper.setText(AppointmentIds.courseTitleTv,
                    build {
                        absoluteSize(tagSize) {
                            drawableSpan(subjectBg, drawableTagRect, tagSize, tagColor) {
                                // The subject tag shows only the first character of the parsed
                                // subject name, or "未" when parsing yields an empty string.
                                addText(if (TextUtils.isEmpty(subjectStr)) "未"
                                else subjectStr.substring(0, 1))
                            }
                        }
                        addText(" ")
                        absoluteSize(tagSize) {
                            drawableSpan(courseTypeBg, drawableTagRect, tagSize, tagColor) {
                                // "精准同步课" is shortened to "同步课", and any other classification is
                                // shown unchanged.
                                addText(if (courceClassfiy == "精准同步课") "同步课" else courceClassfiy)
                            }
                        }
                        addText(" ")
                        style(Typeface.BOLD) {
                            absoluteSize(mContext.resources.getDimension(AppointmentDimens.marginLarge)) {
                                foregroundColor(getColor(mContext, AppointmentColorRes.lessonName)) {
                                    // An empty lesson name is replaced by the start date as
                                    // yyyy-MM-dd followed by the subject name.
                                    addText("${if (lessonName.isEmpty()) Date(startTime).toFormat("yyyy-MM-dd") + SubjectTypeDef.parseMsg(SubjectTypeDef.parser2TypeDef(subject)) else lessonName}")
                                }
                            }
                        }
                    })

            helper.setText(AppointmentIds.teacherNameTv, "${teacherFamilyName}老师")

            // The displayed range uses showEndTime, while the state checks below use endTime.
            val date = "${Date(startTime).toFormat("HH：mm")}~${Date(showEndTime).toFormat("HH：mm")}"
            helper.setText(AppointmentIds.classTimeTv, "上课时间 $date")
            val replayTv = helper.getView<TextView>(AppointmentIds.replayTv)
            // Once now is past endTime plus lastSyncTime, the row switches to replay only and the
            // class, preview and chat buttons are hidden. Both branches set all four visibilities
            // because rows are recycled and would otherwise keep a previous entry's state.
            if (System.currentTimeMillis() > endTime + globleConfigCache.lastSyncTime) {
                helper.getView<TextView>(AppointmentIds.goToClassTv).visibility = View.GONE
                helper.getView<TextView>(AppointmentIds.prePractise).visibility = View.GONE
                helper.getView<TextView>(AppointmentIds.communicationBeforeClassTv).visibility = View.GONE
                replayTv.visibility = View.VISIBLE
            } else {
                helper.getView<TextView>(AppointmentIds.goToClassTv).visibility = View.VISIBLE
                helper.getView<TextView>(AppointmentIds.prePractise).visibility = View.VISIBLE
                helper.getView<TextView>(AppointmentIds.communicationBeforeClassTv).visibility = View.VISIBLE
                replayTv.visibility = View.GONE
            }
            replayTv.setOnClickListener {
                // When playback is ready, the playback list screen gets relLessonId, lessonType
                // and isOffline=false. Otherwise only a toast appears.
                if (isPlaybackReady) {
                    ARouter.getInstance().build("/fd_replay/lessonPlaybackListActivity").withString("lessonId", relLessonId)
                            .withInt("lessonType", lessonType).withBoolean("isOffline", false).navigation()
                } else {
                    Toast.makeText(mContext, "本节课没有回放", Toast.LENGTH_SHORT).show()
                }
            }
            helper.getView<YxButton>(AppointmentIds.communicationBeforeClassTv).onSafeClick {
                BossLogCollector.logEvent("sk_qgt_qgt_click")
                ARouter.getInstance().build("/fd_message/chatActivity").withString("username", teacherUsername)
                        .withString("realname", "${teacherFamilyName}老师").navigation()
            }
            val startClassBtn = helper.getView<TextView>(AppointmentIds.goToClassTv)
            val curTime = System.currentTimeMillis()
            // Enabled only while now is within startTime minus configVersion and endTime plus
            // configVersion. For example, with configVersion at 600000 ms, a class starting at
            // 10:00 can be entered from 9:50 until ten minutes after endTime. This is computed at
            // bind time and not refreshed until the row is bound again.
            startClassBtn.isEnabled = curTime >= startTime - globleConfigCache.configVersion && curTime <= endTime + globleConfigCache.configVersion
            startClassBtn.setOnClickListener {
                ThrottleGuard.throttle {
                    BossLogCollector.logEvent("sk_qsk_qsk_click")
                    // Passes the bound entry and the hosting activity, cast to YxBaseActivity, to
                    // the LessonApi service looked up through ARouter.
                    ARouter.getInstance().navigation(LessonApi::class.java).openTimeTable(this, fg.requireActivity() as YxBaseActivity)
                }
            }
            val preview = helper.getView<YxButton>(AppointmentIds.prePractise)
            // Acts only when the time check above left the button shown, and then keeps it visible
            // only if courseware is non-empty. An expired row therefore keeps it hidden regardless
            // of courseware.
            preview.visibility.let {
                if (it != View.GONE) {
                    val show = !TextUtils.isEmpty(courseware)
                    preview.visibility = if (show) View.VISIBLE else View.GONE
                }
            }
            preview.onSafeClick {
                BossLogCollector.logEvent("sk_qyx_qyx_click")
                // Both synchronous-course labels open the pre-class preview screen, and all other
                // classifications open knowledgeCollusionActivity. Both routes receive the
                // courseware id and the timetable id.
                if (courceClassfiy == "精准同步课" || courceClassfiy == "同步课") {
                    ARouter.getInstance().build("/fd_lesson/previewbeforeclassactivity")
                            .withString("coursewareId", courseware)
                            .withString("timeTableId", id)
                            .navigation()
                } else {
                    ARouter.getInstance().build("/fd_lesson/knowledgeCollusionActivity")
                            .withString("coursewareId", courseware)
                            .withString("timeTableId", id)
                            .navigation()
                }
            }
            helper.getView<View>(AppointmentIds.moreLayout)
                    .setOnClickListener {
                        // The popup opens without waiting for this result.
                        requestFollower { followInfo = it }
                        clickedInfo = item
                        showDropPop(helper.getView<ImageView>(AppointmentIds.imageMore))//显示删除课程弹出窗
                    }
        }
    }

    private fun requestFollower(action: (FollowInfo?) -> Unit = {}) {
        // The service is looked up from the Kodein module on every call.
        val service = DataSourceKodeinHolder.module.direct.instance<UserCenterService>()
        service.getFollowerInfo()
                .uiSubscribeBy(onError = { action(null) }, onNext = {
                    if (it.code == 0) {
                        // Only response code 0 passes data on. Any other code, and any error, give
                        // the action null.
                        action(it.data)
                    } else {
                        action(null)
                    }
                })
    }

    /**
     * 显示删除课程弹出窗
     */
    private fun showDropPop(anchorView: View) {
        // The popup and its click listener are created once. The listener reads clickedInfo at
        // click time instead of capturing a row, which is what lets one popup serve all rows.
        if (dropPop == null) {
            dropPop = YxPop.Builder(fg.activity!!).apply {
                setLayoutId(AppointmentIdRes.popDropCourse) { view, pop ->
                    view?.setOnClickListener {
                        clickedInfo?.let { handleClassClick(it) }
                        pop.dismiss()
                    }
                }
                setAnimated(true)
                setKeepInScreen(true)
            }.build()
        }
        // Shows the popup shifted 14 dp, converted to pixels, to the left of the anchor.
        dropPop?.showAsDropDown(anchorView, -CommonUtils.dpToPx(14f), 0)
    }

    /**
     * 显示请假提示弹窗
     */
    private fun showFreeCancelDialog() {
        fg.showDialogView1bFromFragment {
            dialogTitle = "请假提示"
            // Falls back to empty text when follower info hasn't arrived or the request failed.
            content = "试听课请假，请联系您的学习顾问${followInfo?.phone ?: ""}"
        }.show()
    }

    /**
     * 处理弹出窗的点击：类型为 2 的课程交给 deleteBlock，其余课程提示请假
     */
    private fun handleClassClick(item: TimeTableInfo) {
        val lessonStartTime = item.startTime
        val curTime = System.currentTimeMillis()
        // The raw lessonType is mapped through LessonTypeDef before matching.
        when (LessonTypeDef.Companion_2.parse2LessonTypeDef(item.lessonType)) {
            2 -> {
                this@GoToCourseAdapter.deleteBlock.invoke(item)
            }
            else -> {
                // Lessons whose start time has already passed get only a toast and no dialog.
                if (lessonStartTime < curTime) {
                    fg.requireActivity().toast("已经上过的课程不用请假啦~")
                    return
                }
                showFreeCancelDialog()
            }
        }
    }
}

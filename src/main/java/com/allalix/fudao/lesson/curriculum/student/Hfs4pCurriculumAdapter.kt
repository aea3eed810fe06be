/*
 * Binds one timetable entry to each row of a student lesson list, filling in the teacher avatar,
 * the teacher name with the 老师 suffix, the online status text and icon, a colored lesson-type tag,
 * the time range and the action buttons. convert gets the device type from DataSource and the time
 * margins from GlobleConfigCache. The lesson type sets the tag and whether the row can swipe left.
 * The device type sets which buttons show and the label on the main button. isInClassWindow sets
 * whether that button is enabled.
 */
package com.allalix.fudao.lesson.curriculum.student

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.allalix.fudao.common.weight.StatusIcons
import com.allalix.fudao.glide.showCircle
import com.allalix.fudao.lesson.LessonColors
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.fudaoutil.extensions.view2.drawableRes
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherOnlineStatusDef
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.datasource.channel.cache.GlobleConfigCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import java.util.Date
import org.kodein.di.direct
import org.kodein.di.generic.instance

class Hfs4pCurriculumAdapter : BaseQuickAdapter<TimeTableInfo, BaseViewHolder>(LessonLayouts.itemCurriculum) {
    /**
     * 当前时间是否处于上课窗口期内（开始前与结束后各留有配置中的余量）
     */
    private fun isInClassWindow(classStartTime:Long,classEndTime:Long,globleConfigCache:GlobleConfigCache):Boolean{
        // The window opens at start minus getConfigVersion() and closes at end plus
        // getLastSyncTime(), and both bounds count as inside; for example, with a start of
        // 10:00:00 and getConfigVersion() returning 600000, the window opens at 09:50:00.
        return System.currentTimeMillis()>=classStartTime-globleConfigCache.getConfigVersion()
                && System.currentTimeMillis()<=classEndTime+globleConfigCache.getLastSyncTime()

    }

    override fun convert(helper: BaseViewHolder, item: TimeTableInfo) {
        // Both dependencies are looked up from the Kodein container on every bind instead of being
        // held in fields.
        val dataSource=DataSourceKodeinHolder.module.direct.instance<DataSource>()
        val globleConfigCache=DataSourceKodeinHolder.module.direct.instance<GlobleConfigCache>()

        // The raw lessonType becomes an Int code; only 2 and 4 get their own tag below, and every
        // other value falls to the trial branch.
        val lessonType2 = LessonTypeDef.Companion_2.parse2LessonTypeDef(item.lessonType)
        val mSmSlipMenuLayout = helper.getView<EasySwipeMenuLayout>(LessonIds.swipeLayout)
        //类型为 4（软测）的课程禁止左滑
        mSmSlipMenuLayout.setCanLeftSwipe(lessonType2 != 4)
        helper.getView<ImageView>(LessonIds.avatarIv).showCircle(item.teacherAvatar, LessonDrawables.defaultAvatar)
        helper.setText(LessonIds.teacherNameTv, "${item.teacherFamilyName}老师")
        // The parsed status drives both the bracketed status text and the icon that StatusIcons
        // picks.
        val teacherOnlineStatusDef = TeacherOnlineStatusDef.COMPANION.parser2TypeDef(item.teacherOnlineStatus)
        helper.setText(LessonIds.statusTv, "[${TeacherOnlineStatusDef.COMPANION.parseMsg(TeacherOnlineStatusDef.COMPANION.parser2TypeDef(teacherOnlineStatusDef))}]")
        helper.getView<ImageView>(LessonIds.statusIv).setImageDrawable(mContext.drawableRes(StatusIcons.iconRes(teacherOnlineStatusDef)))
        when (lessonType2) {
            2 -> {
                helper.setText(LessonIds.typeTv, "正式")
                helper.setTextColor(LessonIds.typeTv, mContext.resources.getColor(LessonColors.typeFormal))
                helper.getView<TextView>(LessonIds.typeTv).background = mContext.drawableRes(LessonDrawables.bgTypeFormal)
            }
            4 -> {
                helper.setText(LessonIds.typeTv, "软测")
                helper.setTextColor(LessonIds.typeTv, mContext.resources.getColor(LessonColors.typeSoftTest))
                helper.getView<TextView>(LessonIds.typeTv).background = mContext.drawableRes(LessonDrawables.bgTypeSoftTest)

            }
            else -> {
                helper.setText(LessonIds.typeTv, "试听")
                helper.setTextColor(LessonIds.typeTv, mContext.resources.getColor(LessonColors.typeTrial))
                helper.getView<TextView>(LessonIds.typeTv).background = mContext.drawableRes(LessonDrawables.bgTypeTrial)
            }
        }
        // Both times are epoch milliseconds shown as hours and minutes, which gives a label such
        // as 09:00~09:45.
        helper.setText(LessonIds.timeTv, "${Date(item.startTime).toFormat("HH:mm")}~${Date(item.endTime).toFormat("HH:mm")}")
        // Only the two listed phone types hide the audit button; any other device type shows both
        // buttons, except that it hides audit for type 4 lessons.
        when(dataSource.deviceType){

            DeviceType.ANDROID_HFS_PHONE->{
                //隐藏“去旁听”，显示“去上课”
                helper.setGone(LessonIds.auditTv,false)
                helper.setVisible(LessonIds.connectTv,true)
                helper.setText(LessonIds.connectTv,"去上课")
            }
            DeviceType.ANDROID_HFS_P_PHONE->{
                //隐藏“去旁听”按钮，主按钮显示“去旁听”
                helper.setGone(LessonIds.auditTv,false)
                helper.setVisible(LessonIds.connectTv,true)
                helper.setText(LessonIds.connectTv,"去旁听")
            }
            else->{
                //两个都显示，类型为 4 的课程不显示去旁听
                helper.setVisible(LessonIds.auditTv,true)
                helper.setVisible(LessonIds.connectTv,true)
                helper.setText(LessonIds.connectTv,"去上课")
                if(lessonType2==4)
                    helper.setVisible(LessonIds.auditTv,false)
            }
        }


        // The divider is hidden only for the row whose adapter position equals itemCount - 1.
        helper.setGone(LessonIds.divider,helper.adapterPosition!=itemCount-1)
        val goToClassButton=helper.getView<TextView>(LessonIds.connectTv)
        // The enabled state is computed only at bind time, so it stays as it is until this row is
        // bound again.
        goToClassButton.isEnabled=isInClassWindow(item.startTime,item.endTime,globleConfigCache)
        // Taps on these four views go to the adapter's child-click listener and not to the item
        // click listener.
        helper.addOnClickListener(LessonIds.auditTv,LessonIds.connectTv,LessonIds.menuActionTv,LessonIds.itemContentLayout)


    }
}

package com.allalix.fudaoagora.corev4.fudao.alert

import com.allalix.base.YxBaseActivity
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassCallStartErrorCode
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.classcall.ClassCall
import com.allalix.fudaoagora.corev4.ClassCallErrorFormatter
import com.allalix.fudaoagora.corev4.attend.FudaoAttendActivity
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.fudaoagora.corev4.newui.fudao.NewUIFudaoActivity
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.yxdnaui.AfdDialog
import com.allalix.yxdnaui.showDialogView1b
import com.allalix.yxsp.YxSP
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The way into a class: the class call of a booked lesson (its token is the lesson's key), the
 * parent's listening call, or a Q&A call to a teacher; a started call opens its classroom, a
 * failed one says why.
 */
class FdClassLauncher(private val activity: YxBaseActivity) : IClassLauncher {

    /**
     * The Q&A call, kept so that close() can stop it.
     */
    private var classCall: ClassCall? = null

    fun enterClassroom(classInfo: ClassBasicInfo) {
        classInfo.lessonToken = classInfo.lessonKey
        activity.showProgress("正在进入课堂...")
        YxFudao.createNormalClassCall(classInfo.lessonKey).start(60_000, object : ClassCall.StartCallback {
            override fun onStartError(callStartError: ClassCallStartError) {
                activity.dismissProgress()
                if (callStartError.errorCode != ClassCallStartErrorCode.JOIN_INVALID_COOKIE) {
                    showFailedDialog(ClassCallErrorFormatter.format(callStartError))
                }
            }

            override fun onStartSuccess(roomInfo: JoinRoomResp) {
                activity.dismissProgress()
                activity.toast("进入课堂")
                if (newUiChosen()) NewUIFudaoActivity.start(activity, roomInfo, classInfo)
                else FudaoActivity.start(activity, roomInfo, classInfo)
            }
        }).addTo(activity.compositeDisposable())
    }

    fun enterAttendRoom(classInfo: ClassBasicInfo) {
        classInfo.lessonToken = classInfo.lessonKey
        activity.showProgress("正在进入课堂...")
        YxFudao.createAttendClassCall(classInfo.lessonKey).start(60_000, object : ClassCall.StartCallback {
            override fun onStartError(callStartError: ClassCallStartError) {
                activity.dismissProgress()
                if (callStartError.errorCode != ClassCallStartErrorCode.JOIN_INVALID_COOKIE) {
                    showFailedDialog(ClassCallErrorFormatter.format(callStartError, isMonitor = false))
                }
            }

            override fun onStartSuccess(roomInfo: JoinRoomResp) {
                activity.dismissProgress()
                FudaoAttendActivity.start(activity, roomInfo, classInfo)
            }
        }).addTo(activity.compositeDisposable())
    }

    /**
     * Calls the teacher; [dialog] shows the calling until the call starts or fails.
     */
    override fun launchClass(teacherInfo: TeacherInfo, dialog: AfdDialog) {
        classCall = YxFudao.createQAClassCall(teacherInfo.username)
        classCall!!.start(70_000, object : ClassCall.StartCallback {
            override fun onStartError(callStartError: ClassCallStartError) {
                dialog.dismiss()
                if (callStartError.errorCode != ClassCallStartErrorCode.QA_INVALID_COOKIE) {
                    showFailedDialog(ClassCallErrorFormatter.format(callStartError))
                }
            }

            override fun onStartSuccess(roomInfo: JoinRoomResp) {
                dialog.dismiss()
                if (newUiChosen()) NewUIFudaoActivity.start(activity, roomInfo, null, teacherInfo)
                else FudaoActivity.start(activity, roomInfo, null, teacherInfo)
            }
        }).addTo(activity.compositeDisposable())
    }

    override fun close() {
        classCall?.stop()
        classCall = null
    }

    /**
     * The new interface, once chosen in the classroom's switch (SwitchVersionDialogBuilder).
     */
    private fun newUiChosen() =
        DataSourceKodeinHolder.module.direct.instance<YxSP>().getBoolean("key_new_ui_entrance", false)

    private fun showFailedDialog(message: String) {
        if (message.isEmpty()) return
        showDialogView1b(activity) {
            setDialogTitle("提示")
            setContent(message)
            setPositiveButton("我知道了")
        }.show()
    }
}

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
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassroomToken
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.ClassroomDataSource
import com.allalix.yxdnaui.AfdDialog
import com.allalix.yxdnaui.showDialogView1b
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The way into a class: the class call of a booked lesson (with its classroom's token), the
 * parent's listening call, or a Q&A call to a teacher; a started call opens its classroom, a
 * failed one says why.
 */
class FdClassLauncher(private val activity: YxBaseActivity) : IClassLauncher {

    /**
     * The Q&A call, kept so that close() can stop it.
     */
    private var classCall: ClassCall? = null

    private val classroomDataSource: ClassroomDataSource by lazy { DataSourceKodeinHolder.module.direct.instance<ClassroomDataSource>() }

    /**
     * The classroom of a booked lesson: its token, then its class call.
     */
    fun enterClassroom(classInfo: ClassBasicInfo) {
        activity.showProgress("正在进入课堂...")
        requestToken(classInfo) { enterFudaoClassRoom(it, classInfo) }
    }

    fun enterAttendRoom(classInfo: ClassBasicInfo) {
        activity.showProgress("正在进入课堂...")
        requestToken(classInfo) { enterAttend(it, classInfo) }
    }

    /**
     * The lesson's classroom token fills in the class's name, subject and teacher.
     */
    private fun requestToken(classInfo: ClassBasicInfo, then: (ClassroomToken) -> Unit) {
        classroomDataSource.requestClassroomToken(classInfo.lessonKey, 2 * 60 * 60 * 1000L)
            .observeOn(activity.uiScheduler())
            .subscribe({
                val token = it.data!!
                classInfo.subject = token.lessonSubject
                classInfo.lessonName = token.lessonName
                classInfo.lessonToken = token.token
                classInfo.teacherFamilyName = token.teacherFamilyName
                then(token)
            }, {
                activity.dismissProgress()
                showFailedDialog("进入课堂失败（${it.message}），请稍后重试")
            }).addTo(activity.compositeDisposable())
    }

    private fun enterFudaoClassRoom(lessonToken: ClassroomToken, classInfo: ClassBasicInfo) {
        YxFudao.createNormalClassCall(lessonToken.token).start(60_000, object : ClassCall.StartCallback {
            override fun onStartError(callStartError: ClassCallStartError) {
                activity.dismissProgress()
                if (callStartError.errorCode != ClassCallStartErrorCode.JOIN_INVALID_COOKIE) {
                    showFailedDialog(ClassCallErrorFormatter.format(callStartError))
                }
            }

            override fun onStartSuccess(roomInfo: JoinRoomResp) {
                activity.dismissProgress()
                activity.toast("进入课堂")
                FudaoActivity.start(activity, roomInfo, classInfo)
            }
        }).addTo(activity.compositeDisposable())
    }

    private fun enterAttend(lessonToken: ClassroomToken, classInfo: ClassBasicInfo) {
        YxFudao.createAttendClassCall(lessonToken.token).start(60_000, object : ClassCall.StartCallback {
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
                FudaoActivity.start(activity, roomInfo, null, teacherInfo)
            }
        }).addTo(activity.compositeDisposable())
    }

    override fun close() {
        classCall?.stop()
        classCall = null
    }

    private fun showFailedDialog(message: String) {
        if (message.isEmpty()) return
        showDialogView1b(activity) {
            setDialogTitle("提示")
            setContent(message)
            setPositiveButton("我知道了")
        }.show()
    }
}

/*
 * Starts classroom sessions from an activity by gating entry behind a bind check, CheckRunner
 * checks and environment checks. It then creates a class call and, on success, opens the classroom
 * or attend screen. Each public entry point goes through checkPermissionsThen, whose action shows
 * progress, copies lesson token fields into ClassBasicInfo and starts the call. Start callbacks
 * dismiss progress and show an error dialog except for invalid-cookie codes. The normal and QA
 * failure paths also send status 900003. Only the QA call is kept in classCall, which is what
 * stopCall stops.
 */
package com.allalix.fudaoagora.core.fudao.alert

import com.c.a.a.b.a_2
import com.allalix.base.YxBaseActivity
import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassCallStartErrorCode
import com.allalix.fudao.StatusNotifier
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.api.lesson.LessonApi
import com.allalix.fudao.check.CheckRunner
import com.allalix.fudao.check.DeviceCheckItem
import com.allalix.fudao.check.PermissionCheckItem
import com.allalix.fudao.check.SystemCheckItem
import com.allalix.fudao.v4.classcall.ClassCall
import com.allalix.fudao.exception.ExternalStorageToLowException
import com.allalix.fudao.exception.NotSatisfiedNetWorkException
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.util.EnvironmentChecker
import com.allalix.fudaoagora.ErrorMessageHelper
import com.allalix.fudaoagora.core.attend.FudaoAttendActivity
import com.allalix.fudaoagora.core.fudao.FudaoClassActivity
import com.allalix.hfs.fudao.datasource.ParentBindChecker
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassroomToken
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.ui2.DialogFactory
import com.allalix.ui2.NewDialog
import io.reactivex.rxkotlin.addTo

class FdClassLauncher(private val activity: YxBaseActivity) : IClassLauncher {
    private val lessonApi by lazy {
        a_2.b()
                .a(LessonApi::class.java)
    }
    /**
     * Holds only the call started by startTeacherCall; classroom and attend calls are not stored
     * here.
     */
    private var classCall: ClassCall? = null
    /**
     * Parent path: error text is built with the extra true flag, and unlike enterFudaoClassRoom no
     * status or event is sent on failure.
     */
    private fun enterAttendRoom(lessonToken: ClassroomToken, classInfo: ClassBasicInfo) {
        YxFudao.createAttendClassCall(lessonToken.token)
                .start(60000.toLong(), object : ClassCall.StartCallback {
                    override fun onStartError(callStartError: ClassCallStartError) {
                        activity.dismissProgress()
                        // A JOIN_INVALID_COOKIE failure just closes progress without a dialog.
                        if (callStartError.errorCode != ClassCallStartErrorCode.JOIN_INVALID_COOKIE) {
                            showFailedDialog(ErrorMessageHelper.getErrorMessage(callStartError,true))
                        }
                    }

                    override fun onStartSuccess(roomInfo: JoinRoomResp) {
                        activity.dismissProgress()
                        activity.toast("进入课堂")
                        FudaoAttendActivity.start(activity,roomInfo,classInfo)
                    }

                }).addTo(activity.compositeDisposable())
    }

    private fun enterFudaoClassRoom(lessonToken: ClassroomToken, classInfo: ClassBasicInfo) {
        YxFudao.createNormalClassCall(lessonToken.token)
            .start(60000.toLong(), object : ClassCall.StartCallback {
                override fun onStartError(callStartError: ClassCallStartError) {
                    activity.dismissProgress()
                    if (callStartError.errorCode != ClassCallStartErrorCode.JOIN_INVALID_COOKIE) {
                        showFailedDialog(ErrorMessageHelper.getErrorMessage(callStartError))
                    }
                    // Failure sends 900003 and logs classroom_enter with the error reason as
                    // status; success logs status "0".
                    StatusNotifier.send(900003)
                    EventCollector.instance.trackWithParams(
                        "classroom_enter",
                        mapOf(
                            "status" to callStartError.reason.toString(),
                            "classType" to classInfo.lessonType.title
                        )
                    )
                }

                override fun onStartSuccess(roomInfo: JoinRoomResp) {
                    activity.dismissProgress()
                    activity.toast("进入课堂")
                    FudaoClassActivity.start(activity,roomInfo, classInfo)
                    EventCollector.instance.trackWithParams(
                        "classroom_enter",
                        mapOf("status" to "0", "classType" to classInfo.lessonType.title)
                    )
                }

            }).addTo(activity.compositeDisposable())
    }

    fun enterClassroomAsParent(
            lessonToken: ClassroomToken,
            classInfo: ClassBasicInfo
    ) {
        // isParent true selects the smaller permission set, without camera and audio.
        checkPermissionsThen(true) {
            activity.showProgress("正在进入课堂...",false)
            // Token fields are copied onto classInfo before the call starts, since classInfo is
            // what the attend screen is launched with.
            classInfo.setSubject(lessonToken.lessonSubject)
            classInfo.setLessonName(lessonToken.lessonName)
            classInfo.setLessonToken(lessonToken.token)
            classInfo.setTeacherFamilyName(lessonToken.teacherFamilyName)
            enterAttendRoom(lessonToken,classInfo)
        }
    }

    override fun enterClassroomAsStudent(lessonToken: ClassroomToken, classInfo: ClassBasicInfo) {
        checkPermissionsThen(false) {
            activity.showProgress("正在进入课堂...",false)
            classInfo.setSubject(lessonToken.lessonSubject)
            classInfo.setLessonName(lessonToken.lessonName)
            classInfo.setLessonToken(lessonToken.token)
            classInfo.setTeacherFamilyName(lessonToken.teacherFamilyName)
            enterFudaoClassRoom(lessonToken,classInfo)
        }
    }

    /**
     * 开始通话
     */
    private fun startTeacherCall(teacher: TeacherInfo, dialog: NewDialog) {
        // A new dial replaces any earlier reference, so stopCall only reaches the latest QA call.
        classCall = YxFudao.createQAClassCall(teacher.username)
        // Both outcomes dismiss the caller's dialog; QA_INVALID_COOKIE failures skip the error
        // dialog.
        classCall!!.start(70000, object : ClassCall.StartCallback {
            override fun onStartError(callStartError: ClassCallStartError) {
                dialog.dismiss()
                if (callStartError.errorCode != ClassCallStartErrorCode.QA_INVALID_COOKIE) {
                    showFailedDialog(ErrorMessageHelper.getErrorMessage(callStartError))
                }
                StatusNotifier.send(900003)
            }

            override fun onStartSuccess(roomInfo: JoinRoomResp) {
                dialog.dismiss()
                FudaoClassActivity.start(activity,roomInfo, teacher)
            }

        }).addTo(activity.compositeDisposable())

    }

    /**
     * Same path as the student entry: full permission set and the normal class call.
     */
    override fun enterClassroomAsTeacher(lessonToken: ClassroomToken, classInfo: ClassBasicInfo) {
        checkPermissionsThen(false) {
            activity.showProgress("正在进入课堂...",false)
            classInfo.setSubject(lessonToken.lessonSubject)
            classInfo.setLessonName(lessonToken.lessonName)
            classInfo.setTeacherFamilyName(lessonToken.teacherFamilyName)
            classInfo.setLessonToken(lessonToken.token)
            enterFudaoClassRoom(lessonToken, classInfo)
        }
    }

    /**
     * progressDialog is dismissed in this class only by startTeacherCall's callbacks.
     */
    override fun dial(teacherInfo: TeacherInfo, progressDialog: NewDialog) {
        checkPermissionsThen(false) {
            startTeacherCall(teacherInfo, progressDialog)
        }

    }

    override fun stopCall() {
        // Status 900003 is sent even when no QA call was started.
        classCall?.stop()
        StatusNotifier.send(900003)
    }

    private fun checkPermissionsThen(isParent: Boolean, action: () -> Unit) {
        // If the bind check fails, 900003 is sent and action never runs.
        if (!ParentBindChecker.check(activity)) {
            StatusNotifier.send(900003)
            return
        }
        val permissionCheckItem = if (isParent) {
            PermissionCheckItem(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.READ_PHONE_STATE"
            )
        } else {
            PermissionCheckItem(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.RECORD_AUDIO",
                "android.permission.READ_PHONE_STATE"
            )
        }
        // Inside the block, the two environment checks run before lessonApi.prepare and action, so
        // a throw from either skips action. Only the two exceptions below are caught, each sending
        // 900003 and showing a toast; others propagate.
        CheckRunner.runChecks(listOf(DeviceCheckItem, SystemCheckItem, permissionCheckItem)) {
            try {
                val ramProvider = EnvironmentChecker()
                ramProvider.check()
                ramProvider.check(activity)
                // lessonApi is created lazily on its first use here.
                lessonApi?.prepare(activity)
                action()
            } catch (e: ExternalStorageToLowException) {
                StatusNotifier.send(900003)
                activity.toast("很抱歉，手机内存不足，请先清理内存")
            } catch (e: NotSatisfiedNetWorkException) {
                StatusNotifier.send(900003)
                activity.toast("很抱歉，您的网络环境无法支持良好的在线辅导体验.请使用WIFI或者4G网络.")
            }
        }
    }

    private fun showFailedDialog(message: String) {
        // Empty messages show nothing, so callers can pass whatever ErrorMessageHelper returns.
        if (message.isEmpty()) return
        val dialog = DialogFactory.createA02Dialog(activity) {
            setDialogTitle("提示")
            setContent(message)
            setOkButton("我知道了")
        }
        // Touches outside the dialog do not cancel it.
        dialog.getDialog().setCanceledOnTouchOutside(false)
        dialog.show()
    }
}

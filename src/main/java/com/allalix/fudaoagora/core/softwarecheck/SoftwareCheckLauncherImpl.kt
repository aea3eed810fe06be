/*
 * Takes a software-check lesson to SoftwareCheckActivity through chained steps: enterClassroom
 * enters the lesson, its success handler fetches a classroom token, checkPermission runs
 * permission and environment checks, and joinClassroom starts a normal class call with that token.
 * Each step starts only from the previous step's success callback, so the spinner shown first
 * stays up until a failure branch or the final success dismisses it. Subscriptions go into the
 * activity's composite disposable. Failures become dialogs via showJoinError and showFailedDialog,
 * while an invalid-cookie start error clears the local session and opens login.
 */
package com.allalix.fudaoagora.core.softwarecheck

import android.Manifest
import android.app.AlertDialog
import android.content.Intent

import com.tencent.bugly.crashreport.CrashReport
import com.allalix.base.YxBaseActivity
import com.allalix.base.rxSubscribe
import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassCallStartErrorCode
import com.allalix.fudao.FudaoEvents
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.bussiness.rtlog.RtLogTag
import com.allalix.fudao.check.CheckItem
import com.allalix.fudao.check.CheckItems
import com.allalix.fudao.check.Checker
import com.allalix.fudao.check.PermissionCheckItem
import com.allalix.fudao.v4.classcall.ClassCall
import com.allalix.fudao.exception.ExternalStorageToLowException
import com.allalix.fudao.exception.NotSatisfiedNetWorkException
import com.allalix.fudao.util.EnvironmentChecker
import com.allalix.fudaoagora.ErrorMessageHelper
import com.allalix.fudaoagora.core.supervise.SuperviseInit
import com.allalix.fudaolog.FudaoRTLog
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassroomToken
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SoftwareCheckTimeTableLesson
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource
import com.allalix.hfs.fudao.datasource.subscribeResult
import com.allalix.hfs.fudao.mvp.container.ActivityContainer
import com.allalix.ui2.DialogFactory

import io.reactivex.rxkotlin.addTo

class SoftwareCheckLauncherImpl : ISoftwareCheckLauncher {

    /**
     * Resolved from the DataSourceInjector container on first access, then reused for both the
     * enter and the token request.
     */
    private val classroomDataSource: SoftwareCheckDataSource by lazy {
        DataSourceInjector.getInstance().di.c(SoftwareCheckDataSourceTypeToken(), null)
    }

    /**
     * A thrown error is reported as code -1 and a failed result with its own code, both under base
     * 90000, so failure code 5003 shows ROOM_TIME_ERROR with number 95003.
     */
    fun enterClassroom(classInfo: SoftwareCheckTimeTableLesson, activity: YxBaseActivity) {
        activity.showProgress()
        classroomDataSource.enterClassroom(classInfo.lessonId)
                .subscribeResult(
                        onError = EnterClassroomErrorHandler(this, activity),
                        onFail = {
                            activity.dismissProgress()
                            showJoinError(activity, 90000, it.code)
                        },
                        onSuccess = EnterClassroomSuccessHandler(this, classInfo, activity))
                .addTo(activity.compositeDisposable())
    }


    /**
     * Ignores the enter result and moves on to the token request without dismissing the spinner,
     * which the later steps keep showing.
     */
    private class EnterClassroomSuccessHandler(
            private val outer: SoftwareCheckLauncherImpl,
            private val classInfo: SoftwareCheckTimeTableLesson,
            private val activity: YxBaseActivity) : (Any) -> Unit {
        override fun invoke(result: Any) {
            outer.getClassroomToken(classInfo, activity)
            FudaoRTLog.instance.d(RtLogTag.DEFAULT.tag())
        }

    }


    /**
     * Any thrown error is mapped with code -1, so the dialog carries JOIN_ROOM_ERROR and number
     * 90000 + 9999 = 99999.
     */
    private class EnterClassroomErrorHandler(
            private val outer: SoftwareCheckLauncherImpl,
            private val activity: YxBaseActivity) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            activity.dismissProgress()
            outer.showJoinError(activity, 90000, -1)
        }

    }

    /**
     * Built on the top activity from ActivityContainer, not on a passed activity; it cannot be
     * cancelled, so the relogin button is the only way out.
     */
    private fun showReloginDialog() {
        val who = ActivityContainer.getInstance().topActivity
        AlertDialog.Builder(who)
                .setMessage("登录状态已过期，请重新登录")
                .setPositiveButton("重新登录") { di, _ ->
                    di.dismiss()
                    // The logout request is fired with its result ignored, and the local session
                    // is cleared right after without waiting for it.
                    DataSourceInjector.getInstance().di.c(UserDataSourceTypeToken(), null).logout()
                            .rxSubscribe(onNext = {})
                    clearUserSession()
                    val postcard = com.c.a.a.b.a_2.b().a("/fudao_tool/login")
                    postcard.c(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    postcard.s()
                }
                .setCancelable(false)
                .show()
    }

    /**
     * Drops the network session, the crash-report user id and its sid entry, supervision state and
     * the cached user info, so nothing from the lapsed login remains.
     */
    private fun clearUserSession() {
        //退出登录
        NetConfig.clearCurrentUserSession()
        CrashReport.setUserId("")
        CrashReport.removeUserData(DataSourceInjector.getInstance().di.c(ContextTypeToken(), null), "sid")
        SuperviseInit.release()
        DataSourceInjector.getInstance().di.c(UserInfoCacheTypeToken(), null).clear()
    }

    /**
     * Same mapping as enterClassroom but under base 100000: a thrown error shows 109999 and
     * failure code 5001 shows ROOM_NOT_EXIST with 105001. On success the response becomes a
     * ClassroomToken for the next step.
     */
    private fun getClassroomToken(classInfo: SoftwareCheckTimeTableLesson, activity: YxBaseActivity) {
        val flowable = classroomDataSource.getClassroomToken(classInfo.lessonId)
        flowable.subscribeResult(onError = {
            activity.dismissProgress()
            showJoinError(activity, 100000, -1)
        }, onFail = {
            // http错误
            activity.dismissProgress()
            showJoinError(activity, 100000, it.code)
        }, onSuccess = {
            FudaoRTLog.instance.i(RtLogTag.DEFAULT.tag())
            // 成功的结果
            enterSoftwareCheckClassroom(activity, classInfo, it.toClassroomToken())
        }).addTo(activity.compositeDisposable())
    }

    private fun enterSoftwareCheckClassroom(
            activity: YxBaseActivity,
            info: SoftwareCheckTimeTableLesson,
            token: ClassroomToken) {
        // The basic info is built and the join attempted only after every check has passed.
        checkPermission(activity) {
            // 软件检测
            val basicInfo = ClassBasicInfo(
                    studentId = info.studentId,
                    startTime = info.startTime,
                    endTime = info.endTime
            ).apply {
                // Lesson naming and the join token come from the classroom token, while
                // timetableId reuses the lesson id.
                subject = token.lessonSubject
                lessonName = token.lessonName
                teacherFamilyName = token.teacherFamilyName
                lessonToken = token.token
                timetableId = info.lessonId
            }
            joinClassroom(activity, basicInfo)
        }
    }

    private fun joinClassroom(activity: YxBaseActivity, info: ClassBasicInfo) {
        // The lesson token here is the one fetched in getClassroomToken.
        val disposable = YxFudao.createNormalClassCall(info.lessonToken)
                .start(60000L, object : ClassCall.StartCallback {
                    override fun onStartError(error: ClassCallStartError) {
                        activity.dismissProgress()
                        // An invalid cookie means the login has lapsed, so the user goes through
                        // relogin instead of seeing a message; either way each start error reports
                        // event 900003.
                        if (error.errorCode == ClassCallStartErrorCode.JOIN_INVALID_COOKIE) {
                            showReloginDialog()
                        } else {
                            showFailedDialog(activity, ErrorMessageHelper.getMessage(error))
                        }
                        FudaoEvents.instance.onEvent(900003)
                    }

                    override fun onStartSuccess(roomInfo: JoinRoomResp) {
                        activity.dismissProgress()
                        activity.toast("进入课堂")
                        // Passes both the join response and the basic info to the activity that
                        // runs the check.
                        SoftwareCheckActivity.start(activity, roomInfo, info)
                    }
                })
        disposable.addTo(activity.compositeDisposable())
    }

    private fun showJoinError(activity: YxBaseActivity, base: Int, code: Int) {
        // Codes 5001 to 5006 map to specific room errors; -1 and any other code map to
        // JOIN_ROOM_ERROR. The shown number is base plus code, except -1, which uses base + 9999;
        // e.g. base 90000 with code 404 gives 90404.
        val err = when (code) {
            -1 -> ClassCallStartError(ClassCallStartErrorCode.JOIN_ROOM_ERROR, base + 9999)
            5001 -> ClassCallStartError(ClassCallStartErrorCode.ROOM_NOT_EXIST, base + code)
            5002 -> ClassCallStartError(ClassCallStartErrorCode.ROOM_CLOSED, base + code)
            5003 -> ClassCallStartError(ClassCallStartErrorCode.ROOM_TIME_ERROR, base + code)
            5004 -> ClassCallStartError(ClassCallStartErrorCode.ROOM_STUDENT_BLOCK, base + code)
            5005 -> ClassCallStartError(ClassCallStartErrorCode.ROOM_TEACHER_BLOCK, base + code)
            5006 -> ClassCallStartError(ClassCallStartErrorCode.ROOM_NOT_BIND, base + code)
            else -> ClassCallStartError(ClassCallStartErrorCode.JOIN_ROOM_ERROR, base + code)
        }
        showFailedDialog(activity, ErrorMessageHelper.getMessage(err))
    }

    private fun showFailedDialog(activity: YxBaseActivity, msg: String) {
        // Nothing is shown when ErrorMessageHelper yields no text for the error.
        if (msg.isEmpty()) {
            return
        }
        val newDialog = DialogFactory.createDialogA02(activity) {
            setDialogTitle("提示")
            setContent(msg)
            setOkButton("我知道了")
        }
        // Outside taps must not close it, so the user has to acknowledge with the OK button.
        newDialog.dialog.setCanceledOnTouchOutside(false)
        newDialog.show()
    }

    /**
     * Runs the basic and permission items through Checker, then both environment checks; action
     * runs only if neither environment check throws.
     */
    private fun checkPermission(activity: YxBaseActivity, action: () -> Unit) {
        FudaoEvents.instance.onEvent(900003)
        val permissions = PermissionCheckItem(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE)
        Checker.check(listOf<CheckItem>(CheckItems.BASIC, permissions)) {
            try {
                EnvironmentChecker().apply {
                    check()
                    check(activity)
                }
                action.invoke()
            } catch (t: ExternalStorageToLowException) {
                activity.dismissProgress()
                FudaoEvents.instance.onEvent(900003)
                activity.toast("很抱歉，手机内存不足，请先清理内存")
            } catch (t: NotSatisfiedNetWorkException) {
                activity.dismissProgress()
                FudaoEvents.instance.onEvent(900003)
                activity.toast("很抱歉，您的网络环境无法支持良好的在线辅导体验.请使用WIFI或者4G网络.")
            }
        }
    }

    companion object {
    }
}

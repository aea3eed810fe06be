/*
 * Starts supervising a timetable lesson through a fixed chain: a server permission check, then a
 * supervise-token request, then on-device checks, then starting a supervise class call that opens
 * SuperviseActivity on success. Both server requests go through subscribeHfs, and their
 * disposables, along with the class-call start's, are added to the activity's composite
 * disposable. The progress indicator shown at the start is dismissed on each failure branch and on
 * success. Stage failures are turned into a ClassCallStartError whose code adds a stage base to
 * the server code and are shown in a dialog. An invalid-cookie start error instead clears the
 * session and routes to login.
 */
package com.allalix.fudaoagora.core.supervise

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.github.salomonbrys.kodein.o
import com.tencent.bugly.crashreport.CrashReport
import com.allalix.base.YxBaseActivity
import com.allalix.base.subscribeResult
import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassCallStartErrorCode
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.check.CheckItem
import com.allalix.fudao.check.CheckItems
import com.allalix.fudao.check.PermissionCheckItem
import com.allalix.fudao.check.runChecks
import com.allalix.fudao.v4.classcall.ClassCall
import com.allalix.fudao.exception.ExternalStorageToLowException
import com.allalix.fudao.exception.NotSatisfiedNetWorkException
import com.allalix.fudao.util.PermissionChecker
import com.allalix.fudaoagora.ErrorMessageHelper
import com.allalix.hfs.fudao.datasource.subscribeHfs
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.SuperviseToken
import com.allalix.hfs.fudao.datasource.repositories.entities.toolentity.TimeTableLesson
import com.allalix.hfs.fudao.datasource.repositories.toolre.SuperviseClassroomDataSource
import com.allalix.hfs.fudao.datasource.repositories.toolre.UserDataSource
import com.allalix.hfs.fudao.mvp.container.ActivityContainer
import com.allalix.ui2.DialogFactory
import io.reactivex.rxkotlin.addTo

class SuperviseLauncherImpl : ISuperviseLauncher {

    /**
     * Resolved once per launcher instance, using ClassroomDataSourceKey as the lookup key.
     */
    private val dataSource: SuperviseClassroomDataSource =
            DataSourceInjector.getInstance().a().c(ClassroomDataSourceKey(), null)

    /**
     * Stage bases that are added to the server's sub code in showStartError, e.g. a permission
     * failure with code 1010 yields 91010, and a token request error with no code yields 100000 +
     * 9999 = 109999.
     */
    private val permissionErrorCode = 90000
    private val tokenErrorCode = 100000

    override fun permissionCheck(activity: YxBaseActivity,
                                 info: TimeTableLesson) {
        activity.showProgress("获取权限中...")
        subscribeHfs(dataSource.checkPermission(info.lessonId),
                onError = {
                    activity.dismissProgress()
                    showStartError(activity, permissionErrorCode, -1)
                },
                onFail = {
                    activity.dismissProgress()
                    when (it.code) {
                        // These codes get fixed dialog texts and bypass the ClassCallStartError
                        // mapping.
                        1008 -> //监课人数已达上限
                            showFailedDialog(activity, "抱歉，监课人数已达上限")
                        1004, 1006 -> //没有访问权限
                            showFailedDialog(activity, "抱歉，您没有访问权限")
                        else -> showStartError(activity, permissionErrorCode, it.code)
                    }
                }) {
            // The progress indicator stays visible across the token request; it is dismissed only
            // on a failure branch or in joinClassroom.
            getSuperviseToken(activity, info)
        }.addTo(activity.compositeDisposable())
    }

    private fun showReloginDialog() {
        // The dialog is built on the container's top activity, not on the activity that started
        // the launch.
        val activity = ActivityContainer.getInstance().topActivity
        AlertDialog.Builder(activity)
                .setMessage("登录状态已过期，请重新登录")
                .setPositiveButton("重新登录", { dialog, _ ->
                    dialog.dismiss()
                    // The logout result is ignored, and the local session is cleared right away
                    // without waiting for logout to finish.
                    subscribeResult(DataSourceInjector.getInstance().a().c(UserDataSourceKey(), null).logout()) { }
                    clearUserSession()
                    com.c.a.a.b.a_2.b().a("/fudao_tool/login")
                            .c(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .s()
                })
                .setCancelable(false)
                .show()
    }

    private fun getSuperviseToken(activity: YxBaseActivity, info: TimeTableLesson) {
        // Only reached after the permission check succeeds; on success the token is passed
        // straight on.
        val call = dataSource.getSuperviseToken(info.lessonId)
        subscribeHfs(call,
                onError = {
                    activity.dismissProgress()
                    showStartError(activity, tokenErrorCode, -1)
                },
                onFail = {
                    activity.dismissProgress()
                    showStartError(activity, tokenErrorCode, it.code)
                }) {
            enterSuperviseClassroom(activity, info, it)
        }
                .addTo(activity.compositeDisposable())
    }

    private fun enterSuperviseClassroom(activity: YxBaseActivity, info: TimeTableLesson, token: SuperviseToken) {
        // The token's fields plus the timetable's lessonId become the ClassBasicInfo, and nothing
        // is built unless the device checks pass.
        checkPermission(activity) {
            joinClassroom(activity, ClassBasicInfo().apply {
                subject = token.lessonSubject
                lessonName = token.lessonName
                teacherFamilyName = token.teacherFamilyName
                lessonToken = token.token
                timetableId = info.lessonId
            })

        }
    }

    private fun joinClassroom(activity: YxBaseActivity, info: ClassBasicInfo) {
        activity.dismissProgress()
        activity.toast("进入课堂")
        // The launcher keeps no state of its own, so each call to this method creates a new class
        // call for the token.
        YxFudao.createSuperviseClassCall(info.lessonToken).start(60000, object : ClassCall.StartCallback {
            override fun onStartError(error: ClassCallStartError) {
                activity.dismissProgress()

                // An invalid cookie means the login is stale, so it leads to the re-login dialog
                // rather than an error message.
                if (error.errorCode == ClassCallStartErrorCode.JOIN_INVALID_COOKIE) {
                    showReloginDialog()
                } else {
                    showFailedDialog(activity, ErrorMessageHelper.getErrorMessage(error, true, true))
                }
            }

            override fun onStartSuccess(roomInfo: JoinRoomResp) {
                activity.dismissProgress()
                activity.toast("进入课堂")
                // SuperviseActivity receives both the server's room response and the lesson info
                // built from the token.
                SuperviseActivity.start(activity, roomInfo, info)
            }
        }).addTo(activity.compositeDisposable())
    }

    private fun checkPermission(activity: YxBaseActivity, action: () -> Unit) {
        // Storage, network-state and phone-state permissions are requested together with the
        // CheckItems entries.
        val checkItems = listOf<CheckItem>(CheckItems,
                PermissionCheckItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE))

        runChecks(checkItems) {
            try {
                val permissionChecker = PermissionChecker()
                permissionChecker.checkStorage()
                permissionChecker.checkNetwork(activity)
                // The action runs inside the try, so either exception thrown synchronously while
                // joining would also end in the toasts below.
                action()
            } catch (e: ExternalStorageToLowException) {
                // A failed device check ends the chain with a toast only; no dialog is shown.
                activity.dismissProgress()
                activity.toast("很抱歉，手机内存不足，请先清理内存")
            } catch (e: NotSatisfiedNetWorkException) {
                activity.dismissProgress()
                activity.toast("很抱歉，您的网络环境无法支持良好的在线辅导体验.请使用WIFI或者4G网络.")
            }
        }
    }

    private fun showFailedDialog(activity: YxBaseActivity, msg: String) {
        // An empty message, for example from ErrorMessageHelper, means no dialog at all, even
        // though the progress was already dismissed.
        if (msg.isEmpty()) {
            return
        }

        val dialog = DialogFactory.createDialogA02(activity) {
            setDialogTitle("提示")
            setContent(msg)
            setOkButton("我知道了")
        }
        // Touches outside the dialog do not close it.
        dialog.dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }


    private fun showStartError(activity: YxBaseActivity, mainCode: Int, subCode: Int) {
        val error: ClassCallStartError
        // A subCode of -1 marks a request error that carried no server code.
        error = if (subCode != -1) {
            when (subCode) {
                // Codes 5001 to 5006 map to specific room errors; e.g. a token failure with 5002
                // gives ROOM_CLOSED with code 105002.
                5001 -> {
                    ClassCallStartError(ClassCallStartErrorCode.ROOM_NOT_EXIST, mainCode + subCode)
                }
                5002 -> {
                    ClassCallStartError(ClassCallStartErrorCode.ROOM_CLOSED, mainCode + subCode)
                }
                5003 -> {
                    ClassCallStartError(ClassCallStartErrorCode.ROOM_TIME_ERROR, mainCode + subCode)
                }
                5004 -> {
                    ClassCallStartError(ClassCallStartErrorCode.ROOM_STUDENT_BLOCK, mainCode + subCode)
                }
                5005 -> {
                    ClassCallStartError(ClassCallStartErrorCode.ROOM_TEACHER_BLOCK, mainCode + subCode)
                }
                5006 -> {// 教室未绑定
                    ClassCallStartError(ClassCallStartErrorCode.ROOM_NOT_BIND, mainCode + subCode)
                }
                else -> {
                    // Any other server code is reported as a generic join error, still carrying
                    // the combined code.
                    ClassCallStartError(ClassCallStartErrorCode.JOIN_ROOM_ERROR, mainCode + subCode)
                }
            }
        } else {
            // With no server code, 9999 stands in as the sub code.
            ClassCallStartError(ClassCallStartErrorCode.JOIN_ROOM_ERROR, mainCode + 9999)
        }

        showFailedDialog(activity, ErrorMessageHelper.getErrorMessage(error, true, true))
    }

    private fun clearUserSession() {
        // Network config, crash-report identity ("sid" user data), supervise resources and the
        // cached user info are all reset before the login screen opens.
        NetConfig.reset()
        CrashReport.setUserId("")
        CrashReport.removeUserData(DataSourceInjector.getInstance().a().c(ContextKey(), null), "sid")

        SuperviseInit.release()
        DataSourceInjector.getInstance().a().c(UserInfoCacheKey(), null).clear()
    }

    /**
     * Empty subclasses that serve only as the lookup keys passed to the injector calls above, one
     * per dependency type.
     */
    class ClassroomDataSourceKey : o<SuperviseClassroomDataSource>()

    class ContextKey : o<Context>()

    class UserInfoCacheKey : o<UserInfoCache>()

    class UserDataSourceKey : o<UserDataSource>()
}

/*
 * Shows the classroom's modal dialogs for leaving, a token about to expire and being kicked out,
 * keeping each in its own field so every show call can check what is already open. Together the
 * checks set a priority: the token dialog yields only to itself and closes the others, the
 * kicked-out dialog yields to the token one and closes the leave dialog, and the leave dialog
 * yields to all three. Every dialog is built the same way and cannot be cancelled by back or an
 * outside touch. The kicked-out button clears the session, logs out and opens login before running
 * the caller's action.
 */
package com.allalix.fudaoagora.core.supervise

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import com.c.a.a.b.a_2
import com.github.salomonbrys.kodein.o
import com.tencent.bugly.crashreport.CrashReport
import com.allalix.base.YxBaseActivity
import com.allalix.fudao.api.fudaotool.FudaoToolApi
import com.allalix.fudaoagora.core.fudao.alert.IClassroomDialogHelper
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.ui2.DialogFactory
import com.allalix.ui2.DialogViewA02
import com.allalix.ui2.NewDialog

class SuperviseClassroomDialogHelper(private val activity: YxBaseActivity) : IClassroomDialogHelper {

    private var kickedOutDialog: NewDialog? = null
    private var classroomDialog: NewDialog? = null
    private var commonDialog: NewDialog? = null

    /**
     * Resolved on the first read of fudaoToolApi, so the lookup runs only when the kicked-out
     * button is pressed.
     */
    private val fudaoToolApiLazy = lazy { a_2.b().a<FudaoToolApi>(FudaoToolApi::class.java) }
    /**
     * Lowest priority: if any of the three dialogs is showing, nothing is shown, so a second leave
     * request while one is open is dropped.
     */
    override fun showLeaveDialog(title: String, content: String, sureAction: () -> Unit, cancelAction: () -> Unit) {
        if (commonDialog?.dialog?.isShowing == true) {
            return
        }
        if (kickedOutDialog?.dialog?.isShowing == true) {
            return
        }
        if (classroomDialog?.dialog?.isShowing == true) {
            return
        }
        classroomDialog = createDialog(title, content, "退出课堂", sureAction)
        classroomDialog?.show()
    }

    /**
     * Highest priority: only another open token dialog stops it, and an open kicked-out or leave
     * dialog is dismissed first so this one replaces it.
     */
    override fun showTokenWillExpiredDialog(title: String, content: String, sureBtn: String, sureAction: () -> Unit) {
        if (commonDialog?.dialog?.isShowing == true) {
            return
        }
        if (kickedOutDialog?.dialog?.isShowing == true) {
            kickedOutDialog?.dismiss()
        }
        if (classroomDialog?.dialog?.isShowing == true) {
            classroomDialog?.dismiss()
        }
        commonDialog = createDialog(title, content, sureBtn, sureAction)
        commonDialog?.show()
    }

    /**
     * Links the content view to the dialog from DialogFactory via setDialog, and turns off both
     * cancel paths so the OK button is the only way to close it.
     */
    private fun createDialog(title: String, content: String, sureBtn: String, sureAction: () -> Unit): NewDialog? {
        val dialog = DialogViewA02(activity)
        dialog.setContent(content)
        dialog.setDialogTitle(title)
        dialog.setOkButton(sureBtn, true) {
            sureAction()
        }
        val newDialog = DialogFactory.create(activity, dialog)
        dialog.setDialog(newDialog.dialog)
        newDialog.dialog.setCancelable(false)
        newDialog.dialog.setCanceledOnTouchOutside(false)
        return newDialog
    }

    /**
     * Middle priority: blocked by an open token or kicked-out dialog, but it closes an open leave
     * dialog.
     */
    override fun showKickedOutDialog(sureAction: () -> Unit, cancelAction: () -> Unit) {
        if (commonDialog?.dialog?.isShowing == true) {
            return
        }
        if (kickedOutDialog?.dialog?.isShowing == true) {
            return
        }
        if (classroomDialog?.dialog?.isShowing == true) {
            classroomDialog?.dismiss()
        }
        kickedOutDialog = createKickedOutDialog(sureAction, cancelAction)
        kickedOutDialog?.show()
    }

    /**
     * The text and button label are fixed here, and the button runs navigateToLogin before
     * sureAction, so the session is already cleared when the caller's action runs.
     */
    private fun createKickedOutDialog(sureAction: () -> Unit, cancelAction: () -> Unit): NewDialog {
        val dialog = DialogViewA02(activity)
        dialog.setContent("其他设备登录了您的账号，请重新登录，如不是本人操作需及时修改密码")
        dialog.setDialogTitle("提示")
        dialog.setOkButton("退出登录", true) {
            navigateToLogin()
            sureAction()
        }
        val newDialog = DialogFactory.create(activity, dialog)
        dialog.setDialog(newDialog.dialog)
        newDialog.dialog.setCancelable(false)
        newDialog.dialog.setCanceledOnTouchOutside(false)
        return newDialog
    }

    /**
     * Clears the NetConfig credentials, the crash-report user id and its "sid" entry, calls
     * SuperviseInit.release, then empties the user info cache.
     */
    private fun clearUserSession() {
        // 清除 userName、passWord、sid
        NetConfig.Companion.clearUserInfo()
        // 清除 用户id
        CrashReport.setUserId("")
        // The Context that removeUserData needs is resolved from the DataSourceInjector container.
        CrashReport.removeUserData(DataSourceInjector.kodein().a().c(object : o<Context>() {}, null), "sid")
        SuperviseInit.release()
        // 清除本地缓存
        DataSourceInjector.kodein().a().c(object : o<UserInfoCache>() {}, null).clear()
    }

    @SuppressLint("WrongConstant")
    private fun navigateToLogin() {
        // Local session data is cleared before the logout call and navigation.
        clearUserSession()
        fudaoToolApi.logout()
        // NEW_TASK with CLEAR_TASK starts login in a fresh task and removes the current one, so
        // back cannot return to the classroom.
        a_2.b().a("/fudao_tool/login")
                .c(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).s()
    }

    /**
     * Reads through the lazy, so every access reuses one instance.
     */
    private val fudaoToolApi: FudaoToolApi
        get() = fudaoToolApiLazy.value


    private class CreateDialogSureListener(val sureAction: () -> Unit) : (Dialog) -> Unit {

        override fun invoke(it: Dialog) {
            sureAction()
        }

    }

    private class CreateDialogCancelListener(val cancelAction: () -> Unit) : (Dialog) -> Unit {

        override fun invoke(it: Dialog) {
            cancelAction()
        }

    }

}

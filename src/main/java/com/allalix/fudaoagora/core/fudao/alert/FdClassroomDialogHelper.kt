/*
 * Shows the classroom's blocking alert dialogs, one at a time, ranked: the token-expiry dialog
 * outranks the kicked-out dialog, which outranks the leave dialog. Each show method returns if an
 * equal or higher dialog is showing, dismisses lower ones, then builds and stores its own. The
 * kicked-out button also logs out and opens a login screen before running the caller's action.
 */
package com.allalix.fudaoagora.core.fudao.alert

import android.annotation.SuppressLint
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.YxBaseActivity
import com.allalix.fudao.bussiness.users.UserSessionManager
import com.allalix.fudaoagora.FudaoApiImpl
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.ui2.DialogFactory
import com.allalix.ui2.DialogViewA02
import com.allalix.ui2.NewDialog
import org.kodein.di.direct
import org.kodein.di.generic.instance

class FdClassroomDialogHelper(private val activity: YxBaseActivity) : IClassroomDialogHelper {
    /**
     * Each field keeps the last dialog built for its kind; only isShowing is read, so a dismissed
     * instance stays harmless until the next show replaces it.
     */
    private var exitClassroomDialog: NewDialog? = null
    private var customDialog: NewDialog? = null
    private var kickedOutDialog: NewDialog? = null


    /**
     * The single button runs sureAction; back press and touches outside do not dismiss the dialog.
     */
    private fun createDialog(title: String, content: String, sureBtn: String, sureAction: () -> Unit): NewDialog {
        val view = DialogViewA02(activity)
        view.content = content
        view.dialogTitle = title
        view.setOkButton(sureBtn, true){
            sureAction()
        }
        val dialog = DialogFactory.create(activity, view)
        view.dialog = dialog.dialog
        dialog.dialog.setCancelable(false)
        dialog.dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun showLeaveDialog(title: String, content: String, sureAction: () -> Unit, cancelAction: () -> Unit) {
        // 如果有在显示的，优先级高
        if (customDialog?.dialog?.isShowing == true) return
        if (kickedOutDialog?.dialog?.isShowing == true) return
        if (exitClassroomDialog?.dialog?.isShowing == true) return
        // Reached only when no dialog of any kind is visible, so a second leave request while one
        // is open is dropped rather than stacked.
        exitClassroomDialog = createDialog(title, content, "退出课堂") {sureAction()}
        exitClassroomDialog?.show()
    }

    override fun showTokenWillExpiredDialog(title: String, content: String, sureBtn: String, sureAction: () -> Unit) {
        if (customDialog?.dialog?.isShowing == true) return
        // Token expiry closes lower dialogs instead of waiting; while one token dialog shows,
        // later calls are ignored, keeping the first title and action.
        if (kickedOutDialog?.dialog?.isShowing == true) kickedOutDialog?.dismiss()
        if (exitClassroomDialog?.dialog?.isShowing == true) exitClassroomDialog?.dismiss()
        customDialog = createDialog(title, content, sureBtn) { sureAction() }
        customDialog?.show()
    }

    private fun createKickedOutDialog(sureAction: () -> Unit, cancelAction: () -> Unit): NewDialog {
        val view = DialogViewA02(activity)
        view.content = "其他设备登录了您的账号，请重新登录，如不是本人操作需及时修改密码"
        view.dialogTitle = "提示"
        // Logout and navigation run first, so sureAction runs after the session is cleared.
        view.setOkButton("退出登录", true){
            logoutAndNavigate()
            sureAction()
        }
        val dialog = DialogFactory.create(activity, view)
        view.dialog = dialog.dialog
        dialog.dialog.setCancelable(false)
        dialog.dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun showKickedOutDialog(sureAction: () -> Unit, cancelAction: () -> Unit) {
        if (customDialog?.dialog?.isShowing == true) return
        if (kickedOutDialog?.dialog?.isShowing == true) return
        // The kicked-out dialog yields only to a token dialog or an existing kicked-out one; a
        // visible leave dialog is closed.
        if (exitClassroomDialog?.dialog?.isShowing == true) exitClassroomDialog?.dismiss()
        kickedOutDialog = createKickedOutDialog(sureAction, cancelAction)
        kickedOutDialog?.show()
    }


    @SuppressLint("WrongConstant")
    private fun logoutAndNavigate() {
        UserSessionManager.instance.logout()

        // On phones the main activity opens with the flags, then a user screen chosen by whether
        // UserInfoCache still reports a login after logout; on pads only the pad user screen
        // opens.
        if (!FudaoApiImpl.isPad) {
            val userInfoCache = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()
            if (userInfoCache.isLoggedIn()) {
                ARouter.getInstance().build("/fd_main/mainActivity")
                        .also { postcard -> postcard.withFlags(0x10008000) }
                        .navigation()

                ARouter.getInstance().build("/fd_user/huixueUserActivity")
                        .navigation()
            } else {
                ARouter.getInstance().build("/fd_main/mainActivity")
                        .also { postcard -> postcard.withFlags(0x10008000) }
                        .navigation()

                ARouter.getInstance().build("/fd_user/phoneUserActivity")
                        .navigation()
            }
        } else {
            ARouter.getInstance().build("/fd_user/padUserActivity")
                    .also { postcard -> postcard.withFlags(0x10008000) }
                    .navigation()

        }
    }


}

/*
 * Shows blocking alert dialogs one at a time, ranked: the token-expiry dialog outranks the
 * kicked-out dialog, which outranks the leave dialog. Each show method returns if an equal or
 * higher dialog is showing, dismisses lower ones, then builds and stores its own. Unlike
 * FdClassroomDialogHelper, the kicked-out button only runs the caller's action, with no logout or
 * navigation here.
 */
package com.allalix.fudaoagora.core.fudao.alert

import com.allalix.base.YxBaseActivity
import com.allalix.ui2.DialogFactory
import com.allalix.ui2.DialogViewA02
import com.allalix.ui2.NewDialog

class HfsClassroomDialogHelper(private val activity: YxBaseActivity) : IClassroomDialogHelper {
    private var sideListenDialog: NewDialog? = null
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
        if (sideListenDialog?.dialog?.isShowing == true) return
        // Reached only when nothing is visible, so repeated leave requests do not stack.
        sideListenDialog = createDialog(title, content, "退出旁听") {sureAction()}
        sideListenDialog?.show()
    }

    override fun showTokenWillExpiredDialog(title: String, content: String, sureBtn: String, sureAction: () -> Unit) {
        if (customDialog?.dialog?.isShowing == true) return
        // Token expiry closes lower dialogs rather than waiting; a second token request while one
        // shows is dropped, keeping the first action.
        if (kickedOutDialog?.dialog?.isShowing == true) kickedOutDialog?.dismiss()
        if (sideListenDialog?.dialog?.isShowing == true) sideListenDialog?.dismiss()
        customDialog = createDialog(title, content, sureBtn) { sureAction() }
        customDialog?.show()
    }

    private fun createKickedOutDialog(sureAction: () -> Unit, cancelAction: () -> Unit): NewDialog {
        val view = DialogViewA02(activity)
        view.content = "其他设备登录了您的账号，请退出旁听重新进入，如不是本人操作需及时修改密码"
        view.dialogTitle = "提示"
        view.setOkButton("退出旁听", true){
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
        // A showing leave dialog is closed; this dialog yields only to a token dialog or an
        // existing kicked-out one.
        if (sideListenDialog?.dialog?.isShowing == true) sideListenDialog?.dismiss()
        kickedOutDialog = createKickedOutDialog(sureAction, cancelAction)
        kickedOutDialog?.show()
    }
}

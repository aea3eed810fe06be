/*
 * Hosts global alerts as a separate Activity and picks one of two dialogs from the type extra. The
 * companion start keeps the finish callback in a static field, and onDestroy invokes it. Because
 * start uses CLEAR_TOP and SINGLE_TOP, a running instance receives onNewIntent and re-runs
 * handleIntent instead of stacking a new one. The re-login dialog takes priority: an
 * acknowledgement request is ignored while it shows. A repeated request of the same type dismisses
 * the old dialog before showing the new one.
 */
package com.allalix.fudao

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.bussiness.users.UserSessionManager
import com.allalix.fudaoagora.FudaoApiImpl
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.yxdnaui.AfdDialog
import com.allalix.yxdnaui.showDialogView1b

/**
 * 以单独 Activity 的方式显示全局弹窗
 */
class GlobalAlertActivity : BaseActivity() {
    private var reLoginDialog: AfdDialog? = null
    private var knowDialog: AfdDialog? = null

    /**
     * Its only button finishes the Activity, which ends the alert and triggers the finish
     * callback.
     */
    private fun createKnowDialog(title: String?, content: String?): AfdDialog {
        return showDialogView1b(this) {
            setDialogTitle(title)
            setContent(content)
            setPositiveButton("知道了") {
                finish()
            }
        }
    }

    private fun createReLoginDialog(title: String, content: String): AfdDialog {
        return showDialogView1b(this) {
            setDialogTitle(title)
            setContent(content)
            setPositiveButton("重新登录") {
                finish()
                goToLogin()
            }
        }.also {
            // Making it non-cancelable means the button is the only way out, and that button
            // always finishes the Activity and logs the user out.
            it.dialog.setCancelable(false)
        }
    }

    @SuppressLint("WrongConstant")
    internal fun goToLogin() {
        // The session is cleared before navigating. On phones the task is cleared down to the main
        // activity and the phone login page is opened on top. On pads the task is cleared straight
        // to the pad login page.
        UserSessionManager.instance.logout()
        if (!FudaoApiImpl.isPad) {
            ARouter.getInstance().build("/fd_main/mainActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation()
            ARouter.getInstance().build("/fd_user/phoneUserActivity").navigation()
        } else {
            ARouter.getInstance().build("/fd_user/padUserActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { handleIntent(it) }
    }

    private fun handleIntent(intent: Intent) {
        // A missing type defaults to -1, which matches neither constant, so no dialog is shown.
        val type = intent.getIntExtra("type", -1)
        val title = intent.getStringExtra("title")
        val content = intent.getStringExtra("content")
        when (type) {
            typeReLogin -> showReLoginDialog(title, content)
            typeKnown -> showKnowDialog(title, content)
        }
    }

    private fun showKnowDialog(title: String, content: String) {
        // Only this check holds back a lower-priority dialog behind an open re-login dialog.
        if (reLoginDialog?.dialog?.isShowing == true) {
            return
        }
        if (knowDialog?.dialog?.isShowing == true) {
            knowDialog?.dismiss()
        }
        knowDialog = createKnowDialog(title, content)
        knowDialog?.show()
    }

    private fun showReLoginDialog(title: String, content: String) {
        if (reLoginDialog?.dialog?.isShowing == true) {
            reLoginDialog?.dismiss()
        }
        reLoginDialog = createReLoginDialog(title, content)
        reLoginDialog?.show()
    }

    override fun finish() {
        super.finish()
        // Passing 0, 0 removes the exit animation so the alert disappears without a transition.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback is static and shared by all instances; it is the one stored by the most
        // recent start call.
        onActivityFinished?.invoke()
    }

    companion object {
        const val typeReLogin = 1001
        const val typeKnown = 1002
        private var onActivityFinished: (() -> Unit)? = null
        fun start(context: Context, type: Int, title: String, content: String, onFinished: (() -> Unit)?) {
            // A later start replaces this callback, so an earlier caller's callback is no longer
            // invoked.
            onActivityFinished = onFinished
            val intent = Intent(context, GlobalAlertActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            intent.putExtra("content", content)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

}

/*
 * Configures a confirm dialog around the supplied view. Confirming sets exit code 3004, logs a
 * click event with the current session id, leaves the classroom, stores a preference flag and logs
 * the UI switch. Cancelling only dismisses the dialog.
 */
package com.allalix.fudaoagora.corev4.fudao

import android.view.View
import android.widget.TextView
import com.quabetra.ResourceIds
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudaoagora.corev4.RtcRtmLogger
import com.allalix.fudaoagora.corev4.newui.view.ClassDialogView

internal class SwitchVersionDialogBuilder(
    private val activity: FudaoActivity,
    private val view: View
) : (ClassDialogView) -> Unit {
    override fun invoke(dialog: ClassDialogView) {
        dialog.setContentView(view)
        dialog.setTitle("提示")
        // The supplied view must contain TextViews with the cancelBtn and okBtn ids. A missing or
        // differently typed view makes these casts throw.
        val cancel = dialog.findViewById<View>(ResourceIds.cancelBtn) as TextView
        cancel.text = "取消"
        val ok = dialog.findViewById<View>(ResourceIds.okBtn) as TextView
        ok.text = "确定"

        dialog.onOk {
            activity.exitCode = 3004
            // The !! throws if no session was published. OnCreateAction publishes one only when a
            // join-room response exists.
            val classSession = ClassSessionHolder.instance.getSession()!!
            BossLogCollector.instance.logModuleEvent(
                "sz_skjm_szxbj_click",
                "sz",
                classSession.roomInfo.sessionId.toString()
            )
            activity.leaveFudao()
            activity.preferences.putBoolean("key_new_ui_entrance", true)
            RtcRtmLogger.instance.logSwitchUiVersion()
        }
        // Cancel just dismisses the underlying dialog and leaves the exit code and preferences
        // unchanged.
        dialog.onCancel { dialog.dialog.dismiss() }
    }
}

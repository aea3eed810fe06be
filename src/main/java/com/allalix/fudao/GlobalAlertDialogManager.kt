/*
 * Gates GlobalAlertActivity so that only one kick-out alert is launched at a time, and suppresses
 * it when the switch is off or a specific request code is set.
 */
package com.allalix.fudao

import com.allalix.base.YxBaseActivity

/**
 * 全局弹窗状态管理[kickoutShowing], show dialog activity的同时并没有直接去监听processLiftCycle,
 * 仅仅在Activity onDestroy的时候通过[GlobalAlertActivity.onActivityFinished]把 [kickoutShowing] state 再置为false
 */
object GlobalAlertDialogManager {
    /**
     * 弹窗开关
     */
    private var enabled = true
    /**
     * 当前是否正在显示一次性互踢弹窗
     */
    private var kickoutShowing = false

    fun setEnabled(enabled: Boolean) {
        GlobalAlertDialogManager.enabled = enabled
    }

    fun showNewKickoutDialog(activity: YxBaseActivity, title: String, content: String) {
        //特定请求码下不显示该弹窗
        if (RequestCodeHolder.INSTANCE.getCode() == 900002) {
            return
        }
        when {
            // When the switch is disabled or an alert is already showing, the request is dropped
            // rather than queued.
            enabled.not() -> {
            }
            kickoutShowing -> {
            }
            else -> {
                kickoutShowing = true
                // The value 1001 equals GlobalAlertActivity.typeReLogin, so this opens the
                // non-cancelable re-login dialog.
                GlobalAlertActivity.start(activity, 1001, title, content) {
                    kickoutShowing = false
                }
            }
        }
    }
}

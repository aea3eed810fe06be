/*
 * Turns a failed class-entry or Q&A call into the message shown to the user. A single `when` on
 * the error code picks the text. The `isLegacyClass` and `isMonitor` flags only change the wording
 * for a few codes. For network, join, call and unknown failures, the error's reason is spliced
 * into the message. The method keeps no state, and both flags default to false, so callers can
 * pass just the error.
 */
package com.allalix.fudaoagora.corev3

import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassCallStartErrorCode

/**
 * 将进入课堂 / 答疑呼叫失败的错误码转换为提示文案
 */
object ClassCallStartErrorMessages {
    fun toUserMessage(
        error: ClassCallStartError,
        isLegacyClass: Boolean = false,
        isMonitor: Boolean = false
    ): String {
        // Several codes share one branch and so get the same text. Any code not listed falls to
        // `else`, which gives the generic join-failure message with the reason.
        return when (error.errorCode) {
            ClassCallStartErrorCode.NETWORK_ERROR ->
                "网络异常（${error.reason}），请稍后重试"
            ClassCallStartErrorCode.JOIN_ROOM_ERROR,
            ClassCallStartErrorCode.RTM_TOKEN_ERROR,
            ClassCallStartErrorCode.RTM_LOGIN_ERROR ->
                "进入课堂失败（${error.reason}），请稍后重试"

            // 校验
            ClassCallStartErrorCode.NOT_AGORA_ERROR -> if (isLegacyClass) {
                "该课堂是旧上课系统的课，不可以旁听"
            } else {
                "该课堂是旧系统课堂，进入新系统课堂您需要联系您的学管师"
            }
            // Only `isMonitor` matters here: true gives the monitoring wording, false the
            // sitting-in wording, and `isLegacyClass` is ignored.
            ClassCallStartErrorCode.ROOM_NOT_CREATE -> if (isMonitor) {
                "该课还未开始，不可以监课哦"
            } else {
                "该课还未开始，不可以旁听哦"
            }
            ClassCallStartErrorCode.ROOM_NOT_EXIST ->
                "该课不存在，请刷新课程表重试"
            // Example: `isLegacyClass` = true with `isMonitor` = false gives the "cannot sit in"
            // text, with no reason. `isLegacyClass` = false gives one text that includes the
            // reason, whatever `isMonitor` is.
            ClassCallStartErrorCode.ROOM_CLOSED -> if (isLegacyClass) {
                if (isMonitor) {
                    "该课已下课，不能监课"
                } else {
                    "该课已下课，不能旁听"
                }
            } else {
                "该课已结束（${error.reason}），不可以再次进入该课"
            }
            ClassCallStartErrorCode.ROOM_TIME_ERROR ->
                "不在上课时间内，不可以进入课堂"
            ClassCallStartErrorCode.ROOM_STUDENT_BLOCK ->
                "您的账户被禁用，不能进入课堂，请联系您的跟进人"
            ClassCallStartErrorCode.ROOM_TEACHER_BLOCK ->
                "师账户被禁用，本节课不能进入课堂，请联系您的跟进人"
            ClassCallStartErrorCode.ROOM_NOT_BIND ->
                "您还未和对方绑定上课关系，请联系学生跟进人绑定关系"

            // 答疑
            ClassCallStartErrorCode.QA_ALREADY_BOUND ->
                "您已在老师名下排课，请在课表上课"
            ClassCallStartErrorCode.QA_DOU_NOT_ENOUGH ->
                "您的答疑豆不足，不能发起答疑"
            ClassCallStartErrorCode.QA_SESSION_CONFLICT ->
                "老师即将上课，请更换老师答疑"
            ClassCallStartErrorCode.QA_STUDENT_BLOCK ->
                "您的账户被禁用，不能发起答疑，请联系您的跟进人"
            ClassCallStartErrorCode.QA_TEACHER_BLOCK ->
                "老师账户被禁用，请更换老师答疑"

            // Both call-check failure codes show the reason in brackets, so the user sees why the
            // Q&A start failed.
            ClassCallStartErrorCode.CHECK_CALL_ERROR,
            ClassCallStartErrorCode.CALLER_OTHER_ERROR ->
                "发起答疑失败（${error.reason}），请稍后重试"
            ClassCallStartErrorCode.CALLER_USER_NOT_RESPONDING ->
                "老师不在线，请更换老师答疑（${error.reason}）"
            ClassCallStartErrorCode.CALLER_EXPIRE ->
                "老师无应答，请更换老师答疑"
            ClassCallStartErrorCode.CALLER_USER_REFUSED ->
                "老师拒绝了您的答疑，请更换老师答疑"
            ClassCallStartErrorCode.CREATE_CLASS_ERROR,
            ClassCallStartErrorCode.CALLED_OTHER_ERROR ->
                "接收答疑失败（${error.reason}），请让学生重新发起答疑"
            ClassCallStartErrorCode.CALLED_USER_CANCELED ->
                "学生取消了答疑"
            // Only this code yields an empty string, which is how a caller can tell that nothing
            // should be displayed.
            ClassCallStartErrorCode.CALLED_EXPRIE ->
                // 静默，不展示提示
                ""
            ClassCallStartErrorCode.START_TIMEOUT ->
                "进入课堂超时，请稍后重试"

            else -> "进入课堂失败（${error.reason}），请稍后重试"
        }
    }
}

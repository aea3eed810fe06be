/*
 * Maps a failure to start a class call to a Chinese message for the user, based on its error code.
 * The mapping is one stateless function. It can put the error's reason text into the message. Two
 * flags choose between versions of the message for old-system classes and for monitoring. Any code
 * not listed falls back to a general "entering class failed" message that includes the reason.
 */
package com.allalix.fudaoagora.corev4

import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassCallStartErrorCode

/**
 * 异常Code转文案
 */
object ClassCallErrorFormatter {

    /**
     * isOldClass changes only NOT_AGORA_ERROR and ROOM_CLOSED. isMonitor changes ROOM_NOT_CREATE,
     * and changes ROOM_CLOSED only when isOldClass is also true.
     */
    fun format(error: ClassCallStartError, isOldClass: Boolean = false, isMonitor: Boolean = false): String {
        return when (error.errorCode) {
            ClassCallStartErrorCode.NETWORK_ERROR -> {
                "网络异常（${error.reason}），请稍后重试"
            }
            // The RTM login, RTM token and join-room failures share one message that shows the
            // reason.
            ClassCallStartErrorCode.RTM_LOGIN_ERROR,
            ClassCallStartErrorCode.RTM_TOKEN_ERROR,
            ClassCallStartErrorCode.JOIN_ROOM_ERROR -> {
                "进入课堂失败（${error.reason}），请稍后重试"
            }
            ClassCallStartErrorCode.NOT_AGORA_ERROR -> {
                if (isOldClass) {
                    "该课堂是旧上课系统的课，不可以旁听"
                } else {
                    "该课堂是旧系统课堂，进入新系统课堂您需要联系您的学管师"
                }
            }
            ClassCallStartErrorCode.ROOM_NOT_CREATE -> {
                if (isMonitor) {
                    "该课还未开始，不可以监课哦"
                } else {
                    "该课还未开始，不可以旁听哦"
                }
            }
            ClassCallStartErrorCode.ROOM_NOT_EXIST -> {
                "该课不存在，请刷新课程表重试"
            }
            // Example: ROOM_CLOSED with isOldClass=false ignores isMonitor and shows the ended
            // message with the reason. With isOldClass=true and isMonitor=true it gives the
            // "cannot monitor" wording.
            ClassCallStartErrorCode.ROOM_CLOSED -> {
                if (isOldClass) {
                    if (isMonitor) {
                        "该课已下课，不能监课"
                    } else {
                        "该课已下课，不能旁听"
                    }
                } else {
                    "该课已结束（${error.reason}），不可以再次进入该课"
                }
            }
            ClassCallStartErrorCode.ROOM_TIME_ERROR -> {
                "不在上课时间内，不可以进入课堂"
            }
            ClassCallStartErrorCode.ROOM_STUDENT_BLOCK -> {
                "您的账户被禁用，不能进入课堂，请联系您的跟进人"
            }
            ClassCallStartErrorCode.ROOM_TEACHER_BLOCK -> {
                "师账户被禁用，本节课不能进入课堂，请联系您的跟进人"
            }
            ClassCallStartErrorCode.ROOM_NOT_BIND -> {
                "您还未和对方绑定上课关系，请联系学生跟进人绑定关系"
            }
            ClassCallStartErrorCode.QA_ALREADY_BOUND -> {
                "您已在老师名下排课，请在课表上课"
            }
            ClassCallStartErrorCode.QA_STUDENT_BLOCK -> {
                "您的账户被禁用，不能发起答疑，请联系您的跟进人"
            }
            ClassCallStartErrorCode.QA_TEACHER_BLOCK -> {
                "老师账户被禁用，请更换老师答疑"
            }
            ClassCallStartErrorCode.QA_SESSION_CONFLICT -> {
                "老师即将上课，请更换老师答疑"
            }
            ClassCallStartErrorCode.QA_DOU_NOT_ENOUGH -> {
                "您的答疑豆不足，不能发起答疑"
            }
            // Failures on the starting side of a Q&A call tell the user that starting the Q&A
            // failed.
            ClassCallStartErrorCode.CHECK_CALL_ERROR, ClassCallStartErrorCode.CALLER_OTHER_ERROR -> {
                "发起答疑失败（${error.reason}），请稍后重试"
            }
            ClassCallStartErrorCode.CALLER_USER_NOT_RESPONDING -> {
                "老师不在线，请更换老师答疑（${error.reason}）"
            }
            ClassCallStartErrorCode.CALLER_EXPIRE -> {
                "老师无应答，请更换老师答疑"
            }
            ClassCallStartErrorCode.CALLER_USER_REFUSED -> {
                "老师拒绝了您的答疑，请更换老师答疑"
            }
            // Failures on the receiving side tell the user that accepting the Q&A failed and ask
            // them to have the student start it again.
            ClassCallStartErrorCode.CREATE_CLASS_ERROR, ClassCallStartErrorCode.CALLED_OTHER_ERROR -> {
                "接收答疑失败（${error.reason}），请让学生重新发起答疑"
            }
            ClassCallStartErrorCode.CALLED_USER_CANCELED -> {
                "学生取消了答疑"
            }
            ClassCallStartErrorCode.CALLED_EXPRIE -> {
                ""
            }
            ClassCallStartErrorCode.START_TIMEOUT -> {
                "进入课堂超时，请稍后重试"
            }
            else -> {
                "进入课堂失败（${error.reason}），请稍后重试"
            }
        }
    }
}

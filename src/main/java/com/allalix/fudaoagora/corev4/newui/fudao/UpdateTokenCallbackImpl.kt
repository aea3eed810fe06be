/*
 * Reacts to a failed token update by turning the error code into an error dialog on the activity.
 * Seven codes are handled, and each dialog's confirm sets leave code 1014 and then calls
 * leaveFudao, so every handled failure ends in leaving. Any other code, and any success, does
 * nothing.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import com.allalix.fudao.v4.ClassRoomError
import com.allalix.fudao.v4.ClassRoomErrorCode
import com.allalix.fudao.v4.newui.NewUIClassSession

class UpdateTokenCallbackImpl(private val activity: NewUIFudaoActivity): NewUIClassSession.UpdateTokenCallback{
    override fun onFailure(error: ClassRoomError) {

        // The branches differ only in message text; just the timetable-missing and HTTP-error
        // messages embed the numeric code followed directly by the reason.
        when (error.classRoomErrorCode) {
            ClassRoomErrorCode.RETOKEN_ERROR_TIMETABLE_NOT_EXIST -> {
                // leaveCode is assigned before leaveFudao so that the leave runs with 1014 already
                // set; the same order holds in every branch.
                activity.dialogHelper().showErrorDialog(
                    errorMsg = "课堂异常(${error.classRoomErrorCode.code}${error.reason})，无法继续上课，请退出课堂",
                    onConfirm = {
                        activity.leaveCode = 1014;
                        activity.leaveFudao()
                    })
            }
            ClassRoomErrorCode.RETOKEN_ERROR_CLASSROOM_CLOSED -> {
                activity.dialogHelper().showErrorDialog(
                    errorMsg = "该课已下课，请及时退出课堂",
                    onConfirm = {
                        activity.leaveCode = 1014;
                        activity.leaveFudao()
                    })
            }
            ClassRoomErrorCode.RETOKEN_ERROR_OUT_ENTRANCE_RANGE -> {
                activity.dialogHelper().showErrorDialog(
                    errorMsg = "不在上课时间内，请及时退出课堂",
                    onConfirm = {
                        activity.leaveCode = 1014;
                        activity.leaveFudao()
                    })
            }
            ClassRoomErrorCode.RETOKEN_ERROR_STUDENT_DISABLE -> {
                activity.dialogHelper().showErrorDialog(
                    errorMsg = "您的账户被禁用，不能继续上课，请及时退出课堂",
                    onConfirm = {
                        activity.leaveCode = 1014;
                        activity.leaveFudao()
                    })
            }
            ClassRoomErrorCode.RETOKEN_ERROR_TEACHER_DISABLE -> {
                activity.dialogHelper().showErrorDialog(
                    errorMsg = "老师账户被禁用，不能继续上课，请及时退出课堂",
                    onConfirm = {
                        activity.leaveCode = 1014;
                        activity.leaveFudao()
                    })
            }
            ClassRoomErrorCode.RETOKEN_ERROR_NO_BIND -> {
                activity.dialogHelper().showErrorDialog(
                    errorMsg = "您还未和对方绑定上课关系，请及时退出课堂",
                    onConfirm = {
                        activity.leaveCode = 1014;
                        activity.leaveFudao()
                    })
            }
            // An HTTP failure takes the same leave path as the others; only its message differs,
            // asking the user to leave and re-enter.
            ClassRoomErrorCode.RETOKEN_ERROR_HTTP_ERROR -> {
                activity.dialogHelper().showErrorDialog(
                    errorMsg = "课堂异常(${error.classRoomErrorCode.code}${error.reason})，请退出重进课堂",
                    onConfirm = {
                        activity.leaveCode = 1014;
                        activity.leaveFudao()
                    })
            }
            else ->  {}
        }

    }

    /**
     * Success needs no action here; only failures are turned into dialogs.
     */
    override fun onSuccess() {
    }

}

package com.allalix.fudao.bussiness.main.contract

/**
 * 老师模式的首页：在线状态的切换
 */
interface TeacherMainContract {

    interface Presenter {
        fun setStatus(status: Int)

        fun setStatusSilently()
    }

    interface View : CommonMainContact.View {
        var presenter: Presenter

        fun showMessage(messageForUser: String)

        fun changeStatus(targetState: Int)
    }
}

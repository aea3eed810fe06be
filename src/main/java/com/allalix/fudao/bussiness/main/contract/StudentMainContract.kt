package com.allalix.fudao.bussiness.main.contract

/**
 * 学生模式的首页
 */
interface StudentMainContract {

    interface Presenter

    interface View : CommonMainContact.View {
        var presenter: Presenter
    }
}

package com.allalix.fudao.setting

interface SettingContract {

    interface View {
        var presenter: Presenter

        /**
         * The number of lesson contracts the student has not confirmed yet.
         */
        fun showUnSignCount(unSignCount: Int)
    }

    interface Presenter {
        fun getView(): View

        fun getUnSignCount()
    }
}

package com.allalix.fudao.bussiness.main.contract

import com.allalix.base.CommonView

/**
 * 首页的两种模式（老师、学生）共有的部分：跟随 MainActivity 的生命周期，进度框交给 commonView
 */
interface CommonMainContact {

    interface View {
        val commonView: CommonView

        fun onCreate() {
        }

        fun onStart() {
        }

        fun onStop() {
        }

        fun onDestroy() {
        }

        fun showProgress(stringResId: Int) {
            commonView.showProgress(stringResId)
        }

        fun dismissProgress() {
            commonView.dismissProgress()
        }
    }
}

/*
 * Declares a view that shows a replay total and a presenter that loads it by type codes.
 */
package com.allalix.fudao.bussiness.replay

interface ReplayContract {

    interface View : com.allalix.base.BaseView<Presenter> {

        /**
         * replay总数
         */
        fun showTotal(total: Int)
    }


    interface Presenter : com.allalix.base.BasePresenter<View> {
        fun loadTotal(vararg types: Int)

    }


}

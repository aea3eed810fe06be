/*
 * Binds the launch view and presenter to each other through generic base interfaces.
 */
package com.allalix.fudao.bussiness.launch

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView

interface LaunchContract {
    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter<View>
}

package com.allalix.fudao.bussiness.launch

import com.allalix.fudaobase.mvp.BasePresenter
import com.allalix.fudaobase.mvp.BaseView

/**
 * Binds the launcher view and presenter to the base MVP types.
 */
interface LaunchContract {
    interface View : BaseView<Presenter>

    interface Presenter : BasePresenter<View>
}

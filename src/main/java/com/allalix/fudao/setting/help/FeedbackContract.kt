package com.allalix.fudao.setting.help

import com.allalix.fudaobase.mvp.BasePresenter
import com.allalix.fudaobase.mvp.BaseView

interface FeedbackContract {

  interface View : BaseView<Presenter> {

    /**
     * Result of requestFollowInfo, carrying the contact name and phone.
     */
    fun onGetFollowInfo(name: String, phone: String)

  }

  interface Presenter : BasePresenter<View> {

    fun requestFollowInfo()
  }

}

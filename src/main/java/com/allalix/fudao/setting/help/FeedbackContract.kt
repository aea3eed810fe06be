/*
 * Pairs a view that receives a follow-up teacher's name and phone with a presenter that requests
 * them.
 */
package com.allalix.fudao.setting.help

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView

interface FeedbackContract {

  interface View : BaseView<Presenter> {

    fun onGetFollowInfo(name: String, phone: String)

  }

  interface Presenter : BasePresenter<View> {

    fun requestFollowInfo()
  }

}

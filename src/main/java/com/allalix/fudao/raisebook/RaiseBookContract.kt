/*
 * Defines the MVP pair for the raise-book screen. The presenter accepts a subject filter that may
 * be null, and the view receives WeakKnowledgePoint lists through onGetData alongside the default
 * and refresh behaviour it inherits.
 */
package com.allalix.fudao.raisebook

import com.allalix.base.DefaultView
import com.allalix.base.RefreshAble
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.WeakKnowledgePoint

interface RaiseBookContract {
    interface View : BaseView<Presenter>, DefaultView, RefreshAble {
        fun onGetData(points: List<WeakKnowledgePoint>)
    }


    interface Presenter : BasePresenter<View> {
        fun filterBySubject(subject: String?)
    }
}

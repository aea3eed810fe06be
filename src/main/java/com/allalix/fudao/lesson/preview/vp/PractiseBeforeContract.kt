/*
 * Declares the presenter and view pair for the practise screen: the presenter loads knowledge
 * details for a courseware and reports back through onDataSuccess or onDataError.
 */
package com.allalix.fudao.lesson.preview.vp

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KnowledgeDetails

/**
 * 练习页面Contract
 */
interface PractiseBeforeContract {
    interface Presenter : BasePresenter<View> {
        fun fetchKnowledgeDetails(coursewareId: String, figureType: Int)
        fun loadPractiseDetails(coursewareId: String)
    }

    interface View : BaseView<Presenter> {
        fun onDataSuccess(data: KnowledgeDetails)
        fun onDataError()
    }


}

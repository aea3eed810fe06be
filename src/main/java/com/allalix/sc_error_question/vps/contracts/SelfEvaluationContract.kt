/*
 * Pairs a self-evaluation view with a presenter keyed by recommendId. The presenter loads
 * questions, recommended questions and the user's saved answer, and commits a CommitEntity. The
 * view receives a nullable question list, a RecommendAnswerInfo and a callback once a commit
 * returns.
 */
package com.allalix.sc_error_question.vps.contracts

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecommendQuestionEntity
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo

interface SelfEvaluationContract {
    interface View : BaseView<Presenter> {
        fun showQuestions(data: List<RecommendQuestionEntity>?)
        fun commitBack()
        /**
         * RecommendAnswerInfo comes from the db entities package, unlike the api_v1 types used
         * elsewhere in these contracts.
         */
        fun showUserAnswer(entity: RecommendAnswerInfo)
    }
    interface Presenter : BasePresenter<View>{
        fun loadQuestions(recommendId: String)
        fun loadUserAnswer(recommendId: String)
        fun commit(entity: CommitEntity)
        fun loadRecommendQuestions(recommendId: String)
    }
}

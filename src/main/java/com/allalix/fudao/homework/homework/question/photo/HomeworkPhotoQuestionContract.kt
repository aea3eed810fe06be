/*
 * Defines the contract between the photo-question screen and its presenter. The presenter
 * compresses images, uploads files, and saves or fetches answers, and it reports each result back
 * through the matching view callback.
 */
package com.allalix.fudao.homework.homework.question.photo

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkPdfDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkQuestionDetail

interface HomeworkPhotoQuestionContract {


    interface View : BaseView<Presenter> {
        fun showUserAnswer(answer: HomeworkAnswer)
        /**
         * Receives the URL from the cloud upload; the presenter calls it only from onComplete,
         * after the upload has passed every check.
         */
        fun returnKsUrl(url: String)
        fun showCompressResult(absolutePath: String)
    }

    interface Presenter : BasePresenter<HomeworkPhotoQuestionContract.View> {
        fun uploadFileToKsCloud(path: String)
        fun updateUserAnswer(homeworkId: String, index: Int, questionId: String, homeworkAnswer: HomeworkAnswer)
        fun getUserAnswer(homeworkId: String, index: Int, questionDetail: HomeworkQuestionDetail)
        fun compressFile(path: String)

        fun getUserPDFAnswer(homeworkId: String, homeworkPdfDetail: HomeworkPdfDetail)
    }
}

/*
 * Declares the view–presenter pair for video authorization: the presenter fetches a VideoAuth and
 * delivers it through the view's videoAuth callback.
 */
package com.allalix.fudaoagora.business

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.VideoAuth

interface FudaoContract {

    interface View : BaseView<Presenter> {

        fun videoAuth(auth: VideoAuth)
    }

    interface Presenter : BasePresenter<View>{

        fun videoAuth(teacherId: String = "")

        fun setVideoDialogShown(teacherId: String)
    }
}

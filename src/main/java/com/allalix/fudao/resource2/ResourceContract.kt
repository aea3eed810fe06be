/*
 * Declares the presenter-view contract for resources: the presenter uploads a file, and the view
 * refreshes its resource lists.
 */
package com.allalix.fudao.resource2

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import java.io.File

interface ResourceContract {

    interface Presenter : BasePresenter<View> {
        fun uploadResource(file: File)
    }

    interface View : BaseView<Presenter> {
        /**
         *  刷新所有资源列表
         */
        fun refreshAllResources()
    }
}

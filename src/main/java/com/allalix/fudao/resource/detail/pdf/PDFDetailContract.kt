package com.allalix.fudao.resource.detail.pdf

import android.net.Uri
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView

/**
 * A PDF resource shown page by page: the view lists one placeholder per page and fills each page's
 * picture as it is drawn.
 */
interface PDFDetailContract {
    interface View : BaseView<Presenter> {
        fun generatePdfFakeEntity(pageCount: Int)

        fun setPictureUri(index: Int, uri: Uri)

        fun showFailView()
    }

    interface Presenter : BasePresenter<View> {
        val isGenerating: Boolean

        /**
         * The local path of the downloaded PDF.
         */
        val filePath: String

        fun generatePdfModel(title: String, url: String)

        fun onBind(index: Int)
    }
}

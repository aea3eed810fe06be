/*
 * Drives a PDF detail screen: generatePdfModel builds a PdfUrlModel, reads its page image count
 * and passes it to the view, which then calls onBind per page to fetch each image uri.
 * generatePdfModel must run first, because filePath and onBind read the lateinit pdfModel. Every
 * subscription joins the view's composite disposable.
 */
package com.allalix.fudao.resource.detail.pdf

import com.allalix.base.uiSubscribeByWithDefaults
import com.allalix.fudao.resource.model.PdfUrlModel
import io.reactivex.rxkotlin.addTo

class PDFDetailPresenter(override val view: PDFDetailContract.View) : PDFDetailContract.Presenter {
    private var generating = false
    // pages whose image is still loading
    private val boundIndices = ArrayList<Int>()
    private lateinit var pdfModel: PdfUrlModel
    override val isGenerating: Boolean
        get() = generating
    override val filePath: String
        get() = pdfModel.filePath

    override fun generatePdfModel(title: String, url: String) {
        generating = true
        view.showProgress("正在下载")
        pdfModel = PdfUrlModel(title, url)
        // A count of zero or less shows the fail view, the same as an error, and progress is
        // dismissed in either case.
        pdfModel
            .loadImageCount(view.context())
            .uiSubscribeByWithDefaults(onError = {
                view.showFailView()
            }, onFinally = {
                view.dismissProgress()
            }, onNext = {
                if (it > 0)
                    view.generatePdfFakeEntity(it)
                else
                    view.showFailView()
            })
            .addTo(view.compositeDisposable())
    }

    override fun onBind(index: Int) {
        // Prevents a second load of an index still in flight, and because onFinally removes it, a
        // later bind retries after success or failure.
        if(boundIndices.contains(index))
            return
        boundIndices.add(index)
        pdfModel
            .loadImageUriAt(index, view.context())
            .uiSubscribeByWithDefaults(onError = {
                view.toast("第${index + 1}张加载失败")
            },onFinally = {
                boundIndices.remove(index)
            }, onNext = {
                view.setPictureUri(index, it)
            })
            .addTo(view.compositeDisposable())
    }
}

/*
 * Turns view requests into RxJava pipelines over the homework and cloud data sources, then reports
 * results back to the view. Compression and upload run on the io scheduler. Both data sources
 * default to instances resolved from the Kodein module when they are not passed in.
 */
package com.allalix.fudao.homework.homework.question.photo

import com.allalix.fudaolog.FudaoRTLog
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkPdfDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkQuestionDetail
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.HomeworkDataSource
import com.allalix.hfs.fudao.datasource.repositories.KSCloudDataSource
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.Callable
import org.kodein.di.direct
import org.kodein.di.generic.instance

class HomeworkPhotoQuestionPresenter constructor(override val view: HomeworkPhotoQuestionContract.View,
                                                 private val homeworkDataSource: HomeworkDataSource = DataSourceKodeinHolder.module.direct.instance(),
                                                 private val ksCloudDataSource: KSCloudDataSource = DataSourceKodeinHolder.module.direct.instance()) :
        HomeworkPhotoQuestionContract.Presenter {
    /**
     * Creates an answer for the PDF homework and shows each answer that is emitted; the identity
     * map leaves every answer unchanged.
     */
    override fun getUserPDFAnswer(homeworkId: String, homeworkPdfDetail: HomeworkPdfDetail) {
        homeworkDataSource.createHomeworkAnswer(homeworkId, homeworkPdfDetail)
                .map(HomeworkPdfAnswerIdentityMapper.IDENTITY)
                .normalUiSubscribeBy {
                    view.showUserAnswer(it)
                }
    }


    /**
     * Shows a progress message and compresses on an io thread. The absolute path is delivered on
     * the main thread, and the subscription joins the view's disposables so it is disposed along
     * with them.
     */
    override fun compressFile(path: String) {
        view.showProgress("正在压缩图片")
        Flowable
                .fromCallable(FileCompressCallable(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    // This runs before onError, so the progress indicator is dismissed before the
                    // failure toast appears.
                    view.dismissProgress()
                }
                .subscribeBy(onNext = { file: File ->
                    val filePath = file.absolutePath
                    view.showCompressResult(filePath)
                }, onError = {
                    view.toast("压缩图片失败")
                }, onComplete = {})
                .addTo(view.compositeDisposable())
    }

    /**
     * Once the save completes, it shows the answer that was passed in, not one read back from the
     * data source.
     */
    override fun updateUserAnswer(homeworkId: String, index: Int, questionId: String, homeworkAnswer: HomeworkAnswer) {
        homeworkDataSource.saveHomeworkAnswer(homeworkId, index, questionId, homeworkAnswer)
                .uiSubscribeBy { view.showUserAnswer(homeworkAnswer) }
    }

    override fun getUserAnswer(homeworkId: String, index: Int, questionDetail: HomeworkQuestionDetail) {
        homeworkDataSource.submitQuestionAnswer(homeworkId, index, questionDetail)
                .map(HomeworkAnswerIdentityMapper.IDENTITY)
                .normalUiSubscribeBy { view.showUserAnswer(it) }
    }

    /**
     * Returns null for a path that does not exist, which uploadFileToKsCloud turns into its
     * missing-file error. A NullPointerException becomes an IllegalArgumentException that names
     * the path.
     */
    private fun findFile(path: String): File? {
        try {
            val file = File(path)
            return when {
                !file.exists() -> null
                else -> file
            }
        } catch (e: NullPointerException) {
            throw IllegalArgumentException("获取压缩文件出错，出错文件为：[$path]\n请重新修改后提交")
        }
    }


    override fun uploadFileToKsCloud(path: String) {
        // The callable captures this and onComplete reads it. It is set only after every check
        // passes, so onComplete sees the uploaded URL.
        var url = ""
        Flowable.fromCallable(Callable {
            val file = findFile(path) ?: throw IllegalArgumentException("上传文件不存在，文件路径为：[$path]\n请重新修改后提交")
            val size = file.length()
            // Empty files are rejected before any upload; every thrown message reaches the user
            // through getMessageForUser in onError.
            if (size <= 0) {
                throw IllegalArgumentException("上传文件大小为0，文件路径为：[$path]\n请重新修改后提交")
            }
            val result = ksCloudDataSource.uploadFileAndGetUrlWithSync(file)
            // A first value other than 0 means the upload failed, so the pair is logged and the
            // error carries that code; on success, second holds the URL.
            if (result.first != 0) {
                FudaoRTLog.log("fudao",result.toString())
                throw IllegalArgumentException("上传答案出错:${result.first}, 上传文件为：[$path]\n请重新修改后提交")
            }
            url = result.second
        })
                .subscribeOn(Schedulers.io()).normalUiSubscribeBy(onError = {
            view.toast(it.getMessageForUser())
            FudaoRTLog.log("fudao","上传图片过程出错！")
        }, onComplete = {
            view.returnKsUrl(url)
        }, onFinally = {
            view.dismissProgress()
        })
    }
}

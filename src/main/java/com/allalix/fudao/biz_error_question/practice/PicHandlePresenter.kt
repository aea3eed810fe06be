/*
 * Compresses a picture into the homework cache, or uploads a file to cloud storage to get its url,
 * and reports the result to the practice view. Each task wraps its blocking work in a Flowable
 * that runs on the io scheduler. Results, failure toasts and the closing of the progress indicator
 * all go back through the view. The upload dismisses progress when it ends but never shows it
 * itself.
 */
package com.allalix.fudao.biz_error_question.practice

import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.fudaolog.FudaoRTLog
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.fudaoutil.util.FileCacheUtil
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.KSCloudDataSource
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.io.File
import java.util.concurrent.Callable

/**
 * ksCloudDataSource defaults to the instance resolved from the Kodein module, and a caller may
 * pass another one.
 */
class PicHandlePresenter(
        override val view: DoPractiseContract.PicDealView,
        private val ksCloudDataSource: KSCloudDataSource = DataSourceKodeinHolder.module.direct.instance()
) : DoPractiseContract.PicDealPresenter {

    /** Returns the file at this path, or null when it does not exist. */
    private fun String.intoFile(): File? {
        try {
            val file = File(this)
            // A missing file yields null rather than an exception, so the upload can raise its own
            // missing-file error.
            return if (!file.exists()) null else file
        } catch (e: NullPointerException) {
            // A NullPointerException becomes an IllegalArgumentException carrying a user-facing
            // message with the path.
            throw IllegalArgumentException("获取压缩文件出错，出错文件为：[$this]\n请重新修改后提交")
        }
    }

    override fun uploadFileToKsCloud(path: String) {
        // Written on the io thread and read in onComplete, so the view gets an empty string unless
        // the upload succeeded.
        var urlString: String = ""
        // The upload runs on the io scheduler; the resulting url is handed to the view on completion.
        Flowable.fromCallable {
            path.intoFile()?.let { file ->
                if (file.length() > 0) {
                    ksCloudDataSource.uploadFileAndGetUrlWithSync(file).let { result ->
                        if (result.first != 0) {
                            FudaoRTLog.log("fudao", result.toString())
                            throw IllegalArgumentException("上传答案出错:${result.first}, 上传文件为：[$path]\n请重新修改后提交")
                        }
                        urlString = result.second
                    }
                } else {
                    throw IllegalArgumentException("上传文件大小为0，文件路径为：[$path]\n请重新修改后提交")
                }
            } ?: let {
                throw IllegalArgumentException("上传文件不存在，文件路径为：[$path]\n请重新修改后提交")
            }
        }.subscribeOn(Schedulers.io()).normalUiSubscribeBy(onError = {
            view.toast(it.getMessageForUser())
            FudaoRTLog.log("fudao", "上传图片过程出错！")
        }, onComplete = {
            view.returnKsUrl(urlString)
        }, onFinally = { view.dismissProgress() })
    }


    override fun compressFile(path: String) {
        // doFinally dismisses this progress after either success or error.
        view.showProgress("正在压缩图片")
        val task = CompressTask(path)
        Flowable.fromCallable(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.dismissProgress() }
                .subscribeBy(onNext = {
                    view.showCompressResult(it.absolutePath)
                }, onError = {
                    view.toast("压缩图片失败")
                }, onComplete = {}).addTo(view.compositeDisposable())

    }


    /**
     * Compresses the image at path into the homework cache directory; the returned File's absolute
     * path goes to showCompressResult.
     */
    private class CompressTask(private val path: String) : Callable<File> {
        override fun call(): File {
            val file = File(path)
            val dir = FileCacheUtil.getHomeworkCache()
            return ImageCompressor.compress(file, dir.absolutePath)
        }
    }
}

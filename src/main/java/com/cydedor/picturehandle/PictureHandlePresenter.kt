/*
 * Compresses a picked image on the io scheduler, then uploads the compressed file through the data
 * source and hands the returned string to the view. Progress, toasts and errors go to the view on
 * the main thread. compressFile shows the progress indicator and, on success, chains into
 * uploadFileToKsCloud, which dismisses that same indicator when it finishes. Both subscriptions
 * are added to the view's composite disposable.
 */
package com.cydedor.picturehandle

import android.text.TextUtils
import com.cydedor.picturehandle.contracts.PictureHandleContract
import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.fudaolog.FudaoRTLog
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.fudaoutil.util.FileCacheUtil
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.KSCloudDataSource
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.io.File
import java.util.concurrent.Callable

class PictureHandlePresenter(
    val view: PictureHandleContract.IPictureHandleView,
    private val dataSource: KSCloudDataSource = DataSourceKodeinHolder.module.direct.instance()
) : PictureHandleContract.IPictureHandle {

    override fun compressFile(path: String) {
        view.showProgress("正在压缩图片")
        Flowable.fromCallable(CompressCallable(path))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { view.dismissProgress() }.subscribeBy(
            onError = { view.toast("压缩图片失败") },
            onComplete = {},
            onNext = {
                val filePath = it.absolutePath
                if (TextUtils.isEmpty(filePath)) {
                    // The upload is skipped here, so the progress shown at the start of
                    // compression has to be dismissed on this branch.
                    view.dismissProgress()
                    view.toast("选择图片有问题，请重新选择")
                } else {
                    // The progress stays visible until the upload's doFinally dismisses it.
                    uploadFileToKsCloud(filePath)
                }
            }
        ).addTo(view.compositeDisposable())
    }

    override fun uploadFileToKsCloud(path: String) {
        // Filled by the upload callable, handed to the view on completion
        var result = ""
        // The callable emits Unit, so the upload's string travels through result. It is written on
        // the io thread and read in onComplete only after the callable has returned.
        Flowable.fromCallable(Callable<Unit> {
            // A missing file and a zero-length file both become exceptions whose messages reach
            // the user through onError.
            val file = resolveFile(path) ?: throw IllegalArgumentException("上传文件不存在，文件路径为：[${path}]\n请重新修改后提交")
            if (file.length() <= 0) {
                throw IllegalArgumentException("上传文件大小为0，文件路径为：[${path}]\n请重新修改后提交")
            }
            val pair = dataSource.uploadFileAndGetUrlWithSync(file)
            // A nonzero first element counts as a failure, and the pair is logged before throwing.
            if (pair.first != 0) {
                FudaoRTLog.log("fudao", pair.toString())
                throw IllegalArgumentException("上传答案出错:${pair.first}, 上传文件为：[${path}]\n请重新修改后提交")
            }
            result = pair.second
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(Action { view.dismissProgress() })
            .subscribeBy(
                onError = {
                    view.toast(it.getMessageForUser())
                    FudaoRTLog.log("fudao", "上传图片过程出错！")
                },
                onComplete = { view.returnKsUrl(result) },
                onNext = {}
            ).addTo(view.compositeDisposable())
    }

    /**
     * Returns null when nothing exists at path. A NullPointerException during the check is
     * rethrown as IllegalArgumentException with a user-facing message.
     */
    private fun resolveFile(path: String): File? {
        return try {
            val file = File(path)
            if (file.exists().not()) {
                null
            } else {
                file
            }
        } catch (e: NullPointerException) {
            throw IllegalArgumentException("获取压缩文件出错，出错文件为：[${path}]\n请重新修改后提交")
        }
    }

    private class CompressCallable(private val path: String) : Callable<File> {

        /**
         * Writes the compressed image into the homework cache directory and returns the resulting
         * file.
         */
        override fun call(): File = ImageCompressor.compress(File(path), FileCacheUtil.getHomeworkCache().absolutePath)
    }
}

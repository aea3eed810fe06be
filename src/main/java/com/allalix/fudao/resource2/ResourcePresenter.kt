/*
 * Uploads a file as a resource. The file is compressed on an IO thread, the result is uploaded to
 * cloud storage, and the returned value is passed to renameResource with the original file name.
 * The view shows progress before the chain starts, and onFinally dismisses it. Errors and failures
 * each produce a toast. On success the view shows a toast and refreshes its lists.
 */
package com.allalix.fudao.resource2

import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.KSCloudDataSource
import com.allalix.hfs.fudao.datasource.repositories.ResourceDataSource
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.Callable
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 *
 *  1. 资源上传流程: 1. 上传文件得到新的路径， 2.提交到服务器
 *
 *
 */
class ResourcePresenter(override val view: ResourceContract.View,
                        private val resourceDataSource: ResourceDataSource = DataSourceKodeinHolder.getModule().direct.instance(),
                        private val ksCloudDataSource: KSCloudDataSource = DataSourceKodeinHolder.getModule().direct.instance()) : ResourceContract.Presenter {


    override fun uploadResource(file: File) {
        // 压缩图片
        // 然后上传图片
        view.showProgress("正在上传")
        // Compression sits inside fromCallable, so it runs on the io scheduler rather than on the
        // calling thread.
        Flowable.fromCallable(CompressImageTask(file))
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // The upload always uses a .png suffix, whatever type the source file is. The
                    // toString of its result becomes the path that is renamed next.
                    ksCloudDataSource.uploadFile(it, suffix = ".png")
                }.flatMap { resourceDataSource.renameResource(it.toString(), file.name) }
                .uiSubscribeBy(onError = {
                    view.toast(it.getMessageForUser())
                }, onFinally = {
                    view.dismissProgress()
                }, onFail = {
                    view.toast(it.msg)
                }, onNext = {
                    view.toast("上传资源成功")
                    view.refreshAllResources()
                })
    }


    /**
     * Wraps ImageCompressor.compress so that compression is deferred until subscription.
     */
    private class CompressImageTask(private val file: File) : Callable<File> {
        override fun call(): File {
            return ImageCompressor.compress(file)
        }

    }
}

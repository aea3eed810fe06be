package com.allalix.fudao.practice

import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.KSCloudDataSource
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.io.File

/**
 * The photos of a written answer: a picked photo is uploaded to the object store and its address
 * given back to the page; a removed one needs nothing from the server.
 */
class SubjectivePicDealPresenter(
        override val view: SubjectiveDoContract.PicDealView,
        private val ksCloudDataSource: KSCloudDataSource = DataSourceKodeinHolder.module.direct.instance()
) : SubjectiveDoContract.PicDealPresenter {

    override fun uploadPicture(id: String) {
        view.showProgress("正在上传答案")
        Flowable.fromCallable {
            val file = File(id)
            if (!file.exists() || file.length() == 0L) throw IllegalArgumentException("上传文件不存在，文件路径为：[$id]")
            val result = ksCloudDataSource.uploadFileAndGetUrlWithSync(file)
            if (result.first != 0) throw IllegalArgumentException("上传答案出错:${result.first}")
            result.second
        }.subscribeOn(Schedulers.io()).normalUiSubscribeBy(onError = {
            view.toast(it.getMessageForUser())
        }, onFinally = {
            view.dismissProgress()
        }, onNext = {
            view.returnKsUrl(it)
        })
    }

    override fun deletePicture(url: String) {
    }
}

/*
 * Drives the user-info screen. start fills the avatar and name from the local cache. uploadAvatar
 * compresses the picked image, uploads it to cloud storage and links it to the user. On success,
 * getUserInfo refetches the profile, stores the new avatar in the cache, posts it on the EventBus
 * and redraws the view. Each dependency defaults to an instance resolved from
 * DataSourceKodeinHolder, so callers can pass their own.
 */
package com.allalix.fudao.bussiness.userInfo.user

import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.event.AvatarChangeEvent
import com.allalix.hfs.fudao.datasource.repositories.KSCloudDataSource
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.kodein.di.direct
import org.kodein.di.generic.instance

class UserInfoPresenter(
        override val view: UserInfoContract.View,
        private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance(),
        private val userDataSource: UserDataSource = DataSourceKodeinHolder.module.direct.instance(),
        private val ksCloudDataSource: KSCloudDataSource = DataSourceKodeinHolder.module.direct.instance()
) : UserInfoContract.Presenter {

    override fun uploadAvatar(file: File) {
        // The progress indicator is shown before the chain starts and is dismissed in onFinally,
        // so it closes on failure as well as on success.
        view.showProgress("正在上传头像")
        // Compress the image off the main thread, upload it, then bind the uploaded file as the avatar
        Flowable.fromCallable { ImageCompressor.compress(file) }.subscribeOn(Schedulers.io())
                .flatMap {
                    // The compressed file goes to the cloud store first, and what that emits is
                    // handed to the user service.
                    ksCloudDataSource.uploadFile(it)
                }
                .flatMap {
                    // Links the uploaded file to the user; only when this emits do the success
                    // toast and the profile refresh run.
                    userDataSource.uploadKsFile(it)
                }
                .uiSubscribeBy(onFinally = {
                    view.dismissProgress()

                }, onFail = {
                    view.toast(it.msg)
                }, onNext = {
                    view.toast("头像修改成功")
                    getUserInfo()
                })

    }

    fun getUserInfo() {
        val userBasicInfo = userDataSource.getUserBasicInfo()
        // The empty onFail means a failed refresh changes nothing, and the screen keeps its
        // previous avatar and name.
        userBasicInfo.uiSubscribeBy(onFail = { }, onNext = {
            EventBus.post(AvatarChangeEvent(it.avatar))
            with(userInfoCache) {
                // Caching the avatar lets a later start() show it without a network call.
                avatarUrl = it.avatar
            }
            view.showAvatar(it.avatar)
            view.showUserName(it.name)
        })
    }

    /**
     * Shows only cached values and starts no request, so the screen stays on cached data until an
     * upload succeeds.
     */
    override fun start() {
        view.showAvatar(userInfoCache.avatarUrl)
        view.showUserName(userInfoCache.nickname)

    }


}

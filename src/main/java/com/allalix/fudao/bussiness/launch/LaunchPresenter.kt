/*
 * Drives the launch screen's config loading: the config is fetched from the ConfigDataSource,
 * saved through BpConfigSaver and mapped to true, optionally zipped with a two-second timer, and
 * the outcome reported to the view on its UI scheduler. The ad handlers in this package read
 * adConfigCache and getView, which is why both are exposed.
 */
package com.allalix.fudao.bussiness.launch

import com.allalix.hfs.fudao.datasource.channel.cache.AdConfigCache
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.AdDataSource
import com.allalix.hfs.fudao.datasource.repositories.ConfigDataSource

import io.reactivex.Flowable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class LaunchPresenter(private val view: LaunchContract.View,
                      private val dataSource: ConfigDataSource = DataSourceInjector.instance.providerInternal.c(ConfigDataSourceKey(), null),
                      adDataSource: AdDataSource = DataSourceInjector.instance.providerInternal.c(AdDataSourceKey(), null)) : LaunchContract.Presenter {
    internal val adConfigCache: AdConfigCache = DataSourceInjector.instance.providerInternal.c(AdConfigCacheKey(), null)

    override fun getView(): LaunchContract.View {
        return view
    }

    override fun loadBpConfig(isFirstOpenApp: Boolean) {
        val loadConfigMustDone = dataSource.getBpConfig().observeOn(io.reactivex.h.b.a_2.a())
                .c(BpConfigSaver.instance)
                .b(UnitTrueMapper.instance)

        // Two-second timer, zipped with the config load unless the app is opened for the first time
        val loadConfigHasTime = Flowable.c(2, TimeUnit.SECONDS).b(DelayTrueMapper.instance).observeOn(Schedulers.b())

        // Zip emits only once every source has emitted, so with the timer a load finishing at 0.5
        // s still reports success at 2 s; on first open only the load is waited for.
        val list = ArrayList<Flowable<Boolean>>().apply {
            add(loadConfigMustDone)
            if (!isFirstOpenApp) {
                add(loadConfigHasTime)
            }

        }
        // An error from any zipped source reaches onError and reports onLoadConfigFailed.
        Flowable.zip(list, ArrayAlwaysTrueFunction.instance).observeOn(view.uiScheduler()).subscribeBy(
                onError = {
                    it.printStackTrace()
                    view.onLoadConfigFailed()
                },
                onNext = {
                    view.onLoadConfigSuccess()
                }
        ).addTo(view.compositeDisposable())
    }


}

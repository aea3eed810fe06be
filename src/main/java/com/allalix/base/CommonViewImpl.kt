/*
 * Implements CommonView by passing progress to the shared LoadingHelper dialog, toasts to Toast
 * with the application context, and scheduling to the Android main thread. Every showProgress
 * overload ends in showLoadingDialog with cancelable true. Cancelling that dialog clears the
 * lazily made CompositeDisposable, so work tied to the screen stops.
 */
package com.allalix.base

import android.content.Context
import android.widget.ImageView
import android.widget.Toast
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class CommonViewImpl(
    private val context: Context,
    val doLoadingImage: (ImageView) -> Unit = {},
) : CommonView {
    
    override fun context(): Context = context

    // Created on first request. clear() on cancel disposes what was added but leaves the container
    // usable for later subscriptions.
    private val compositeDisposableLazy = lazy {
        CompositeDisposable()
    }

    private fun obtainCompositeDisposable(): CompositeDisposable {
        return compositeDisposableLazy.value
    }

    override fun compositeDisposable(): CompositeDisposable = obtainCompositeDisposable()

    fun showLoadingDialog(
        msg: String,
        cancelable: Boolean,
    ) {
        LoadingHelper.show(
            context = context,
            msg = msg,
            loaderImage = {
                doLoadingImage(it)
            },
            cancelBack = {
                obtainCompositeDisposable().clear()
            },
            cancelable = cancelable,
        )
    }

    override fun dismissProgress() {
        LoadingHelper.dismiss()
    }

    fun showToastResource(resId: Int) {
        Toast.makeText(context.applicationContext, resId, Toast.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        showProgress("")
    }

    override fun toast(msg: String) {
        Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
    }

    override fun uiScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

    override fun showProgress(msg: String) {
        showLoadingDialog(msg, true)
    }

    override fun showProgress(resId: Int) {
        // Resolves the resource with the held context, so an unknown id throws here before any
        // dialog shows.
        val msg = context.resources.getString(resId)
        showProgress(msg)
    }
}

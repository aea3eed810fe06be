/*
 * Contract a screen exposes to shared code: its context, a disposable container, progress and
 * toast display, and the UI scheduler; loadImage defaults to a no-op.
 */
package com.allalix.base

import android.content.Context
import android.widget.ImageView
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

interface CommonView {
    fun context(): Context

    fun loadImage(img: ImageView) {
    }

    fun compositeDisposable(): CompositeDisposable

    fun showProgress(msg: String)

    fun showProgress(resId: Int)

    fun showProgress()

    fun dismissProgress()

    fun toast(msg: String)

    fun uiScheduler(): Scheduler
}

/*
 * Disposes a Disposable when its LifecycleOwner reaches a chosen event; the bind extension in
 * LifecycleBindingKt registers it.
 */
package com.allalix.fudaoutil.util

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.Disposable

/**
 * description:
 * 目前支持绑定到LifeCycleOwner并且在目标事件时取消绑定
 */
internal class DefaultLifeCycleObserver constructor(
        private var disposable: Disposable,
        private val targetEvent: Lifecycle.Event) : LifecycleObserver {

    /**
     * ON_ANY delivers every event, so this single handler compares each one against targetEvent;
     * the isDisposed check makes a repeated matching event harmless.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAny(owner: LifecycleOwner, event: Lifecycle.Event) {
        if (event == targetEvent && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {

    }
}

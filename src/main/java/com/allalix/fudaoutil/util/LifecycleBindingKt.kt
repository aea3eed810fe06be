/*
 * Ties a Disposable's lifetime to a LifecycleOwner by registering a DefaultLifeCycleObserver that
 * disposes it at the given event, ON_DESTROY by default.
 */
package com.allalix.fudaoutil.util

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import io.reactivex.disposables.Disposable

fun Disposable.bind(owner: LifecycleOwner, event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY) {
    owner.lifecycle.addObserver(DefaultLifeCycleObserver(this, event))
}

/**
 * Disposes this at the owner's ON_DESTROY.
 */
fun Disposable.bindLifecycle(owner: LifecycleOwner) = bind(owner)

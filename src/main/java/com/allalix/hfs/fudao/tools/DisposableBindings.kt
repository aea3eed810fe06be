package com.allalix.hfs.fudao.tools

import android.arch.lifecycle.LifecycleOwner
import com.allalix.fudaoutil.util.bindLifecycle
import io.reactivex.disposables.Disposable

/** Disposes this when [owner] is destroyed. */
fun Disposable.bind(owner: LifecycleOwner) = bindLifecycle(owner)

/** Disposes this when [owner] is destroyed. */
fun Disposable.tagit(owner: LifecycleOwner) = bindLifecycle(owner)

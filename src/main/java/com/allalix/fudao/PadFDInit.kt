/*
 * Forwards init, activity binding and stop to an FdClassApi service that is looked up lazily and
 * may be absent.
 */
package com.allalix.fudao

import android.app.Application
import com.allalix.base.YxBaseActivity
import com.allalix.fudao.api.fudao.FdClassApi
import com.allalix.fudao.api.getService

/**
 * 用于管理Fudao Api
 */
object PadFDInit {
    /**
     * The lookup runs once on first access, and a null result makes every call below a no-op.
     */
    private val fudaoApiLazy = lazy { getService(FdClassApi::class.java) }
    private val fudaoApi: FdClassApi?
        get() = fudaoApiLazy.value

    fun initialize(context: Application) {
        fudaoApi?.initClassModule(context, 2)
    }

    fun bindActivity(activity: YxBaseActivity) {
        fudaoApi?.openClassDetail(activity)
    }

    fun stopFudao() {
        fudaoApi?.stop()
    }
}

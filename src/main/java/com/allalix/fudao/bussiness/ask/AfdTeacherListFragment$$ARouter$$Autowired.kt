/*
 * Injects dependencies into AfdTeacherListFragment through ARouter: inject casts its target to
 * that fragment and sets fudaoApi from the router's FudaoApi service.
 */
package com.allalix.fudao.bussiness.ask

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.fudao.FudaoApi

public class  `AfdTeacherListFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws if target is null or of another type.
        val substitute: AfdTeacherListFragment = target as AfdTeacherListFragment

        substitute.fudaoApi = ARouter.getInstance().navigation(FudaoApi::class.java)
    }
}

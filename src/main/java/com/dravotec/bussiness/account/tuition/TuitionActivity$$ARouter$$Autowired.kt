/*
 * When inject is called with a TuitionActivity, it fills that activity's tuitionApi by looking up
 * the TuitionApi provider through ARouter. It also looks up ARouter's serialization service and
 * keeps it in a field.
 */
package com.dravotec.bussiness.account.tuition

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.tuition.TuitionApi

/**
 * ARouter's injector for TuitionActivity's @Autowired provider, as arouter-compiler writes it.
 */
open class `TuitionActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a TuitionActivity makes this cast throw.
        val substitute = target as TuitionActivity
        substitute.tuitionApi = ARouter.getInstance().navigation(TuitionApi::class.java)
    }
}

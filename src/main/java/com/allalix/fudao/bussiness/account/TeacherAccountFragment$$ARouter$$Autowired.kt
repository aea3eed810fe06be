/*
 * Fills TeacherAccountFragment's tuitionApi with the TuitionApi provider that ARouter's navigation
 * returns.
 */
package com.allalix.fudao.bussiness.account

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.tuition.TuitionApi

/**
 * ARouter's injector for TeacherAccountFragment's @Autowired provider, as arouter-compiler writes
 * it.
 */
open class `TeacherAccountFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a TeacherAccountFragment; any other object, or null, throws here.
        val substitute = target as TeacherAccountFragment
        substitute.tuitionApi = ARouter.getInstance().navigation(TuitionApi::class.java)
    }
}

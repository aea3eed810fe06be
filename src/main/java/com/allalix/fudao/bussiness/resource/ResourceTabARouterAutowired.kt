package com.allalix.fudao.bussiness.resource

import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.resource.ResourceApi

class `ResourceTab$$ARouter$$Autowired` : ISyringe {

    /**
     * Fills resourceApi through ARouter's service lookup. The target must be a ResourceTab, or the
     * cast throws.
     */
    override fun inject(target: Any?) {
        val substitute = target as ResourceTab
        substitute.resourceApi = ARouter.getInstance().navigation(ResourceApi::class.java)
    }
}

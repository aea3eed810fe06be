/*
 * Injects UserInfoContainerFragment by casting the target to that fragment and setting its
 * versionCheckApi from an ARouter service lookup. The cast fails for any other target, and a
 * SerializationService is also looked up into a field.
 */
package com.allalix.fudao.bussiness.userInfo

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.setting.VersionCheckApi

open class `UserInfoContainerFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as UserInfoContainerFragment
        substitute.versionCheckApi = ARouter.getInstance().navigation(VersionCheckApi::class.java)
    }
}

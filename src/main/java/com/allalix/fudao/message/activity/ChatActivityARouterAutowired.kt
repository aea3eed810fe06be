package com.allalix.fudao.message.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ChatActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * Copies the "realname" and "username" extras into the activity fields, each kept as it was
     * when its extra is missing; throws ClassCastException for any other target.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as ChatActivity
        target.realname = target.intent.getStringExtra("realname") ?: target.realname
        target.username = target.intent.getStringExtra("username") ?: target.username
    }
}

/*
 * Fills a ChatDialogFragment's username and displayName from its arguments Bundle;
 * ChatDialogFragment.onCreate triggers this through ARouter before those fields are read.
 */
package com.allalix.fudao.message.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `ChatDialogFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than a ChatDialogFragment makes this cast throw, and the arguments
        // Bundle must be set for the !! reads.
        val substitute = target as ChatDialogFragment
        substitute.username = substitute.arguments!!.getString("username")
        substitute.displayName = substitute.arguments!!.getString("displayName")
    }
}

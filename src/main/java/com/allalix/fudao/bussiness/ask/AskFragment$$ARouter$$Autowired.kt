/*
 * Supplies AskFragment's fudaoApi by looking up the FudaoApi service through ARouter, run when
 * AskFragment calls ARouter.inject during onViewCreated.
 */
package com.allalix.fudao.bussiness.ask

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.fudao.FudaoApi

open class `AskFragment$$ARouter$$Autowired` : ISyringe {

  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException for anything that is not an AskFragment.
    val target = `object` as AskFragment
    target.fudaoApi = ARouter.getInstance().navigation(FudaoApi::class.java)
  }
}

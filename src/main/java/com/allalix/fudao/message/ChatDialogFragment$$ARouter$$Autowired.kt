/*
 * Fills the fragment's username and displayName from its arguments bundle, under those same keys,
 * when ARouter injects it. The target must be a ChatDialogFragment with arguments set, or the cast
 * or the non-null assertion throws.
 */
package com.allalix.fudao.message

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ChatDialogFragment$$ARouter$$Autowired` : ISyringe {
  private lateinit var serializationService: SerializationService

  override fun inject(`object`: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val targetFragment = `object` as ChatDialogFragment
    val substitute = targetFragment.arguments!!
    targetFragment.username = substitute.getString("username")
    targetFragment.displayName = substitute.getString("displayName")
  }
}

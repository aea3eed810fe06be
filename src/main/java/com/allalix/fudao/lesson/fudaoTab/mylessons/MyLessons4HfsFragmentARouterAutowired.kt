package com.allalix.fudao.lesson.fudaoTab.mylessons

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// The router looks this class up by name, so the name must stay as it is.
class `MyLessons4HfsFragment$$ARouter$$Autowired`:ISyringe {

  private var serializationService:SerializationService? = null

  override fun inject(target:Any) {
     serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    val myTarget:MyLessons4HfsFragment = target as MyLessons4HfsFragment
     // getArguments()!! throws if the fragment was created without arguments; a missing "isForHfs"
     // key reads as false.
     myTarget.isForHfs = myTarget.getArguments()!!.getBoolean("isForHfs")
  }
}

package com.allalix.fudao.bussiness.resource

import android.content.Context
import android.support.v4.app.Fragment
import android.util.AttributeSet
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.fragmentOrEmpty
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.api.resource.ResourceMode
import com.allalix.fudao.bussiness.main.DefaultTab

/**
 * <p>
 * 课程资源 tab
 */
class ResourceTab : DefaultTab {

    @Autowired
    @JvmField
    var resourceApi: ResourceApi? = null

    /**
     * Lazy so the API is read on the first read of fragment, after the constructor's inject; a null
     * resourceApi leaves fragmentOrEmpty a null receiver.
     */
    private val fragmentDelegate by lazy {
        resourceApi?.newResourceFragment(ResourceMode.TAB_MODE, null).fragmentOrEmpty()
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        // Must run before fragmentDelegate is first read, or resourceApi is still null.
        ARouter.getInstance().inject(this)
    }

    override fun reset() {

    }

    override val fragment: Fragment
        get() = fragmentDelegate
}

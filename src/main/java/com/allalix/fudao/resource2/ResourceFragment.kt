package com.allalix.fudao.resource2

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.api.resource.ResourceMode
import com.allalix.fudao.api.resource.base.BaseResource
import com.allalix.fudao.api.resource.base.OnResourceSelectListener
import com.allalix.hfs.fudao.mvp.BaseDialogFragment

/**
 * The resource library where resources are picked: a dialog in a class or a chat, the page of the
 * home screen's resource tab. What its detail pages send goes to the select listener; it shows the
 * previews the library asks for, as the tab by itself, in a class when the class's tool asks it.
 */
class ResourceFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(mode: ResourceMode): ResourceFragment = ResourceFragment().apply {
            arguments = Bundle().apply { putSerializable("KEY_RESOURCE_MODE", mode) }
        }
    }

    private var onResourceSelectListener: OnResourceSelectListener? = null

    fun setOnResourceSelectListener(listener: OnResourceSelectListener) {
        onResourceSelectListener = listener
    }

    private val mode: ResourceMode
        get() = arguments?.getSerializable("KEY_RESOURCE_MODE") as? ResourceMode ?: ResourceMode.TAB_MODE

    override fun getContentViewId(): Int = R.layout.fragment_resource

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val library = childFragmentManager.findFragmentByTag("ClassResourceFragment") as? ClassResourceFragment
                ?: ClassResourceFragment.newInstance("", "").also {
                    childFragmentManager.beginTransaction().add(R.id.resourceLibrary, it, "ClassResourceFragment").commitNowAllowingStateLoss()
                }
        library.resourceSendListener = object : ResourceSendListener {
            override fun onSend(baseResource: BaseResource, flag: Boolean) {
                onResourceSelectListener?.onResourceSelected(baseResource)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (mode == ResourceMode.TAB_MODE) {
            // Outside a class nothing is uploaded; the tab only hosts the previews, taken back each
            // time it is shown, as a class or a check takes them meanwhile.
            ARouter.getInstance().navigation(ResourceApi::class.java)
                    .pickResourceForChat(requireContext(), true, "", 0, { _, _ -> }, { fragment, show, _ -> showPreview(fragment, show) })
        }
    }

    fun showPreview(fragment: Fragment, show: Boolean) {
        val transaction = childFragmentManager.beginTransaction()
        if (show) transaction.replace(R.id.resourcePreview, fragment, "ResourcePreviewFragment") else transaction.remove(fragment)
        transaction.commitNowAllowingStateLoss()
    }
}

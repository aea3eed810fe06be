/*
 * Hosts one child container that stacks the resource list, search and detail screens by hiding and
 * showing child fragments rather than replacing them. onActivityCreated restores or creates the
 * list screen and then subscribes to bus events. Jump and search events add screens on top of it.
 * Preview events go to the routed resource service, and send events go to resourceSendListener.
 * showOnPop removes a closed screen and reveals the latest remaining one, and subscriptions are
 * tied to this fragment through bind.
 */
package com.allalix.fudao.resource2

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.resource.classroom.data.ClassroomResourceData
import com.allalix.fudao.resource.detail.DetailContainerFragment
import com.allalix.fudao.resource.detail.preview.ResourcePreviewFragment
import com.allalix.fudao.resource.search.ResourceSearchFragment
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.removeFragment
import com.allalix.fudaoutil.extensions.replaceChildFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.util.bind
import com.allalix.hfs.fudao.datasource.EventBus

class ClassResourceFragment : BaseFragment() {
    /**
     * Obtained from ARouter when the fragment is constructed and used here only to open preview
     * screens.
     */
    private val resourceApi: ResourceApi = ARouter.getInstance().navigation(ResourceApi::class.java)

    companion object {
        // Ordered from the bottom of the stack to the top; showOnPop walks it in reverse, so a
        // detail screen is preferred over search, and search over the list.
        private val fragmentTags = arrayOf("MyResourceFragment", "ResourceSearchFragment", "DetailContainerFragment")

        fun newInstance(timeTableId: String, studentName: String): ClassResourceFragment {
            return ClassResourceFragment().apply {
                val bundle = Bundle()
                bundle.putString("key_time_table_id", timeTableId)
                bundle.putString("key_student_name", studentName)
                arguments = bundle
            }
        }
    }

    /**
     * Set by the host; while it is null, ResourceSendEvent has no effect.
     */
    var resourceSendListener: ResourceSendListener? = null

    private var timeTableId = ""
    private var studentName = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        timeTableId = arguments?.getString("key_time_table_id", "") ?: ""
        studentName = arguments?.getString("key_student_name", "") ?: ""
        view?.onClick {
            //do nothing
        }
        // After recreation the child manager may already hold the list screen, so reusing it
        // avoids adding a second fragment under the same tag.
        val resourceListFragment = childFragmentManager.findFragmentByTag("MyResourceFragment")
        if (resourceListFragment != null) {
            switchFragment(resourceListFragment)
        } else {
            replaceChildFragment(MyResourceFragment.newInstance(timeTableId, studentName),
                    ResourceIds.containerId, "MyResourceFragment")
        }
        initRxBus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResourceLayouts.classResourceLayout, container, false)
    }

    private fun initRxBus() {
        EventBus.observe<ResourceJumpEvent>()
                .uiSubscribeBy {
                    // Any earlier detail screen is removed first, so at most one child carries the
                    // detail tag once showFragment adds the new one.
                    childFragmentManager.findFragmentByTag("DetailContainerFragment")?.let {
                        childFragmentManager.removeFragment(it)
                    }
                    it.bean?.let {
                        // Type 2 skips the detail screen and previews resourcesUrl directly; every
                        // other type gets a detail screen built from bean.
                        if (it.type != 2) {
                            showFragment(DetailContainerFragment.newInstance(it, null), "DetailContainerFragment")
                        } else {
                            //type为2时直接预览
                            val previewFragment = ResourcePreviewFragment.newInstance(
                                ResourcePreviewEvent(2, listOf(it.resourcesUrl)))
                            previewFragment.setResource(ClassroomResourceData.create(it.resourcesUrl, 0))
                            resourceApi.onResourcePreview(previewFragment, true, null)
                        }
                    }
                    // A stored item also closes the search screen, so popping this detail falls
                    // back to the list rather than to search.
                    it.storedBean?.let {
                        childFragmentManager.findFragmentByTag("ResourceSearchFragment")?.let {
                            childFragmentManager.removeFragment(it)
                        }
                        showFragment(DetailContainerFragment.newInstance(null, it), "DetailContainerFragment")
                    }
                }.bind(this)

        EventBus.observe<ResourcePreviewContainerEvent>()
            .uiSubscribeBy {
                val previewFragment = ResourcePreviewFragment.newInstance(it.detailEvent)
                previewFragment.setResource(it.baseResource)
                resourceApi.onResourcePreview(previewFragment, true, null)
            }.bind(this)

        EventBus.observe<ResourceSendEvent>()
            .uiSubscribeBy {
                resourceSendListener?.onSend(it.bean, it.isScreenshot)
            }.bind(this)

        EventBus.observe<ResourceSearchEvent>()
            .uiSubscribeBy {
                // Removing an existing search screen first keeps a single fragment under this tag.
                childFragmentManager.findFragmentByTag("ResourceSearchFragment")?.let {
                    childFragmentManager.removeFragment(it)
                }
                showFragment(ResourceSearchFragment.newInstance(), "ResourceSearchFragment")
            }.bind(this)
    }


    /**
     * Adds fragment to the shared container, hides every other child whose tag differs, and
     * commits at once even after state is saved. An older fragment with the same tag would stay
     * visible, which is why callers remove it before calling this.
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        val fragmentList = childFragmentManager.fragments
        val transaction = childFragmentManager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.add(ResourceIds.containerId, fragment, tag)
        fragmentList.filter { it.tag != tag }
            .forEach {
                transaction.hide(it)
            }
        transaction.show(fragment)
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * Shows a fragment that is already added and hides the rest without adding anything; withAnim
     * uses the close transition for returning from a popped screen.
     */
    private fun switchFragment(fragment: Fragment, withAnim: Boolean = false) {
        val fragmentList = childFragmentManager.fragments
        val transaction = childFragmentManager.beginTransaction()
        fragmentList.filter { it.tag != fragment.tag }
            .forEach {
                transaction.hide(it)
            }
        if (withAnim) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        }
        transaction.show(fragment)
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * Example: with the list, search and detail screens present, popping the detail removes it,
     * and the reverse walk then finds ResourceSearchFragment and shows it. If no tag is found, a
     * new list screen replaces the container.
     */
    fun showOnPop(popFrag: Fragment) {
        //先移除弹出的fragment，再按tag查找要显示的fragment
        childFragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            .remove(popFrag).commitNowAllowingStateLoss()
        for (index in fragmentTags.indices.reversed()) {
            childFragmentManager.findFragmentByTag(fragmentTags[index])?.let { frag ->
                if (frag != popFrag) {
                    switchFragment(frag, true)
                    return
                }
            }
        }
        replaceChildFragment(MyResourceFragment.newInstance(timeTableId, studentName),
            ResourceIds.containerId, "MyResourceFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}

/*
 * Hosts one detail screen for a resource, choosing between a PDF detail fragment and a courseware
 * detail fragment. newInstance puts a MyResourceItem and a StoredCourse into the arguments bundle.
 * onCreateView inflates the container layout. onActivityCreated reads each argument in turn and
 * adds the matching child into ResourceIds.fragmentContainer under the tag "RESOURCE_TAG". Because
 * that tag is checked first, a child restored after recreation is not added a second time.
 */
package com.allalix.fudao.resource.detail

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.resource2.AnimationResIds
import com.allalix.fudao.resource2.ResourceAnimFragment
import com.allalix.fudao.resource2.ResourceIds
import com.allalix.fudao.resource2.ResourceLayouts
import com.allalix.fudao.resource.detail.coureseware.CoursewareDetailFragment
import com.allalix.fudao.resource.detail.pdf.PDFDetailFragment
import com.allalix.fudao.resource.entry.StoredCourse
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CoursewareInfoV3
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MyResourceItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceBean

class DetailContainerFragment : ResourceAnimFragment() {
    companion object {
        const val RESOURCE_BEAN = "RESOURCE_BEAN"
        const val STORED_BEAN = "STORED_BEAN"

        /**
         * Both values are stored even when null. A missing one later reads back as null, and its
         * branch in onActivityCreated is skipped.
         */
        fun newInstance(myResourceItem: MyResourceItem?, storedCourse: StoredCourse?): DetailContainerFragment {
            val detailContainerFragment = DetailContainerFragment()
            val data = Bundle().also {
                it.putSerializable(RESOURCE_BEAN, myResourceItem)
                it.putSerializable(STORED_BEAN, storedCourse)
            }
            detailContainerFragment.arguments = data
            return detailContainerFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResourceLayouts.fragmentDetailContainer, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The safe cast gives null for an absent or mismatched argument, so the whole run block is
        // skipped instead of throwing.
        val resourceItem = arguments?.getSerializable(RESOURCE_BEAN) as? MyResourceItem
        resourceItem?.run {
            if (childFragmentManager.findFragmentByTag("RESOURCE_TAG") == null) {
                // type 1 is a PDF, type 3 is a courseware
                val fragment = when (type) {
                    // Each child gets only the source it was built from, with null for the other.
                    // Any type other than 1 or 3, such as 2, yields null and reaches the toast.
                    1 -> PDFDetailFragment.newInstance(this, null)
                    3 -> CoursewareDetailFragment.newInstance(this, null)
                    else -> null
                }
                if (fragment != null) {
                    childFragmentManager.beginTransaction().also {
                        it.setCustomAnimations(AnimationResIds.defaultAnim, AnimationResIds.defaultAnim,
                                AnimationResIds.defaultAnim, AnimationResIds.defaultAnim)
                        it.add(ResourceIds.fragmentContainer, fragment as Fragment, "RESOURCE_TAG")
                    }.commitNowAllowingStateLoss()
                } else toast("参数错误")
            }

        }
        val storedCourse = arguments?.getSerializable(STORED_BEAN) as? StoredCourse
        storedCourse?.run {
            if (childFragmentManager.findFragmentByTag("RESOURCE_TAG") == null) {
                // The choice comes from the runtime class of the stored bean, not from a numeric
                // type: a ResourceBean gives a PDF view and a CoursewareInfoV3 gives courseware.
                val fragment = when (storedCourse.bean) {
                    is ResourceBean -> PDFDetailFragment.newInstance(null, storedCourse)
                    is CoursewareInfoV3 -> CoursewareDetailFragment.newInstance(null, storedCourse)
                    else -> null
                }
                if (fragment != null) {
                    childFragmentManager.beginTransaction().also {
                        it.setCustomAnimations(AnimationResIds.defaultAnim, AnimationResIds.defaultAnim,
                                AnimationResIds.defaultAnim, AnimationResIds.defaultAnim)
                        it.add(ResourceIds.fragmentContainer, fragment as Fragment, "RESOURCE_TAG")
                    }.commitNowAllowingStateLoss()
                } else toast("参数错误")
            }

        }
    }
}

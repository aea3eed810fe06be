/*
 * Shows the free-teacher list: it inflates a layout that holds a container view, then swaps a
 * FreeTeacherListFragment into that container as a child fragment with a fixed tag.
 */
package com.allalix.fudao.bussiness.teachers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.bussiness.teachers.teacherlist.FreeTeacherListFragment
import com.business.BusinessIds
import com.business.BusinessLayouts
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.replaceChildFragment

class FreeTeachersFragment : BaseFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so BusinessIds.container can be found in the inflated
        // layout.
        replaceChildFragment(FreeTeacherListFragment.newInstance(null), BusinessIds.container, "FreeTeacherListFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(BusinessLayouts.fragment_free_teachers, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a fragment built by FudaoApi inside this fragment's layout: the layout is inflated first,
 * then ARouter injection fills fudaoApi, and the resulting child fragment is added to
 * R.id.container.
 */
package com.allalix.fudao.bussiness.ask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vellevia.R
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.fudao.FudaoApi
import com.allalix.fudao.api.fragmentOrEmpty
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.addChildFragmentWithDefaults

/**
 * Hosts the teacher list page supplied by [FudaoApi].
 */
class AfdTeacherListFragment : BaseFragment() {


    /**
     * Null until ARouter injection in onViewCreated assigns it.
     */
    @JvmField
    var fudaoApi: FudaoApi? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_afd_teacher_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ARouter.getInstance().inject(this)
        // If fudaoApi is still null, the safe call passes null on to fragmentOrEmpty.
        addChildFragmentWithDefaults(fudaoApi?.createFragment(null).fragmentOrEmpty(), R.id.container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}

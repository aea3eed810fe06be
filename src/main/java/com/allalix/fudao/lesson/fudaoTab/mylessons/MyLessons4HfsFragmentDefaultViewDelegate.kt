package com.allalix.fudao.lesson.fudaoTab.mylessons

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.One2OneListType
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder

class MyLessons4HfsFragmentDefaultViewDelegate(private val fragment: MyLessons4HfsFragment) : Function0<SimpleDefaultView> {

    override operator fun invoke(): SimpleDefaultView = with(fragment) {
        EmptyErrorPageBuilder(requireContext()).apply {
            setEmptyView(mEmptyView)
            // Retry reloads first, then calls the presenter for the current list type. Other list
            // types only reload.
            setRetryAction {
                loadData()
                when (listType) {
                    One2OneListType.HISTORY_LIST -> {
                        presenter.r()
                    }
                    One2OneListType.NO_BUY_LIST -> {
                        // NO_BUY_LIST passes 3, while BOUGHT_LIST uses the no-argument overload.
                        teachingPackagePresenter.a(3)
                    }
                    One2OneListType.BOUGHT_LIST -> {
                        teachingPackagePresenter.a()
                    }
                }
            }
        }.build()
    }
}

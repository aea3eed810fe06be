/*
 * Builds the empty/error page for MyLessons4HfsFragment. It wires in the fragment's empty view and
 * a retry action that calls loadData and then requests again the data behind the current list.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.One2OneListTypeDef
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder

class MyLessons4HfsFragmentDefaultViewDelegate(private val fragment: MyLessons4HfsFragment) : Function0<SimpleDefaultView> {

    override operator fun invoke(): SimpleDefaultView = with(fragment) {
        // requireContext throws if the fragment is not attached when the page is built.
        EmptyErrorPageBuilder(requireContext()).apply {
            emptyView(mEmptyView)
            retryAction {
                loadData()
                // listType is read when retry is tapped, so the request follows the list shown at
                // that moment. Any other type gets only loadData.
                when (listType) {
                    One2OneListTypeDef.Companion.HISTORY_LIST -> {
                        presenter.getLessonsAndHistory()
                    }
                    One2OneListTypeDef.Companion.NO_BUY_LIST -> {
                        teachingPackagePresenter.getPeriodPackageList(3)
                    }
                    One2OneListTypeDef.Companion.BOUGHT_LIST -> {
                        teachingPackagePresenter.getTeachingPackageSubjects()
                    }
                }
            }
        }.build()
    }
}

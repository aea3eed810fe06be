/*
 * Shows the "no growth plan" placeholder in one of two states. The first state comes from the
 * boolean argument set by newInstance. After that, every GrowthNoPlanEvent on the EventBus redraws
 * the same views with the event's isTrIdEmpty value, so the latest event decides what is shown.
 * The subscription is added to compositeDisposable().
 */
package com.allalix.fudao.plan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.base.uiSubscribeBy
import com.allalix.button.YxButton
import com.allalix.fudao.WxUtils
import com.allalix.fudao.lesson.LayoutRes
import com.allalix.fudao.lesson.LessonIdRes
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.event.GrowthNoPlanEvent
import com.allalix.hfs.fudao.datasource.event.GrowthPlanChangedEvent
import io.reactivex.rxkotlin.addTo

class GrowthNoPlanFragment : BaseFragment() {

    companion object {
        fun newInstance(isTrIdEmpty: Boolean): GrowthNoPlanFragment {
            return GrowthNoPlanFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("KEY_SHOW_GROWTH_NO_PLAN", isTrIdEmpty)
                }
            }
        }
    }

    /**
     * Both branches reuse one tip text view and one button and change only their text and click
     * action. When true, the button posts a GrowthPlanChangedEvent. When false, it calls
     * WxUtils.launchWx with the clicked view's context.
     */
    private fun changeLayout(isTrIdEmpty: Boolean) {
        if (isTrIdEmpty) {
            view!!.findViewById<TextView>(LessonIdRes.growthNoPlanTipTv).text = "没有找你的成长规划！\n点击下方重新获取一下哦～"
            view!!.findViewById<YxButton>(LessonIdRes.getPlanBtn).run {
                text = "重新获取"
                onClick { EventBus.post(GrowthPlanChangedEvent()) }
            }
        } else {
            view!!.findViewById<TextView>(LessonIdRes.growthNoPlanTipTv).text = "你还没有成长规划哦！\n点击下方按钮获取你的专属成长规划吧～"
            view!!.findViewById<YxButton>(LessonIdRes.getPlanBtn).run {
                text = "立即获取"
                onClick { v ->
                    WxUtils.launchWx(v.context, "gh_xxxxxxxxxxxx", "")
                }
            }
        }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // This is subscribed in onActivityCreated, which runs after onCreateView, so the view that
        // changeLayout dereferences already exists when events arrive.
        EventBus.observe(GrowthNoPlanEvent::class.java).toObservable().uiSubscribeBy { event ->
            changeLayout(event.isTrIdEmpty)
        }.addTo(compositeDisposable())
        // Missing arguments or a missing key default to false, which selects the "get a plan"
        // state rather than the retry state.
        changeLayout(arguments?.getBoolean("KEY_SHOW_GROWTH_NO_PLAN", false) ?: false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.fragment_growth_no_plan, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

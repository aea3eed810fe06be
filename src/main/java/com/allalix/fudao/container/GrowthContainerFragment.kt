/*
 * Hosts either a no-plan screen or a subject-plan screen in one container and switches between
 * them based on the plan list the presenter delivers. Loads start when the activity is created and
 * again after each plan-changed bus event. Resume and becoming visible reload only after setPlan
 * has run once, which planLoaded tracks. A null list (failed load) and an empty list (no plan yet)
 * both lead to the no-plan screen, and a flag passed to that screen tells the two apart.
 */
package com.allalix.fudao.container

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.allalix.fudao.lesson.R
import com.allalix.fudao.plan.GrowthNoPlanFragment
import com.allalix.fudao.plan.GrowthSubjectPlanFragment
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.addChildFragment
import com.allalix.fudaoutil.extensions.replaceChildFragment
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthNavigation
import com.allalix.hfs.fudao.datasource.event.GrowthPlanChangedEvent
import com.allalix.hfs.fudao.datasource.event.GrowthNoPlanEvent
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.fragment_growth_container.*

class GrowthContainerFragment : BaseFragment(), GrowthContainerContract.View {
    override var presenter: GrowthContainerContract.Presenter = GrowthContainerPresenter(this)

    // Set once the first plan result has arrived; reloads wait for it.
    private var planLoaded: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each plan-changed event reloads with a progress indicator. The subscription is kept in
        // compositeDisposable with the fragment's other subscriptions.
        EventBus.observe(GrowthPlanChangedEvent::class.java).subscribeBy {
            presenter.getPlanSubject(true)
        }.addTo(compositeDisposable())

        // This runs only on a fresh start. After a restore, the child fragment manager already
        // holds its children, so adding here would put a second one in the container.
        if (savedInstanceState == null) {
            addChildFragment(GrowthNoPlanFragment.newInstance(false), R.id.container, "GrowthNoPlanFragment")
        }
        presenter.getPlanSubject(true)
        presenter.getStudyDailyCount()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(R.layout.fragment_growth_container, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            reloadPlan(true)
        }
        // Forwards the hidden flag to every child fragment, so the children follow the parent
        // being hidden or shown.
        childFragmentManager.fragments.forEach {
            it.onHiddenChanged(hidden)
        }
    }

    // Does nothing until the first plan result has arrived, so resume or re-show before then does
    // not send a second request beside the one from onActivityCreated. These reloads show no
    // progress indicator.
    private fun reloadPlan(forHidden: Boolean) {
        if (planLoaded) {
            presenter.getStudyDailyCount()
            presenter.getPlanSubject(forHidden = forHidden)
        }
    }

    override fun onResume() {
        super.onResume()
        reloadPlan(false)
    }

    override fun setPlan(plan: List<GrowthNavigation>?, forHidden: Boolean) {
        planLoaded = true
        if (plan.isNullOrEmpty()) {
            // A null plan means loading failed, an empty one that there is no plan yet.
            if (childFragmentManager.findFragmentByTag("GrowthNoPlanFragment") != null) {
                // An existing no-plan screen is updated through the bus instead of being replaced.
                // The event carries true when loading failed.
                EventBus.post(GrowthNoPlanEvent(plan == null))
            } else {
                replaceChildFragment(GrowthNoPlanFragment.newInstance(plan == null), R.id.container, "GrowthNoPlanFragment")
            }
            return
        }
        // An existing plan screen is kept, and it is refreshed only when forHidden is true.
        // Reloads from resume or events leave it as it is. If no plan screen exists, one replaces
        // whatever the container holds.
        childFragmentManager.findFragmentByTag("GrowthPlanFragment")?.let {
            if (forHidden) {
                (it as? GrowthSubjectPlanFragment)?.refresh()
            }
        } ?: run {
            replaceChildFragment(GrowthSubjectPlanFragment.newInstance(), R.id.container, "GrowthPlanFragment")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setStudyDailyCount(count: Long) {
        // The label becomes visible once a count arrives, with the count placed just before the
        // day unit.
        studyDayTv.apply {
            visibility = android.view.View.VISIBLE
            text = "在星光学堂的 $count" + "天"
        }
    }

    companion object {
    }
}

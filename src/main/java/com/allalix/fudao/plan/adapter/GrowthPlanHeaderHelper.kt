/*
 * Builds and drives the growth-plan list header: a banner of mission cards and three tabs with a
 * sliding indicator. createHeader must run first; it inflates the header, wires banner and tab
 * clicks, and caches the tab views, the indicator and the tab step. animateTabTo then slides the
 * indicator by index times tabWidth and marks the matching tab selected, while bindBanner fills
 * the banner and returns to the last page seen. clearViews drops only the view references, so
 * selectedIndex and bannerPosition carry over to a header built later.
 */
package com.allalix.fudao.plan.adapter

import android.animation.ValueAnimator
import android.content.Context
import android.support.annotation.IntRange
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.stx.xhb.xbanner.XBanner
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.lesson.LayoutRes
import com.allalix.fudao.lesson.LessonDrawableRes
import com.allalix.fudao.lesson.LessonIdRes
import com.allalix.fudaoutil.extensions.DimensionUtil
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.GrowthProgressView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthMissionData

class GrowthPlanHeaderHelper {

    /**
     * Set in createHeader and nulled by clearViews; animateTabTo and the animator null-check them,
     * so calls before or after a header exists change no view.
     */
    private var studyingView: View? = null
    private var unStudyView: View? = null
    private var studyFinishView: View? = null
    private var tabSelectView: View? = null
    /**
     * Stays 0 until createHeader sets it, so earlier tab moves shift the indicator by nothing.
     */
    private var tabWidth = 0f
    var selectedIndex = 0
        private set
    /**
     * Last page reported by the banner, used both to skip logging a repeat and to restore the page
     * in bindBanner.
     */
    private var bannerPosition = 0

    /**
     * One animator, created on first use and reused; each animateTabTo replaces its values, and
     * every frame writes to whatever indicator is cached at that moment.
     */
    private val animatorLazy = lazy {
        ValueAnimator.ofFloat(0f, 0f).apply {
            duration = 200
            addUpdateListener {
                (it.animatedValue as Float).let {
                    tabSelectView?.translationX = it
                }
            }
        }
    }

    private val animator: ValueAnimator by animatorLazy

    fun clearViews() {
        studyingView = null
        unStudyView = null
        studyFinishView = null
        tabSelectView = null
    }

    fun createHeader(context: Context, onViewClickListener: (Int) -> Unit): View {
        val headerLayout =
            LayoutInflater.from(context).inflate(LayoutRes.layout_growth_plan_header, null)
        //设置 banner
        val tmpView = LayoutInflater.from(context).inflate(LayoutRes.layout_growth_plan_mission_card, null)
        // The card is measured off-screen with unbounded height to get its natural height, which
        // becomes the banner height so a page fits one card.
        tmpView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        headerLayout.findViewById<XBanner>(LessonIdRes.xBanner).apply {
            layoutParams = layoutParams.apply {
                height = tmpView.measuredHeight
            }
            loadImage(BannerAdapter())
            setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Logs only on a real change: going from page 0 to 1 logs, a repeated 1 does not.
                // The position is stored either way.
                override fun onPageSelected(position: Int) {
                    if (bannerPosition != position) {
                        BossLogCollector.logEvent("cz_rwmb_rwmb_click")
                    }
                    bannerPosition = position
                }

            })
        }

        headerLayout.findViewById<View>(LessonIdRes.jumpAllPlanTv).onClick {
            onViewClickListener(it.id)
        }
        //设置 tab
        studyingView = headerLayout.findViewById<View>(LessonIdRes.studyingTv).apply {
            // The tab moves before the callback runs, so the callback already sees the new
            // selectedIndex.
            onClick {
                animateTabTo(headerLayout, 0)
                onViewClickListener(it.id)
            }
        }
        unStudyView = headerLayout.findViewById<View>(LessonIdRes.unStudyTv).apply {
            onClick {
                animateTabTo(headerLayout, 1)
                onViewClickListener(it.id)
            }
        }

        studyFinishView = headerLayout.findViewById<View>(LessonIdRes.studyFinishTv).apply {
            onClick {
                animateTabTo(headerLayout, 2)
                onViewClickListener(it.id)
            }
        }
        tabSelectView = headerLayout.findViewById<View>(LessonIdRes.tabSelectView)
        // With a density of 3 this gives 210px, so tab 2 sits 420px from tab 0.
        tabWidth = DimensionUtil.dp2px(context, 70)
        return headerLayout
    }

    fun animateTabTo(headerLayout: View?, @IntRange(from = 0L, to = 2L) index: Int, immediately: Boolean = false) {
        // Starts from the last selected tab's offset: moving from 0 to 2 at 210px runs from 0 to
        // 420 over 200ms, or jumps there when immediately is true.
        animator.setFloatValues(selectedIndex * tabWidth, index * tabWidth)
        animator.duration = if (immediately) 0 else 200
        animator.start()
        // Updated at once, not when the animation ends.
        selectedIndex = index
        if (this@GrowthPlanHeaderHelper.studyingView != null) {
            this@GrowthPlanHeaderHelper.studyingView!!.isSelected = index == 0
        }

        if (this@GrowthPlanHeaderHelper.unStudyView != null) {
            this@GrowthPlanHeaderHelper.unStudyView!!.isSelected = index == 1
        }

        if (this@GrowthPlanHeaderHelper.studyFinishView != null) {
            this@GrowthPlanHeaderHelper.studyFinishView!!.isSelected = index == 2
        }
    }


    fun bindBanner(headerLayout: View, bannerData: List<GrowthMissionData>) {
        headerLayout.findViewById<XBanner>(LessonIdRes.xBanner).apply {
            setBannerData(LayoutRes.layout_growth_plan_mission_card, bannerData)
            // The saved page is restored only if it still exists: saved page 3 with two missions
            // is skipped and bannerPosition is kept.
            if (bannerPosition < bannerData.size) {
                setBannerCurrentItem(bannerPosition)
            }
        }
    }

    private inner class BannerAdapter : XBanner.XBannerAdapter {
        override fun loadBanner(banner: XBanner, model: Any, view: View, position: Int) {
            val itemView = view as? ViewGroup
            val data = model as? GrowthMissionData
            // A view that is not a ViewGroup or a model of another type leaves the page unbound.
            if (itemView == null || data == null) {
                return
            }
            itemView.findViewById<GrowthProgressView>(LessonIdRes.progressBar).apply {
                setProgress(data.progress)
            }
            itemView.findViewById<TextView>(LessonIdRes.missionTitleTv).apply {
                text = data.title
                // The first page gets one icon; every later page gets the other.
                if (position == 0) {
                    setCompoundDrawablesWithIntrinsicBounds(LessonDrawableRes.icon_growth_plan_mission_tab01, 0, 0, 0)
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(LessonDrawableRes.icon_growth_plan_mission_tab02, 0, 0, 0)
                }
            }
            itemView.findViewById<TextView>(LessonIdRes.finishCountTv).apply {
                text = data.doneDec
            }
            itemView.findViewById<TextView>(LessonIdRes.targetCountTv).apply {
                text = data.targetDec
            }
        }

    }
}

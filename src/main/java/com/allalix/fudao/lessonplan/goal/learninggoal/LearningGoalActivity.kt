/*
 * Shows one learning goal: the goal name, description and study plan ids come in as intent extras
 * written by start, and onCreate passes the ids to the presenter. The presenter answers through
 * onGetData, which fills the counts and progress bar and loads three knowledge-point lists into
 * dataList. KnowledgePagerAdapter reads dataList to build one tab page per list, so dataList must
 * be filled before the adapter is set. A scroll listener fades the title bar in as the content
 * scrolls up.
 */
package com.allalix.fudao.lessonplan.goal.learninggoal

import android.animation.ArgbEvaluator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.lesson.R
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoview.weight.page.AfdPage1A
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LearningGoalDetail

import kotlinx.android.synthetic.main.activity_learning_goal.*
import org.jetbrains.anko.dip

class LearningGoalActivity : BaseActivity(), LearningGoalContract.View {
    /**
     * Created on first use by the pager adapter, which inflates every page and knowledge item with
     * it.
     */
    val inflater: LayoutInflater by lazy {
        LayoutInflater.from(this)
    }
    override fun onGetData(learningGoalDetail: LearningGoalDetail) {
        targetKnowledgeCountTv.text = "${learningGoalDetail.targetCount}个"
        ownKnowledgeCountTv.text = "${learningGoalDetail.completeCount}个"
        knowledgeProgressTv.text = "你的目标已经完成了${learningGoalDetail.progress}%, 加油"

        progressBar.apply {
            setProgress(learningGoalDetail.progress)
            animeFlag()
        }

        // Clearing first makes a second delivery replace the lists instead of appending, and the
        // add order fixes positions 0, 1 and 2 to match titleList.
        dataList.clear()

        // A missing key gives an empty list, so that page shows its empty view instead of failing.
        val dataList1 = learningGoalDetail.knowledgePoints["已掌握"] ?: arrayListOf()
        dataList.add(dataList1)
        val dataList2 = learningGoalDetail.knowledgePoints["未掌握"] ?: arrayListOf()
        dataList.add(dataList2)
        val dataList3 = learningGoalDetail.knowledgePoints["未学习"] ?: arrayListOf()
        dataList.add(dataList3)
        // A fresh adapter is set each time because pages read dataList only when they are
        // instantiated, and the tab titles come from getPageTitle.
        viewPager.adapter = KnowledgePagerAdapter()
        tabLayout.setupWithViewPager(viewPager)
        // Sends the same pair of events that onPageSelected sends for position 0, the page shown
        // right after the adapter is set.
        BossLogCollector.logEvent("xxrw_xxmbxq_yzw_click")
        EventCollector.track("kf_cz_xxmbxq_Byzw")
    }

    /**
     * Pages are plain views; the view itself is the key object, which isViewFromObject compares by
     * equality.
     */
    inner class KnowledgePagerAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        /**
         * Fixed at three, which holds because onGetData always adds exactly three lists.
         */
        override fun getCount(): Int = 3

        /**
         * Fills the page with one chip per string or shows the empty view, then measures it at the
         * container's exact width and unlimited height to learn its natural height.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = inflater.inflate(R.layout.layout_knowledge_points, container, false)
            val flexBox = view.findViewById<FlexboxLayout>(R.id.flexBox)
            val emptyView = view.findViewById<AfdPage1A>(R.id.emptyView)
            val list: List<String> = dataList[position]
            if (list.isNotEmpty()) {
                flexBox.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
                for (i in list.indices) {
                    val item = inflater.inflate(R.layout.item_knowledge_points, flexBox, false) as TextView
                    item.text = list[i]
                    flexBox.addView(item)
                }
            } else {
                flexBox.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
            }
            container.addView(view)
            // The pager reads heights by page position, and a page's child index is not its
            // position when the pager restores a later page (the screen made again).
            view.measure(View.MeasureSpec.makeMeasureSpec(container.measuredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            // Records that measured height under this page's position.
            viewPager.setChildHeight(position, view.measuredHeight)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titleList[position]
        }
    }

    /**
     * Assigned in onCreate before the data request is made.
     */
    override lateinit var presenter: LearningGoalContract.Presenter

    /**
     * The order here must match the order onGetData adds lists to dataList and the keys it reads.
     */
    val titleList = listOf("已掌握", "未掌握", "未学习")
    /**
     * Holds one list per tab; the adapter indexes it by page position.
     */
    val dataList = ArrayList<ArrayList<String>>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_learning_goal)
        // Missing extras become an empty name, an empty description and no plan ids rather than
        // null.
        val goalName = intent?.getStringExtra(NAV_PARAM_GOAL_NAME) ?: ""
        val goalDescription = intent?.getStringExtra(NAV_PARAM_GOAL_DESCRIPTION) ?: ""
        val studyPlanIds: List<String> = intent?.getStringArrayListExtra(NAV_PARAM_STUDY_PLAN_IDS)
                ?: emptyList()

        // Must exist before the request at the end of onCreate.
        presenter = LearningGoalPresenter(this)
        scoreImproveTv.text = goalName
        tipContentTv.text = goalDescription
        initScroll()

        progressBar.apply {
            setBgColor(R.color.c01)
            setImage(R.drawable.progress_icon_ts)
            setColors(R.color.yellow_a, R.color.y16)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Tells the pager which page is current, then logs the matching pair of tab
                // events; any position past 1 counts as the third tab.
                viewPager.setSelectedPage(position)
                when (position) {
                    0 -> {
                        BossLogCollector.logEvent("xxrw_xxmbxq_yzw_click")
                        EventCollector.track("kf_cz_xxmbxq_Byzw")
                    }
                    1 -> {
                        BossLogCollector.logEvent("xxrw_xxmbxq_wzw_click")
                        EventCollector.track("kf_cz_xxmbxq_Bwzw")
                    }
                    else -> {
                        BossLogCollector.logEvent("xxrw_xxmbxq_wxx_click")
                        EventCollector.track("kf_cz_xxmbxq_Bwxx")
                    }
                }
            }
        })

        presenter.getLearningGoalDetail(studyPlanIds)
    }

    /**
     * Starts the title bar transparent with a white back icon and no title, then ties its look to
     * the scroll offset.
     */
    private fun initScroll() {
        val argbEvaluator = ArgbEvaluator()
        // blends the start and end color by the scroll fraction
        fun evaluator(startValue: Int, endValue: Int, fraction: Float): Int {
            return argbEvaluator.evaluate(fraction, startValue, endValue) as Int
        }
        yxTitlebar.apply {
            bottomView.visibility = View.GONE
            setBackgroundColor(ContextCompat.getColor(this@LearningGoalActivity, R.color.transparent))
            leftIconView.setImageResource(R.drawable.selector_back_white)
            titleView.visibility = View.GONE
        }
        // The bar blends from transparent at the top to the c01 color once fully scrolled.
        val startBackgroundColor = ContextCompat.getColor(this, R.color.transparent)
        val endBackgroundColor = ContextCompat.getColor(this, R.color.c01)
        // Scroll distance in pixels over which the fade runs; 44dp is 132 px on a density-3
        // screen.
        val targetScrollY = dip(44)
        var titleTheme = 1//1代表第一种样式，2代表第二种
        scrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            val f = (scrollY.toFloat() / targetScrollY).coerceAtMost(1f)
            yxTitlebar.setBackgroundColor(evaluator(startBackgroundColor, endBackgroundColor, f))
            // From 0.8 on the dark back icon and the title show; titleTheme makes the icon and
            // visibility change once per crossing instead of on every scroll event.
            if (f >= 0.8) {
                if (titleTheme != 2) {
                    titleTheme = 2
                    yxTitlebar.apply {
                        leftIconView.setImageResource(R.drawable.selector_back)
                        titleView.visibility = View.VISIBLE
                    }
                }
                return@setOnScrollChangeListener
            } else {
                if (titleTheme != 1) {
                    titleTheme = 1
                    yxTitlebar.apply {
                        leftIconView.setImageResource(R.drawable.selector_back_white)
                        titleView.visibility = View.GONE
                    }
                }
            }
        }
    }

    companion object {
        private const val NAV_PARAM_GOAL_NAME = "goal_name"
        private const val NAV_PARAM_GOAL_DESCRIPTION = "goal_description"
        private const val NAV_PARAM_STUDY_PLAN_IDS = "study_plan_ids"
        /**
         * Null name or description are stored as given and read back as empty strings in onCreate.
         */
        fun start(context: Context, goalName: String?, goalDescription: String?, ids: ArrayList<String>) {
            val intent = Intent(context, LearningGoalActivity::class.java)
            intent.putExtra(NAV_PARAM_GOAL_NAME, goalName)
            intent.putExtra(NAV_PARAM_GOAL_DESCRIPTION, goalDescription)
            intent.putExtra(NAV_PARAM_STUDY_PLAN_IDS, ids)
            context.startActivity(intent)
        }
    }
}

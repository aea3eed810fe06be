/*
 * Builds the two pages of a ViewPager for a lesson plan's goals: page 0 shows the study goal name
 * and description, and page 1 shows a radar chart of dimension scores with a tappable explanation.
 * instantiateItem inflates each page, adds it to the container and returns the view itself as the
 * page key, which isViewFromObject compares and destroyItem removes. The radar field is set only
 * when page 1 is built, so updateRadarData must run after that. updateRadarData turns the goal's
 * dimension data into three chart data sets. Tapping the explanation opens a dialog that lists the
 * dimension descriptions, and the injected DataSource decides which kind of dialog is used.
 */
package com.allalix.fudao.lessonplan.detail.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.allalix.fudao.lesson.R
import com.allalix.fudao.lessonplan.detail.dialog.PadServiceDialog
import com.allalix.fudaoutil.extensions.getScreenHeight
import com.allalix.fudaoutil.extensions.view.inflate
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.BottomDialog
import com.allalix.fudaoview.weight.MaxHeightRecyclerView
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.DimensionDirection
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LiteracyDetail
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.repositories.entities.PlanPackageDetailGoalInfo
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Both pages read from the single goalInfo; the page count and titles come from titleList, not
 * from goalInfo.
 */
class TargetPagerAdapter(private val goalInfo: PlanPackageDetailGoalInfo) : PagerAdapter() {
    /**
     * Assigned in generateQualityTargetView; reading it before page 1 exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var radar: RadarChart

    /**
     * Default axis labels, six of them to match the six forced x-axis labels; updateRadarData
     * replaces this list with the goal's dimensionTitle.
     */
    private var radarXTitles: ArrayList<String> = arrayListOf("理解力", "分析力", "概括力", "抽象力", "论证力", "判断力")

    @SuppressLint("SetTextI18n")
    private fun createGoalView(container: ViewGroup): View {
        val content = container.inflate(R.layout.item_target_goal)
        content.findViewById<TextView>(R.id.targetTv).text = "学习目标：${goalInfo.studyGoalsName}"
        content.findViewById<TextView>(R.id.explanationTv).text = goalInfo.studyGoalsDesc
        // The page is attached here because PagerAdapter expects instantiateItem to add the view
        // it returns to the container.
        container.addView(content)
        return content
    }

    private fun generateQualityTargetView(container: ViewGroup): View {
        val content = container.inflate(R.layout.item_target_quality)
        val btDes = content.findViewById<TextView>(R.id.explanationTv).apply {
            // Assigning the flags replaces all existing paint flags, leaving only underline and
            // anti-aliasing.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG.or(Paint.ANTI_ALIAS_FLAG)
            onClick {
                // No dialog is shown when the goal has no dimension entries, the same case in
                // which updateRadarData leaves the chart untouched.
                if (goalInfo.dimension.dimension.isEmpty()) {
                    return@onClick
                }
                // Walk up the context chain looking for the hosting Activity
                var c = this.context
                // The loop unwraps baseContext until the context is no longer a ContextWrapper;
                // each Activity met on the way triggers showDialog, which is given
                // container.context cast to Activity and returns early if that cast yields null.
                while (c is ContextWrapper) {
                    if (c is Activity) {
                        showDialog(container.context as? Activity, goalInfo.dimension.dimensionDescription)
                    }
                    c = c.baseContext
                }
            }
        }

        radar = content.findViewById<RadarChart>(R.id.radar).apply {
            // With touch disabled, gestures cannot highlight or rotate the chart.
            isTouchEnabled = false
            description.isEnabled = false
            webLineWidth = 0.5f
            webColor = ContextCompat.getColor(context, R.color.radar_web)
            webLineWidthInner = 0.5f
            webColorInner = ContextCompat.getColor(context, R.color.radar_web)
            webAlpha = 255
            xAxis.apply {
                // Forcing exactly six labels lines them up with the six default titles.
                setLabelCount(6, true)
                valueFormatter=object :ValueFormatter(){
                    override fun getFormattedValue(value: Float): String {
                        // The label index wraps around the title list: with six titles, a value of
                        // 7 gives index 1.
                        return radarXTitles[value.toInt() % radarXTitles.size]
                    }
                }
                textColor = ContextCompat.getColor(context, R.color.radar_label)
                textSize = context.sp(resources.getDimensionPixelSize(R.dimen.radar_label_size)).toFloat()
                yOffset = 10f
                xOffset = 4f

            }
            yAxis.apply {
                // Scores are plotted on a fixed 0 to 100 scale in five even steps, with no value
                // labels drawn.
                setLabelCount(5, true)
                axisMinimum = 0f
                axisMaximum = 100f
                setDrawLabels(false)
            }
            legend.isEnabled = false
        }
        container.addView(content)
        return content
    }

    /**
     * Two titles, so getCount is always 2 and positions 0 and 1 are the only valid pages.
     */
    private val titleListLazy: Lazy<List<String>> = lazy { listOf("学习目标", "学科素养目标") }
    private val titleList: List<String> by titleListLazy

    private fun showDialog(activity: Activity?, presents: MutableList<DimensionDirection>) {
        // A null activity, as when the cast in the click handler fails, shows nothing.
        if (activity == null) {
            return
        }
        // The application context serves the screen height, layout manager and divider, while the
        // dialog itself is built on the activity.
        val context = activity.applicationContext
        val dataSource = dataSourceKodein().direct.instance<DataSource>()
        // isPadService chooses between a BottomDialog built inline here and a PadServiceDialog
        // given the same title and list.
        if (dataSource.isPadService()) {
            BottomDialog(activity).apply {
                bindView(R.layout.dialog_dimension) { view, dialog ->
                    view.findViewById<TextView>(R.id.title).text = "指标说明"
                    view.findViewById<MaxHeightRecyclerView>(R.id.recycler).apply {
                        // Caps the list at half the screen height minus 50dp; on a 1920px screen
                        // at density 3 that is 960 - 150 = 810px.
                        val screenHeight = getScreenHeight(context) / 2
                        setMaxHeight(screenHeight - this.context.dip(50))
                        layoutManager = LinearLayoutManager(context)
                        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                        val drawable = ContextCompat.getDrawable(context, R.drawable.divider_dimensions)
                        // If the drawable is missing, the decoration keeps its default divider.
                        drawable?.let { decoration.setDrawable(it) }
                        addItemDecoration(decoration)
                        // The adapter is built over the presents list, with one row per
                        // DimensionDirection showing its name and description.
                        adapter = object : BaseQuickAdapter<DimensionDirection, BaseViewHolder>(R.layout.item_dimensions_dialog, presents) {
                            override fun convert(helper: BaseViewHolder, item: DimensionDirection) {
                                helper.setText(R.id.tv_dm_title, item.name)
                                        .setText(R.id.tv_dm_content, item.description)
                            }

                        }
                    }
                    view.findViewById<ImageView>(R.id.close).onClick {
                        dialog.dismiss()
                    }
                }
                // Both the back button and outside taps dismiss the dialog, in addition to the
                // close icon.
                setCancelable(true)
                setCanceledOnTouchOutside(true)
            }.show()
        } else {
            PadServiceDialog(activity, "指标说明",  presents).show()
        }
    }

    fun updateRadarData() {
        val itemChart = radar
        val context = itemChart.context
        val data: PlanPackageDetailGoalInfo = goalInfo
        // Without dimension entries, the chart keeps whatever data it already has.
        if (goalInfo.dimension.dimension.isEmpty()) {
            //没有指标数据
            return
        }
        val literacyDetail: LiteracyDetail = data.dimension
        // From here on, the x-axis formatter reads these titles, so the labels follow the goal's
        // dimensions.
        radarXTitles = literacyDetail.dimensionTitle
        var avgDataEntries: MutableList<RadarEntry> = mutableListOf()
        var currentDataEntries: MutableList<RadarEntry> = mutableListOf()
        var targetDataEntries: MutableList<RadarEntry> = mutableListOf()
        val radarData = literacyDetail.radarData
        // radarData must hold at least four lists: index 2 feeds the average set, 1 the current
        // set and 3 the target set, and index 0 is not read. Each number becomes one RadarEntry in
        // order, so entry i lines up with title i.
        radarData[2].forEach {
            avgDataEntries.add(RadarEntry(it.toFloat()))
        }
        radarData[1].forEach {
            currentDataEntries.add(RadarEntry(it.toFloat()))
        }
        radarData[3].forEach {
            targetDataEntries.add(RadarEntry(it.toFloat()))
        }
        // The three sets draw outlines only, since isDrawFilled is false, and they differ only in
        // colour and label.
        val avgDataSet = RadarDataSet(avgDataEntries, "平均").apply {
            setColor(ContextCompat.getColor(context, R.color.radar_average))
            fillColor = ContextCompat.getColor(context, R.color.radar_average)
            fillAlpha = 25
            lineWidth = 1f
            isDrawFilled = false
            isDrawHighlightCircleEnabled = true
        }
        val currentDataSet = RadarDataSet(currentDataEntries, "当前").apply {
            setColor(ContextCompat.getColor(context, R.color.radar_current))
            fillColor = ContextCompat.getColor(context, R.color.radar_current)
            fillAlpha = 25
            lineWidth = 1f
            isDrawFilled = false
            isDrawHighlightCircleEnabled = true
        }
        val targetDataSet = RadarDataSet(targetDataEntries, "目标").apply {
            setColor(ContextCompat.getColor(context, R.color.radar_target))
            fillColor = ContextCompat.getColor(context, R.color.radar_target)
            fillAlpha = 25
            lineWidth = 1f
            isDrawFilled = false
            isDrawHighlightCircleEnabled = true
        }
        // The chart draws the data sets in this order (average, current, target), so later sets
        // are drawn over earlier ones.
        val chartData = RadarData(avgDataSet, currentDataSet, targetDataSet)
        itemChart.data = chartData
        // Setting the data and then animating both axes over 1400 ms redraws the chart with the
        // new values.
        itemChart.animateXY(1400, 1400, Easing.EaseInOutQuad)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Positions beyond 1 throw; getCount keeps the ViewPager within 0 and 1.
        return when (position) {
            0 -> createGoalView(container)
            1 -> generateQualityTargetView(container)
            else -> throw  IndexOutOfBoundsException()
        }
    }

    /**
     * instantiateItem returns the page view itself as the key, so plain equality identifies the
     * page.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getPageTitle(position: Int): CharSequence {
        return titleList[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Because the key is the view, it can be cast back and removed directly.
        container.removeView(`object` as View)
    }

    override fun getCount(): Int = titleList.size
}

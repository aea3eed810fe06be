/*
 * Binds the analysis row of the package detail list. When the row's entity is a
 * PlanPackageDetailAnalysisInfo, it fills a count label and a line chart from the info's entries.
 * convert styles the chart only while its description is still enabled, then always calls
 * bindChartData. bindChartData sizes both axes from the first entry and either swaps the values of
 * the existing data set or builds a new styled one.
 */
package com.allalix.fudao.lessonplan.detail.provider

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.allalix.fudao.lesson.LessonColors
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailItemType
import com.allalix.hfs.fudao.datasource.repositories.entities.PackageDetailMultipleEntity
import com.allalix.hfs.fudao.datasource.repositories.entities.PlanPackageDetailAnalysisInfo
import java.util.ArrayList
import java.util.Locale

class AnalysisItemProvider : BaseItemProvider<PackageDetailMultipleEntity, BaseViewHolder>() {
    /**
     * The lookup runs on first read, during a bind, instead of at construction. colorC25 colors
     * the labels and grid, and colorR25 colors the line, the circle holes and the fallback fill.
     */
    private val colorC25Lazy = lazy {
        ContextCompat.getColor(mContext, LessonColors.c25)
    }

    private val colorR25Lazy = lazy {
        ContextCompat.getColor(mContext, LessonColors.r25)
    }

    private val colorC25 by colorC25Lazy
    private val colorR25 by colorR25Lazy

    /**
     * Turns the chart into a static picture: touch, drag, scale and zoom are off, the legend is
     * hidden and the right axis is disabled.
     */
    private fun styleChart(chart: LineChart) {

        with(chart.description) {
            setEnabled(false)
        }
        chart.setTouchEnabled(false)
        chart.setDrawGridBackground(false)

        chart.setDragEnabled(false)
        chart.setScaleEnabled(false)
        chart.setPinchZoom(false)

        with(chart.xAxis) {
            // Forces six evenly spaced labels from 0 to the maximum that bindChartData sets, so a
            // maximum of 10 reads 0, 2, 4, 6, 8, 10.
            setLabelCount(6, true)
            setAxisMinimum(0f)
            setDrawGridLines(false)
            setDrawAxisLine(false)
            textColor = colorC25
            textSize = 11f
            yOffset = 6f
        }
        chart.xAxis.position = XAxis.XAxisPosition.BOTTOM

        val leftAxis = chart.axisLeft
        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false
        leftAxis.axisMinimum = 0f
        leftAxis.xOffset = 5f
        leftAxis.setLabelCount(6, true)
        leftAxis.textColor = colorC25
        leftAxis.textSize = 11f
        leftAxis.setDrawAxisLine(false)
        leftAxis.gridColor = colorC25
        leftAxis.valueFormatter = ClassHourValueFormatter()

        val l = chart.legend
        l.isEnabled = false
    }

    /**
     * Both axis maxima come from the first entry, not the largest one, so the list must be
     * non-empty, because first() throws on an empty list. For example, a first entry of (10, 40)
     * gives an x range of 0..10 and y labels at 0, 8, 16, 24, 32, 40.
     */
    private fun bindChartData(chart: LineChart, list: List<Entry>) {
        chart.xAxis.axisMaximum = list.first().x
        chart.axisLeft.axisMaximum = list.first().y
        // A chart that already holds data keeps its first data set and only gets new values, and
        // the data set, the data and the chart are then notified in that order.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            val set1 = chart.data.getDataSetByIndex(0) as LineDataSet
            set1.values = list
            set1.notifyDataSetChanged()
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            val set1 = LineDataSet(list, "class").apply {
                setDrawValues(false)
                mode = LineDataSet.Mode.LINEAR
                color = colorR25
                setCircleColor(Color.WHITE)
                circleHoleColor = colorR25
                lineWidth = 1.5f
                circleRadius = 3.5f
                circleHoleRadius = 3f
                setDrawCircleHole(true)
                isHighlightEnabled = false
                setDrawFilled(true)

                // The fill reaches down to the left axis minimum, which is 0 after styleChart.
                fillFormatter = IFillFormatter { _, _ ->
                    chart.axisLeft.axisMinimum
                }
                // On API 18 and above the fill is a drawable; below that it is a solid colorR25.
                if (Build.VERSION.SDK_INT >= 18) {
                    fillDrawable = ContextCompat.getDrawable(mContext, LessonDrawables.analysisChartFill)
                } else {
                    fillColor = colorR25
                }
            }
            val dataSets: ArrayList<ILineDataSet> = ArrayList()
            dataSets.add(set1)

            val data = LineData(dataSets)

            chart.data = data
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, data: PackageDetailMultipleEntity, position: Int) {
        val info = data.typeEntity as? PlanPackageDetailAnalysisInfo
        if (info != null) {
            val tv = helper.getView<TextView>(LessonIds.pointCount)
            // The count is the first entry's x truncated to an Int, so 7.9 shows as 7.
            tv.text = "本次目标要求掌握${info.entry.first().x.toInt()}个知识点"
            val chart = helper.getView<LineChart>(LessonIds.chart)
            // styleChart disables the description, so it only runs the first time
            if (chart.description.isEnabled) {
                styleChart(chart)
            }
            // This call runs on every bind, so a recycled chart gets this row's entries even when
            // styling is skipped.
            bindChartData(chart, info.entry)
        }
    }

    override fun layout(): Int = LessonLayouts.itemAnalysis

    override fun viewType(): Int = PackageDetailItemType.ANALYSIS.type

    /**
     * "%3.0f" pads the value to three characters and drops the decimals, so 8f becomes two spaces
     * and 8 before the suffix.
     */
    class ClassHourValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            return String.format(Locale.getDefault(), "%3.0f课时", value)
        }
    }
}

/*
 * Shows a row of text tabs with an indicator under the selected one, and keeps that selection in
 * step with an optional ViewPager. Styling is read from theme attributes once at construction and
 * copied onto each TabItem whenever setTabs rebuilds the row. A tap on a tab and a page change
 * from the pager both end in updateSelection, which marks only the tab at selectedIndex active and
 * moves the pager to it.
 */
package com.allalix.fudao.resource.widget.tablayout

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.allalix.fudao.resource2.R
import org.jetbrains.anko.dip

class SimpleTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    private var tabTextBold: Boolean = false

    /**
     * Index of the active tab, written by both the tap path and the pager path; setTabs does not
     * reset it, so a rebuilt row starts on the same index.
     */
    private var selectedIndex = 0

    private var tabTextSize = 0F

    private var tabNormalTextColor: Int = 0

    private var tabSelectedTextColor = 0

    private var indicatorHeight = 0

    private var indicatorPadding = 0

    private var indicatorColor = 0

    private var viewPager: ViewPager? = null

    /**
     * Gap in dp between tabs; any negative value, including the default -1, uses equal weighted
     * spacers instead.
     */
    private var tabMargin = -1

    private val titles: MutableList<String> = mutableListOf()

    private val tabItems = mutableListOf<TabItem>()

    private var indicatorAngle = false

    init {
        // Attributes left unset fall back to 2dp indicator height and padding, 13dp text size and
        // the tab_default color for the indicator and both text states.
        val array = getContext().theme.obtainStyledAttributes(attrs, R.styleable.SimpleTabLayout, defStyleAttr, 0)
        try {
            indicatorAngle = array.getBoolean(R.styleable.SimpleTabLayout_indicatorAngle, false)
            indicatorHeight = array.getDimension(R.styleable.SimpleTabLayout_indicatorHeight, context.dip(2).toFloat()).toInt()
            indicatorPadding = array.getDimension(R.styleable.SimpleTabLayout_indicatorPadding, context.dip(2).toFloat()).toInt()
            indicatorColor = array.getColor(R.styleable.SimpleTabLayout_indicatorColor, ContextCompat.getColor(context, R.color.tab_default))
            tabTextSize = array.getDimension(R.styleable.SimpleTabLayout_tabTextSize, context.dip(13).toFloat())
            tabNormalTextColor = array.getColor(R.styleable.SimpleTabLayout_tabNormalTextColor, ContextCompat.getColor(context, R.color.tab_default))
            tabSelectedTextColor = array.getColor(R.styleable.SimpleTabLayout_tabSelectedTextColor, ContextCompat.getColor(context, R.color.tab_default))
            tabTextBold = array.getBoolean(R.styleable.SimpleTabLayout_tabTextBold, false)
        } finally {
            array.recycle()
        }
    }

    private fun buildTabs() {
        // Clearing keeps tabItems aligned index for index with titles, since the click handler and
        // updateSelection find tabs by position.
        tabItems.clear()
        titles.indices.forEach {
            tabItems.add(TabItem(it, context).also {
                it.indicatorAngle = indicatorAngle
                it.indicatorColor = indicatorColor
                it.indicatorHeight = indicatorHeight
                it.indicatorPadding = indicatorPadding
                it.tabTextBold = tabTextBold
                it.tabNormalTextColor = tabNormalTextColor
                it.tabSelectedTextColor = tabSelectedTextColor
                it.tabTextSize = tabTextSize
                // A tap on the tab that is already selected does nothing; any other tap goes
                // through updateSelection, whose pager move then fires onPageSelected with the
                // same index.
                it.setOnClickListener { v ->
                    val item = v as TabItem
                    val position = item.positon
                    if (selectedIndex != position) {
                        selectedIndex = position
                        updateSelection(selectedIndex)
                    }
                }
            })
        }
        // Children alternate tab and spacer, so three titles give five views; with weighted
        // spacers the two gaps split the leftover width equally.
        titles.forEachIndexed { index, text ->
            val item = tabItems[index]
            item.setText(text)
            addView(item)
            if (index < titles.size - 1) {
                // A negative margin spreads the tabs evenly with weighted spacers
                if (tabMargin < 0) {
                    addView(View(context), LinearLayout.LayoutParams(0, context.dip(1), 1f))
                } else {
                    addView(View(context), LinearLayout.LayoutParams(context.dip(tabMargin), context.dip(1)))
                }
            }
        }
        updateSelection(selectedIndex)
    }

    private fun updateSelection(index: Int) {
        tabItems.forEachIndexed { i, tabItem ->
            tabItem.setActive(i == index)
        }
        viewPager?.currentItem = index
    }

    /**
     * Removing before adding means repeated calls with the same pager do not register this
     * listener twice.
     */
    fun setViewPager(vp: ViewPager) {
        viewPager = vp
        vp?.removeOnPageChangeListener(this)
        vp?.addOnPageChangeListener(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Swipes land here and take the same path as a tap.
     */
    override fun onPageSelected(position: Int) {
        selectedIndex = position
        updateSelection(position)
    }

    /**
     * Read only in buildTabs, so it must be called before setTabs.
     */
    fun setIndicatorMargin(margin: Int) {
        tabMargin = margin
    }

    fun setTabs(titles: List<String>) {
        // An empty list is ignored and the current tabs stay.
        if (titles.isEmpty()) {
            return
        }
        this.titles.clear()
        this.titles.addAll(titles)
        removeAllViews()
        buildTabs()
    }
}

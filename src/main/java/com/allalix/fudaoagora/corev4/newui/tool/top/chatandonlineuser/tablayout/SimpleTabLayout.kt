/*
 * Renders a row of custom-drawn tabs from a list of titles and keeps the highlighted tab in step
 * with an optional ViewPager. Styling is read once from XML attributes in init and copied onto
 * every TabItem each time setTabs rebuilds the row. A click on a tab and a page change in the
 * pager both go through updateSelection, which repaints every tab and moves the pager to the same
 * index.
 */
package com.allalix.fudaoagora.corev4.newui.tool.top.chatandonlineuser.tablayout

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quabetra.ColorRes
import com.quabetra.R
import com.allalix.fudaoutil.extensions.view2.dp
import org.jetbrains.anko.b

class SimpleTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :

    LinearLayout(context, attrs, defStyle), ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null

    /**
     * Index of the highlighted tab; it is kept across setTabs calls, so a rebuilt row highlights
     * the same position.
     */
    private var selectedIndex = 0
    private val tabItems = arrayListOf<TabItem>()

    //item配置
    private var indicatorAngle = false
    private var indicatorHeight = 0
    private var indicatorPadding = 0
    private var indicatorColor = 0

    private var tabTextSize = 0F
    private var tabNormalTextColor = 0
    private var tabSelectedTextColor = 0
    private var tabTextBold = false

    /**
     * Titles of the current tabs; only a non-empty setTabs call replaces them.
     */
    private val tabTitles = arrayListOf<String>()

    init {
        // Attributes are resolved with defStyle as the default style attribute, and each read has
        // a fallback, so the view works without any XML attributes; the TypedArray is recycled in
        // finally even if a read throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.SimpleTabLayout, defStyle, 0).run {
            try {
                indicatorAngle = getBoolean(R.styleable.indicatorAngle, false)
                indicatorHeight = getDimension(R.styleable.indicatorHeight, context.b(2).toFloat()).toInt()
                indicatorPadding = getDimension(R.styleable.indicatorPadding, context.b(2).toFloat()).toInt()
                indicatorColor = getColor(R.styleable.indicatorColor, ContextCompat.getColor(context, ColorRes.defaultColor))

                tabTextSize = getDimension(R.styleable.tabTextSize, context.b(13).toFloat())
                tabNormalTextColor = getColor(R.styleable.tabNormalTextColor, ContextCompat.getColor(context, ColorRes.defaultColor))
                tabSelectedTextColor = getColor(R.styleable.tabSelectedTextColor, ContextCompat.getColor(context, ColorRes.defaultColor))
                tabTextBold = getBoolean(R.styleable.tabTextBold, false)
            } finally {
                recycle()
            }
        }
    }


    /**
     * Creates one TabItem per title and copies the styling onto it before it is added, so its text
     * paint already has its size and boldness when it is first measured.
     */
    private fun buildTabs() {
        tabItems.clear()
        tabTitles.forEachIndexed { index, s ->
            tabItems.add(TabItem(index, context).apply {
                indicatorAngle = this@SimpleTabLayout.indicatorAngle
                indicatorColor = this@SimpleTabLayout.indicatorColor
                indicatorHeight = this@SimpleTabLayout.indicatorHeight
                indicatorPadding = this@SimpleTabLayout.indicatorPadding
                tabTextBold = this@SimpleTabLayout.tabTextBold
                tabNormalTextColor = this@SimpleTabLayout.tabNormalTextColor
                tabSelectedTextColor = this@SimpleTabLayout.tabSelectedTextColor
                tabTextSize = this@SimpleTabLayout.tabTextSize

                // A click on the already selected tab does nothing; otherwise that tab's own
                // position becomes the selection.
                setOnClickListener {
                    (it as TabItem).let {
                        it.positon.let {
                            if (selectedIndex != it) {
                                selectedIndex = it
                                updateSelection(selectedIndex)
                            }
                        }
                    }
                }
            })
        }

        // The second pass adds the items as children, with a blank spacer view between neighbours:
        // three titles give five children (tab, spacer, tab, spacer, tab). The text is set before
        // addView, so the item is measured with it.
        tabTitles.forEachIndexed { index, s ->
            tabItems[index].apply {
                setText(s)
                addView(this)
                if (index < tabTitles.size - 1) addView(View(context), LayoutParams(this@SimpleTabLayout.dp(20).toInt(), context.b(1)))
            }
        }

        // Applies the saved selection to the new tabs and to the pager, if one is attached.
        updateSelection(selectedIndex)
    }

    /**
     * Setting the pager item here is what lets a tab click switch pages; when this is called from
     * onPageSelected, the pager is already on that index.
     */
    private fun updateSelection(index: Int) {
        tabItems.forEachIndexed { i, tabItem -> tabItem.setItemSelected(i == index) }
        viewPager?.setCurrentItem(index)
    }


    /**
     * Removing the listener before adding it keeps it registered only once if the same pager is
     * passed again.
     */
    fun setViewPager(vp: ViewPager) {
        viewPager = vp
        viewPager?.removeOnPageChangeListener(this)
        viewPager?.addOnPageChangeListener(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * A swipe in the pager moves the highlight to the matching tab.
     */
    override fun onPageSelected(position: Int) {
        selectedIndex = position
        updateSelection(position)
    }

    fun setTabs(titles: MutableList<String>) {
        // An empty list leaves the existing tabs untouched.
        if (titles.isEmpty()) return
        tabTitles.clear()
        tabTitles.addAll(titles)
        this.removeAllViews()
        buildTabs()
    }
}

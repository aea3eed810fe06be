/*
 * Footer for a question ViewPager that shows a "current/total" index, previous and next buttons,
 * and a separate submit button with a confirmation dialog. bindToViewPager must run first, because
 * it stores the pager and adapter in lateinit fields that the click handlers and resetPage read.
 * It also registers a page listener that relabels the buttons whenever a page is selected.
 * setNextAction changes what next does on the last page, and showSubmitMode replaces the
 * navigation controls with the submit button.
 */
package com.allalix.hfs.fudao.widget

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.allalix.hfs.fudao.R
import com.allalix.hfs.fudao.extensions.ui.fromColorRes
import com.allalix.fudaoutil.extensions.view.inflate
import com.allalix.fudaoutil.extensions.view.setBackgroundCompat
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.yxdnaui.dialog1a
import kotlinx.android.synthetic.main.view_question_pager_footer.view.*
import org.jetbrains.anko.support.v4.onPageChangeListener

class QuestionPagerFooter @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    private var nextClickListener: (()-> Unit)? = null
    private var nextHint: String? = null
    private lateinit var viewPager: ViewPager
    private lateinit var adapter: PagerAdapter
    private lateinit var onSubmitClick: () -> Unit
    /**
     * The same count appears in the submit dialog's message.
     */
    var mPdfAnswerCount: Int = 0
        set(value) {
            field = value
            // Submitting is only possible once at least one answer has been uploaded
            submitPDFTv.isEnabled = value > 0
        }

    init {
        inflate(R.layout.view_question_pager_footer, true)
        setBackgroundCompat(fromColorRes(R.color.c01))
        nextTv.onClick { viewPager.setCurrentItem(viewPager.currentItem + 1, false) }
        previousTv.onClick { viewPager.setCurrentItem(viewPager.currentItem - 1, false) }
        submitPDFTv.onClick {
            // The positive button invokes the lateinit onSubmitClick, so showSubmitMode must be
            // called before the user can confirm.
            dialog1a {
                setDialogTitle("提示")
                setContent("您已上传${mPdfAnswerCount}张答案")
                positiveButton { onSubmitClick.invoke() }
            }.show()
        }
        addListeners()
    }

    fun setQuestionIndexVisiable(isVisiable: Boolean) {
        with(questionIndexTv) {
            visibility = if (isVisiable) View.VISIBLE else View.GONE
        }
    }

    private fun addListeners() {
        previousTv.onClick { viewPager.currentItem -= 1 }
        nextTv.onClick {
            // On the last page the registered action runs; the increment after it stays in range
            // because ViewPager clamps the index to the last page.
            if (isLastPage()) nextClickListener?.invoke()
            viewPager.currentItem += 1
        }
    }

    private fun isLastPage(): Boolean = viewPager.currentItem == adapter.count - 1

    fun clickNext() {
        nextTv.performClick()
    }

    private fun updatePageState(position: Int) {
        val count = adapter.count
        questionIndexTv.text = "${position + 1}/$count"
        previousTv.isEnabled = position > 0
        // With a next action set, the button stays enabled and shows nextHint on the last page;
        // without one, it is disabled there. For example, position 2 of 5 shows "3/5", enables
        // previous and keeps next enabled because 2 < 4.
        nextClickListener?.let {
            nextTv.isEnabled = true
            nextTv.text = if (isLastPage()) nextHint else "下一题"
        } ?: let {
            nextTv.isEnabled = position < count - 1
            nextTv.text = "下一题"
        }
    }

    fun bindToViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        // Throws if the pager has no adapter yet; the adapter's count is reread on every update.
        adapter = viewPager.adapter!!
        viewPager.onPageChangeListener {
            onPageSelected {
                updatePageState(it)
            }
        }
    }

    fun showSubmitMode(onSubmitClickListener: () -> Unit) {
        this.onSubmitClick = onSubmitClickListener
        questionIndexTv.visibility = View.GONE
        previousTv.visibility = View.GONE
        nextTv.visibility = View.GONE
        submitPDFTv.visibility = View.VISIBLE
    }

    fun setNextAction(hint: String, listener: () -> Unit) {
        this.nextHint = hint
        this.nextClickListener = listener
    }

    /**
     * Only relabels the controls as if on the first page and does not move the pager; an empty
     * adapter is skipped.
     */
    fun resetPage() {
        if (adapter.count > 0)
            updatePageState(0)
    }
}

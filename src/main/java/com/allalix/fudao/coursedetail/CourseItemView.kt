/*
 * Shows a titled block of icons in a three-column vertical grid, where each list item is a
 * drawable resource id. The constructor inflates the layout, applies the optional icon and title
 * attributes, and sets up the adapter. setData later supplies the ids and a position callback.
 * Taps reach the callback only from the image child that the adapter registers when it binds each
 * cell.
 */
package com.allalix.fudao.coursedetail

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.LayoutRes
import com.allalix.fudao.lesson.LessonDrawableRes
import com.allalix.fudao.lesson.LessonIdRes
import com.allalix.fudao.lesson.LessonStyleableRes
import com.allalix.fudaoutil.extensions.view.inflate
import kotlinx.android.synthetic.main.layout_course_item_view.view.*

@SuppressLint("CustomViewStyleable")
class CourseItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Resolved from the iv_src attribute, falling back to the default task drawable.
    private var iconRes = 0

    private var title: String = "任务"

    private var data: List<Int> = mutableListOf()

    // Empty until setData runs, so taps before then do nothing.
    private var clickListener: ((Int) -> Unit) = {}

    // Assigned in init, whether or not the view is built with XML attributes.
    private lateinit var courseItemAdapter: BaseQuickAdapter<Int, BaseViewHolder>

    init {
        // Attaches the layout to this view first, because the synthetic child references below
        // look their views up inside it.
        inflate(LayoutRes.layout_course_item_view, true)
        if (attrs != null) {
            val typeArray = context.obtainStyledAttributes(attrs, LessonStyleableRes.courseItemView)

            typeArray.getResourceId(LessonStyleableRes.courseItemView_iv_src, LessonDrawableRes.kecheng_icon_renwu).let {
                iconRes = it
            }

            // getString returns null when the title attribute is missing, so the default string is
            // kept.
            typeArray.getString(LessonStyleableRes.courseItemView_title).let {
                title = it ?: "任务"
            }
            typeArray.recycle()

            // Icon and title are applied only when attributes exist; a view built in code keeps
            // whatever the inflated layout shows.
            titleIvCourseItemView.setImageResource(iconRes)
            titleTvCourseItemView.text = title
        }
        courseItemAdapter = CourseItemAdapter()
        // Child clicks arrive only for views registered through addOnClickListener, and the
        // callback gets the adapter position, for example 4 for the middle cell of the second row.
        courseItemAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == LessonIdRes.iv_item_grid_course_detail) {
                clickListener.invoke(position)
            }
        }
        recyclerCourseItemView.adapter = courseItemAdapter
        recyclerCourseItemView.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        recyclerCourseItemView.addItemDecoration(GridSpacingItemDecoration(context))
    }

    // Replaces both the callback and the list on each call.
    fun setData(data: List<Int>, clickEvent: (Int) -> Unit) {
        clickListener = clickEvent
        this.data = data
        courseItemAdapter.setNewData(this.data)
    }

    class CourseItemAdapter() : BaseQuickAdapter<Int, BaseViewHolder>(LayoutRes.item_grid_course_detail) {

        protected fun bindItemImage(helper: BaseViewHolder, resId: Int) {
            // The item itself is the drawable id shown, and the image is registered as a clickable
            // child so it feeds the listener above.
            helper.getView<ImageView>(LessonIdRes.iv_item_grid_course_detail).setImageResource(resId)
            helper.addOnClickListener(LessonIdRes.iv_item_grid_course_detail)
        }

        override fun convert(helper: BaseViewHolder, item: Int) {
            bindItemImage(helper, item)
        }

    }
}

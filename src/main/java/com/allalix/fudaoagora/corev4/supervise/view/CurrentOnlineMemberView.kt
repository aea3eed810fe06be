/*
 * A RelativeLayout that inflates a panel with a close icon, a lesson-type label and a vertical
 * member list backed by OnlineMemberAdapter. Both constructors inflate the layout first, so the
 * child views can be used right after construction. The close click looks up onCloseAction only
 * when it fires, so the callback can be set or replaced at any time.
 */
package com.allalix.fudaoagora.corev4.supervise.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.business.BusinessDrawables
import com.business.BusinessLayouts
import com.allalix.fudaoagora.corev4.supervise.adapter.OnlineMemberAdapter
import com.allalix.hfs.fudao.extensions.view.onClick
import kotlinx.android.synthetic.main.layout_current_online_view.view.*

class CurrentOnlineMemberView : RelativeLayout {

    private var adapter: OnlineMemberAdapter? = null

    // Null until setOnCloseAction runs, and closing in that state has no effect.
    private var onCloseAction: (() -> Unit)? = null

    // Each constructor needs an AttributeSet, which ties this view to XML inflation.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    // Chooses the label text and background for 3, 1 and 2; without an else branch, an unknown
    // value such as 4 keeps the current text and background.
    fun setLessonType(lessonType: Int) {
        when (lessonType) {
            3 -> {
                lessonTypeTv.text = "答疑"
                lessonTypeTv.background = ContextCompat.getDrawable(context, BusinessDrawables.shape_y15_2dp_corners)

            }
            1 -> {
                lessonTypeTv.text = "试听"
                lessonTypeTv.background = ContextCompat.getDrawable(context, BusinessDrawables.shape_p01_2dp_corners)

            }
            2 -> {
                lessonTypeTv.text = "正式"
                lessonTypeTv.background = ContextCompat.getDrawable(context, BusinessDrawables.shape_g01_2dp_corners)

            }

        }
    }

    fun setOnCloseAction(action: () -> Unit) {
        this.onCloseAction = action
    }

    private fun initView(context: Context) {
        // Inflating with attachToRoot true makes this view the parent, and the closeIv and
        // recyclerView lookups below depend on that.
        LayoutInflater.from(context).inflate(BusinessLayouts.layout_current_online_view, this, true)
        closeIv.onClick {
            onCloseAction?.invoke()
        }
        adapter = OnlineMemberAdapter(context)
        // A LinearLayoutManager created with defaults stacks the rows vertically.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter!!
    }

}

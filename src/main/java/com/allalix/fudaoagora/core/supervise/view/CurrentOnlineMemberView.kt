/*
 * Shows the members who are online in a list, with a count in the title, an elapsed time in
 * minutes and a tag for the lesson type. Every constructor calls initView, which inflates the
 * layout, connects the close icon to the callback from setOnCloseAction and attaches an
 * OnlineMemberAdapter to the recycler view. As a result, updateMembers and setLessonType can be
 * called on any constructed instance. updateMembers passes the list to the adapter and refreshes
 * the title and the time together.
 */
package com.allalix.fudaoagora.core.supervise.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.res.DrawableIds
import com.res.LayoutIds
import com.allalix.fudao.v4.api.entity.RoomMemberInfo
import com.allalix.fudaoagora.core.supervise.adapter.OnlineMemberAdapter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.allalix.hfs.fudao.extensions.view.onClick
import kotlinx.android.synthetic.main.layout_current_online_view.view.*
import kotlin.math.roundToInt

class CurrentOnlineMemberView : RelativeLayout {

    private var adapter: OnlineMemberAdapter? = null
    private var closeAction: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    fun setLessonType(lessonType: LessonType) {
        // Each listed type sets both the label and a background drawable, so the tag's text and
        // colour change together. A type not listed here leaves the tag as it was.
        when (lessonType) {
            LessonType.FORMAL -> {
                lessonTypeTv.text = "正式"
                lessonTypeTv.background = resources.getDrawable(DrawableIds.shape_g01_2dp_corners)
            }
            LessonType.FREE -> {
                lessonTypeTv.text = "试听"
                lessonTypeTv.background = resources.getDrawable(DrawableIds.shape_p01_2dp_corners)
            }
            LessonType.QA -> {
                lessonTypeTv.text = "答疑"
                lessonTypeTv.background = resources.getDrawable(DrawableIds.shape_y15_2dp_corners)
            }
        }
    }

    fun setOnCloseAction(action: () -> Unit) {
        closeAction = action
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(LayoutIds.layout_current_online_view, this, true)
        closeIv.onClick {
            closeAction?.invoke()
        }

        adapter = OnlineMemberAdapter(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter!!
    }

    fun updateMembers(memberList: List<RoomMemberInfo>, seconds: Long) {
        adapter?.setMembers(memberList)
        // The count comes from the list passed in, so an empty list shows 0.
        titleTv.text = "当前在线(${memberList.size})"

        // Shown in whole minutes
        timeTv.text = (seconds / 60f).roundToInt().toString()
    }
}

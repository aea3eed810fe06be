/*
 * Fills a list view with one row per resource package, showing its title, highlighting the
 * selected row and passing the row's package to onPreview when its preview button is tapped.
 */
package com.allalix.fudaoagora.corev3.fudao.courseware.cwview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.quabetra.R
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg

class CoursewareAdapter(
    private val coursewareList: List<ResourcePkg>,
    private val onPreview: (ResourcePkg) -> Unit
) : BaseAdapter() {

    /**
     * Starts at 0, so the first row is highlighted; setSelectedPosition only stores the index, so
     * the list must be redrawn before the change shows.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int = coursewareList.size

    /**
     * Recycled views are reused, so the background and click listener are set on every call to
     * replace whatever a previous row left on them.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pre_class_resource_view, parent, false)!!
        view.findViewById<TextView>(R.id.tvTitle).text = coursewareList[position].title

        if (selectedPosition == position) {
            view.setBackgroundResource(R.color.courseware_selected_bg)
        } else {
            view.setBackgroundResource(R.drawable.courseware_item_bg)
        }
        view.findViewById<View>(R.id.previewBtn).setOnClickListener {
            onPreview(coursewareList[position])
        }
        return view
    }
}

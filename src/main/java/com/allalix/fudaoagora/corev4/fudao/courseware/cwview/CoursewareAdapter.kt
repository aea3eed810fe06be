/*
 * Fills a list view with courseware package titles. The row at selectedPosition is highlighted,
 * and tapping a row's preview control passes that row's package to onPreview.
 */
package com.allalix.fudaoagora.corev4.fudao.courseware.cwview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.quabetra.AppointmentLayouts
import com.quabetra.ColorRes
import com.quabetra.DrawableRes
import com.quabetra.ResourceIds
import com.allalix.hfs.fudao.datasource.channel.api.entities.ResourcePkg

class CoursewareAdapter(
        private val coursewareList: List<ResourcePkg>,
        private val onPreview: (ResourcePkg) -> Unit
):BaseAdapter() {
    /**
     * Index of the highlighted row, which is the first row by default. A change shows only once
     * the list redraws.
     */
    var selectedPosition = 0
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row keeps its old background and listener, so both are set again on every
        // call.
        val view: View = convertView ?: LayoutInflater.from(parent.context).inflate( AppointmentLayouts.coursewareItem, parent, false)
        val nameText : TextView = view.findViewById(ResourceIds.coursewareName)
        nameText.text = coursewareList[position].title
        when (selectedPosition) {
            position -> {
                view.setBackgroundResource( ColorRes.selectedBackground)
            }
            else -> view.setBackgroundResource( DrawableRes.normalBackground)
        }
        view.findViewById<View>( ResourceIds.coursewarePreview).setOnClickListener {
            onPreview(coursewareList[position])
        }
        return view
    }

    /**
     * Always returns null, so items are reached only through coursewareList.
     */
    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return coursewareList.size
    }
}

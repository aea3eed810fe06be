/*
 * Renders a title bar and a scrolling list of images from the title and picture strings its
 * arguments carry. newInstance stores both in the argument bundle. onActivityCreated runs after
 * onCreateView has inflated the layout, reads them back and binds each picture string to an
 * ImageView through ImageLoader.
 */
package com.allalix.fudao.lesson.predetail

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.image.ImageLoader
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.yxdnaui.YxTitleBar1b

class CoursePreviewFragment : BaseFragment() {
    
    companion object {
        fun newInstance(title: String, pictures: ArrayList<String>): CoursePreviewFragment {
            val fragment = CoursePreviewFragment()
            val bundle = Bundle()
            // The title is stored as a Serializable but read with getString, which works because
            // the stored object is a String under the same key.
            bundle.putSerializable("key_title", title)
            bundle.putStringArrayList("key_pictures", pictures)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Missing arguments fall back to a default title and an empty list, so the adapter then
        // shows no rows instead of failing.
        val title = arguments?.getString("key_title") ?: "课堂讲义"
        val pictures = arguments?.getStringArrayList("key_pictures") ?: emptyList()


        val titleBar = requireView().findViewById<YxTitleBar1b>(LessonIds.titleBar)
        titleBar.titleView.text = title
        val recyclerView = requireView().findViewById<RecyclerView>(LessonIds.recyclerView)
        recyclerView.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
                LessonLayouts.item_course_preview, pictures) {

            // Runs for each visible row, where item is the picture string at that position, passed
            // to ImageLoader unchanged.
            override fun convert(helper: BaseViewHolder, item: String) {
                val imageView = helper.getView<ImageView>(LessonIds.pictureIv)
                ImageLoader.load(imageView,item)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LessonLayouts.fragment_course_preview, container, false)
    }
}

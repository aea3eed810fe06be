/*
 * Displays one CoursewareInfoV3 as a page: its name goes into the title bar and a
 * CoursewareFragment child renders the content. The courseware arrives through the arguments
 * written by newInstance; if it is missing or of another type, an empty CoursewareInfoV3 is used
 * instead so the page still builds.
 */
package com.allalix.fudao.resource.courseware

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.resource2.R
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.addChildFragment
import com.allalix.fudaoutil.extensions.getScreenWidth
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CoursewareInfoV3
import kotlinx.android.synthetic.main.fragment_courseware_show.*
import org.jetbrains.anko.dip

class CoursewareShowFragment : BaseFragment() {
    companion object {
        fun newInstance(coursewareContainer: CoursewareInfoV3): CoursewareShowFragment {
            val coursewareShowFragment = CoursewareShowFragment()
            val bundle = Bundle()
            bundle.putSerializable("key_courseware_info", coursewareContainer)
            coursewareShowFragment.arguments = bundle
            return coursewareShowFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_courseware_show, container, false)
    }

    /**
     * Content width is the screen width minus 80dp; for example a 1080px screen at density 3 gives
     * 1080 − 240 = 840px.
     */
    private fun getContentWidth(): Int {
        val screenWidth = getScreenWidth(requireActivity())
        return screenWidth - requireActivity().dip(80)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val courseware = (arguments?.getSerializable("key_courseware_info") as? CoursewareInfoV3)
                ?: CoursewareInfoV3()
        val tv = titleBar.titleView
        // Long names stay on one line and end with an ellipsis, and the 50dp padding keeps the
        // text that far in from both edges of the title view.
        tv.maxLines = 1
        tv.ellipsize = TextUtils.TruncateAt.END
        val padding = requireActivity().dip(50)
        tv.setPadding(padding, 0, padding, 0)
        tv.text = courseware.name

        // The child gets the width computed from the screen at the moment this runs and is added
        // under a fixed tag into fragmentContainer.
        addChildFragment(CoursewareFragment.newInstance(courseware, getContentWidth(), false), R.id.fragmentContainer, "NewCoursewareFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

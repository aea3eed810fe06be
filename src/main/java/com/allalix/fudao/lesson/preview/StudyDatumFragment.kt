/*
 * Shows one study-material page chosen by its title. newInstance stores the title in the
 * arguments. onViewCreated reads it, writes it into the title bar and places the
 * KnowledgeDetailsFragment returned by createDetailFragment into the child container. The title is
 * both the visible heading and the key that selects the detail type.
 */
package com.allalix.fudao.lesson.preview

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.lesson.LayoutRes
import com.allalix.fudao.lesson.LessonIdRes
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.yxdnaui.YxTitleBar1b

class StudyDatumFragment : BaseFragment() {

    companion object {
        fun newInstance(title: String): StudyDatumFragment {
            return StudyDatumFragment().apply {
                arguments = Bundle().apply {
                    putString("title_study_datum", title)
                }
            }
        }

        /**
         * createDetailFragment matches titles by exact string equality, so callers must pass one
         * of these constants verbatim; they map to types 1, 4, 5 and 2 in order.
         */
        const val PREVIEW_STUDY_DATUM = "预习资料"
        const val COLLUSION_INFO_STUDY_DATUM = "串讲资料"
        const val COLLUSION_VIDEO_STUDY_DATUM = "串讲视频"
        const val POINT_OF_SECTION_STUDY_DATUM = "复习资料"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.fragment_knowledge_collusion_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = arguments?.getString("title_study_datum") ?: "预习资料"
        // The bar shows the raw title even when it is unrecognised, so an unknown title is
        // displayed as given while the detail page below is built as the preview page with
        // PREVIEW_STUDY_DATUM.
        view.findViewById<YxTitleBar1b>(LessonIdRes.afdTitleBar).titleView.text = title
        // Uses childFragmentManager so the detail page is managed by this fragment rather than by
        // the activity.
        childFragmentManager.beginTransaction().run {
            replace(LessonIdRes.fgContainer, createDetailFragment(title))
            commitAllowingStateLoss()
        }
    }

    // Unknown titles fall back to the preview material page
    private fun createDetailFragment(title: String): Fragment {
        return when (title) {
            COLLUSION_INFO_STUDY_DATUM -> KnowledgeDetailsFragment.newInstance(type = 4, title = COLLUSION_INFO_STUDY_DATUM)
            COLLUSION_VIDEO_STUDY_DATUM -> KnowledgeDetailsFragment.newInstance(type = 5, title = COLLUSION_VIDEO_STUDY_DATUM)
            POINT_OF_SECTION_STUDY_DATUM -> KnowledgeDetailsFragment.newInstance(type = 2, title = POINT_OF_SECTION_STUDY_DATUM)
            else -> KnowledgeDetailsFragment.newInstance(type = 1, title = PREVIEW_STUDY_DATUM)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

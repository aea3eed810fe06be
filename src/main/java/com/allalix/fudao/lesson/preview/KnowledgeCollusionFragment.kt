/*
 * Fragment that carries a coursewareId in its arguments and, once its view exists, nests a
 * KnowledgeDetailsFragment for that courseware inside its own layout. newInstance is the entry
 * point that fills the arguments bundle that onViewCreated later reads back.
 */
package com.allalix.fudao.lesson.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.mvp.BaseFragment

class KnowledgeCollusionFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LessonLayouts.fragment_knowledge_collusion, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val coursewareId = arguments?.getString("coursewareId") ?: ""
        // The child manager ties the nested fragment to this fragment's lifecycle, and replace
        // keeps a single child in the container when the view is recreated.
        childFragmentManager.run {
            beginTransaction().also { ft ->
                ft.replace(LessonIds.knowledge_details_container, KnowledgeDetailsFragment.newInstance(coursewareId, 3))
            }.commitAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(coursewareId: String): KnowledgeCollusionFragment {
            val frag = KnowledgeCollusionFragment()
            val args = Bundle()
            args.putString("coursewareId", coursewareId)
            frag.arguments = args
            return frag
        }
    }
}

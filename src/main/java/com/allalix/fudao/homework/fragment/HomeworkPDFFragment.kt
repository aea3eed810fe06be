/*
 * Shows a file homework as a full page: a title bar over a page viewer for the PreviewModel in its
 * arguments. newInstance stores the model in the arguments, so a recreated fragment can read it
 * again. The viewer is added as a child only once.
 */
package com.allalix.fudao.homework.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.preview.previewpager1.PreviewPagerFragment
import com.allalix.yxdnaui.YxTitleBar1b

/**
 * A file homework's pages as a page of the pad's home screen: its title over the page viewer.
 */
class HomeworkPDFFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_homework_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a PreviewModel under this key, the page stays as inflated: no title, no back
        // action, no viewer.
        val model = arguments?.getSerializable("KEY_PDF_MODEL") as? PreviewModel ?: return
        view.findViewById<YxTitleBar1b>(R.id.titleBar).apply {
            titleView.text = model.title
            // Back pops the top entry of the hosting activity's back stack, not this fragment's
            // own child stack.
            leftIconView.setOnClickListener { activity?.supportFragmentManager?.popBackStack() }
        }
        // After recreation the child manager already holds the restored viewer. Adding again would
        // stack a second viewer in the same container.
        if (childFragmentManager.findFragmentById(R.id.pageContent) == null) {
            childFragmentManager.beginTransaction().add(R.id.pageContent, PreviewPagerFragment.newInstance(model)).commit()
        }
    }

    companion object {
        fun newInstance(pdfModel: PreviewModel): HomeworkPDFFragment {
            val fragment = HomeworkPDFFragment()
            fragment.arguments = Bundle().apply { putSerializable("KEY_PDF_MODEL", pdfModel) }
            return fragment
        }
    }
}

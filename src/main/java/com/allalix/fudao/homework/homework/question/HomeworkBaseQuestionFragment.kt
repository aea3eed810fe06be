package com.allalix.fudao.homework.homework.question

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.homework.HomeworkApi
import com.allalix.fudao.homework.R
import com.allalix.fudao.homework.homework.NextQuestionNavigator
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkPdfDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkQuestionDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbLatex
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudao.resource.model.PdfUrlModel
import com.allalix.latex.LatexTextView

/**
 * One page of a homework's pager: its number, the question's stem (or the file homework's name,
 * which opens the file), and under them what the page adds ([setupContent]). The arguments are the
 * ones the pages' newInstance functions put.
 */
abstract class HomeworkBaseQuestionFragment : BaseFragment() {

    val position: Int
        get() = arguments?.getInt("ARGUMENT_KEY_POSITION") ?: 0

    val total: Int
        get() = arguments?.getInt("ARGUMENT_KEY_TOTAL") ?: 0

    var homeworkId: String = ""
        get() = field.ifEmpty { arguments?.getString("ARGUMENT_KEY_HOMEWORK_ID").orEmpty() }

    /** 1 a question of a homework, 2 the one page of a file homework (HomeworkCategoryDef). */
    val homeworkCate: Int
        get() = arguments?.getInt("ARGUMENT_KEY_HOMEWORK_CATE", 1) ?: 1

    val homeworkQuestionDetail: HomeworkQuestionDetail by lazy {
        arguments?.getSerializable("ARGUMENT_KEY_QUESTION_DETAIL") as? HomeworkQuestionDetail ?: HomeworkQuestionDetail()
    }

    val homeworkPdfDetail: HomeworkPdfDetail by lazy {
        arguments?.getSerializable("ARGUMENT_KEY_PDF_DETAIL") as? HomeworkPdfDetail ?: HomeworkPdfDetail()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_homework_question, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.progressTv).text = "${position + 1}/$total"
        val stem = view.findViewById<LatexTextView>(R.id.stemTv)
        if (homeworkCate == 2) {
            // The file itself opens from its name, in the homework's file viewer.
            stem.text = homeworkPdfDetail.name
            stem.setOnClickListener {
                ARouter.getInstance().navigation(HomeworkApi::class.java)
                        ?.previewImage(requireContext(), PdfUrlModel(homeworkPdfDetail.name, homeworkPdfDetail.url))
            }
        } else {
            val detail = homeworkQuestionDetail
            val latexes = detail.question?.blocks?.stems?.firstOrNull()?.stem
                    ?: listOfNotNull(detail.customQuestion?.url ?: detail.hfsQuestion?.urls?.firstOrNull()
                            ?: detail.ypQuestion?.urls?.firstOrNull()).map { KbLatex("image", it) }
            stem.setLatexs(latexes)
        }
        setupContent(savedInstanceState)
    }

    /** What the page shows under the stem; the answering pages build it in [initFragment]. */
    open fun setupContent(savedInstanceState: Bundle?) {
        initFragment(savedInstanceState)
    }

    open fun initFragment(savedInstanceState: Bundle?) {
    }

    /** Turns to the next question (the pager shows the answer sheet after the last). */
    open fun next() {
        (parentFragment as? NextQuestionNavigator)?.next()
    }
}

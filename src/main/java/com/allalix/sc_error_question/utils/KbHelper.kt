package com.allalix.sc_error_question.utils

import android.view.ViewGroup
import android.widget.LinearLayout
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbKnowledge
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbLatex
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbOption
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbQuestion
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbStemOptions
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbSubAnswerItem
import com.allalix.latex.LatexTextView

/**
 * Shows question-bank questions (KbQuestion) of the error book: the stems as latex text, the
 * options handed to the caller, and the explanations, answers and knowledge points in the form the
 * view holders show.
 */
object KbHelper {

    /**
     * Adds each stem of [question] to [container]; a choice question's options (those of its first
     * stem) go to [onOptions], which is not called for a written question.
     */
    fun showStems(question: KbQuestion, container: ViewGroup, onOptions: (KbStemOptions) -> Unit = {}) {
        container.removeAllViews()
        question.blocks.stems.forEach { stem ->
            if (stem.stem.isNotEmpty()) {
                container.addView(LatexTextView(container.context).apply { setLatexs(stem.stem) },
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        val options = question.blocks.stems.firstOrNull()?.options
        if (!options.isNullOrEmpty()) {
            onOptions(KbStemOptions().apply { options.forEach { (key, latex) -> this[key] = KbOption().apply { addAll(latex) } } })
        }
    }

    /** The explanation of each part of the question, one row a part. */
    fun transExplanationFromSorl(explanations: List<List<KbLatex>>, english: Boolean): List<List<KbLatex>> =
            explanations.filter { it.isNotEmpty() }.map { row -> if (english) row else row.map { trimmed(it) } }

    /**
     * The answer of each part of the question, one row a part; the blanks of a part follow each
     * other, set apart by spaces in English and by "；" otherwise.
     */
    fun transAnswersFromSolr(answers: List<List<KbSubAnswerItem>>, english: Boolean): List<List<KbLatex>> =
            answers.filter { it.isNotEmpty() }.map { blanks ->
                blanks.flatMapIndexed { i, blank ->
                    if (i == 0) blank else listOf(KbLatex("text", if (english) "  " else "；")) + blank
                }
            }

    /** The knowledge points with a name, each once. */
    fun transKbs(knowledges: List<KbKnowledge>): List<KbKnowledge> =
            knowledges.filter { it.name.isNotBlank() }.distinctBy { it.name }

    private fun trimmed(latex: KbLatex) = if (latex.kind == "text") latex.copy(content = latex.content.trim()) else latex
}

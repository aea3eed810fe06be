package com.allalix.sc_error_question.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbSubAnswerItem
import com.allalix.latex.LatexClickListener
import com.allalix.latex.LatexTextView
import com.allalix.latex.LatexType
import com.github.chrisbanes.photoview.PhotoView
import java.io.Serializable

/**
 * A page of the error book showing one item ([data]), handed to it by [updateData] before the page
 * is added; the item is kept in the arguments, so the page shows it again when it is recreated.
 */
abstract class ErrorQuestionDataFragment<T> : BaseQuestionAnalaysisFragment<T>() {

    @Suppress("UNCHECKED_CAST")
    val data: T?
        get() = arguments?.getSerializable(KEY_DATA) as T?

    override fun updateData(data: T): ErrorQuestionDataFragment<T> {
        arguments = (arguments ?: Bundle()).apply { putSerializable(KEY_DATA, data as Serializable) }
        return this
    }

    /** The right keys of a choice question, from the question bank's answer blocks. */
    protected fun List<List<KbSubAnswerItem>>.convert2List(): List<String> =
            flatten().map { blank -> blank.joinToString("") { it.content }.trim() }.filter { it.isNotEmpty() }

    /** A tap on a picture of the question text put into [container] shows the picture full screen. */
    fun watchBigPic(container: ViewGroup) {
        container.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                (child as? LatexTextView)?.apply {
                    setImageClickable(true)
                    setLatexClickListener(LatexClickListener { latex ->
                        if (latex.type == LatexType.IMAGE) showBigPic(latex.content)
                    })
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
            }
        })
    }

    private fun showBigPic(url: String) {
        val dialog = Dialog(requireActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(PhotoView(requireActivity()).apply {
            Glide.with(this@ErrorQuestionDataFragment).load(url).into(this)
            setOnClickListener { dialog.dismiss() }
        })
        dialog.show()
    }

    companion object {
        private const val KEY_DATA = "key_of_error_question_data"
    }
}

/*
 * Shows a one-time sequence of four full-screen guide overlays on top of decorView.
 * showGuideIfFirstTime checks a boolean preference and, if it is unset, shows the first overlay
 * and immediately stores true. Each overlay's button adds the next overlay and then removes
 * itself, so the steps run strictly in order from 1 to 4. The last step removes itself and then
 * calls dismiss.
 */
package com.allalix.sc_error_question.utils

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxsp.YxSP
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * decorView is the parent every overlay is added to and removed from. dismiss defaults to a no-op
 * and runs only after the fourth overlay closes.
 */
class ErrorQuestionListGuideHelper(private val decorView: ViewGroup, private val dismiss: () -> Unit = {}) {

    // The preference store is resolved from the DataSourceKodeinHolder module once, when the
    // helper is constructed.
    private val prefs: YxSP = DataSourceKodeinHolder.module.direct.instance()

    fun showGuideIfFirstTime() {
        if (!prefs.getBoolean("errorQuestionListGuide", false)) {
            showGuide1()
            // The flag is written as soon as the first overlay is added, not when the sequence
            // finishes, so leaving the screen partway through still counts as shown.
            prefs.putBoolean("errorQuestionListGuide", true)
        }
    }

    private fun showGuide1() {
        val view = View.inflate(decorView.context, R.layout.view_errorquestionlist_guide, null)
        // Top padding is converted from dp with anko's dip, so 20 becomes 40 px on a density-2.0
        // screen. Steps 1 and 2 use 20, step 3 uses 8 and step 4 uses 128.
        view.setPadding(0, view.context.dip(20), 0, 0)
        view.find<ImageView>(R.id.need_offset_img).setImageResource(R.drawable.img_yindaoye1)
        view.find<ImageView>(R.id.guide_i_know).setImageResource(R.drawable.btn_yindaoye1)
        // The next overlay is added before this one is removed, so decorView always holds a guide
        // between steps.
        view.find<View>(R.id.guide_i_know).onClick {
            showGuide2()
            decorView.removeView(view)
        }
        view.find<View>(R.id.rootView).onClick {
            // consume clicks on the overlay
        }
        // Added as the last child, it draws above decorView's existing children.
        decorView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    // Same structure as showGuide1 with the second set of images; its button leads to showGuide3.
    private fun showGuide2() {
        val view = View.inflate(decorView.context, R.layout.view_errorquestionlist_guide, null)
        view.setPadding(0, view.context.dip(20), 0, 0)
        view.find<ImageView>(R.id.need_offset_img).setImageResource(R.drawable.img_yindaoye2)
        view.find<ImageView>(R.id.guide_i_know).setImageResource(R.drawable.btn_yindaoye2)
        view.find<View>(R.id.guide_i_know).onClick {
            showGuide3()
            decorView.removeView(view)
        }
        view.find<View>(R.id.rootView).onClick {
            // consume clicks on the overlay
        }
        decorView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun showGuide3() {
        val view = View.inflate(decorView.context, R.layout.view_errorquestionlist_guide, null)
        view.setPadding(0, view.context.dip(8), 0, 0)
        view.find<ImageView>(R.id.need_offset_img).setImageResource(R.drawable.img_yindaoye3)
        view.find<ImageView>(R.id.guide_i_know).setImageResource(R.drawable.btn_yindaoye3)
        view.find<View>(R.id.guide_i_know).onClick {
            showGuide4()
            decorView.removeView(view)
        }
        view.find<View>(R.id.rootView).onClick {
            // consume clicks on the overlay
        }
        decorView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun showGuide4() {
        // The final step inflates a different layout and sets no images, only the button handler.
        val view = View.inflate(decorView.context, R.layout.view_errorquestionlist_guide2, null)
        view.setPadding(0, view.context.dip(128), 0, 0)
        view.find<View>(R.id.guide_i_know).onClick {
            // Removal happens before dismiss, so the callback runs with the overlay already gone
            // from decorView.
            decorView.removeView(view)
            dismiss()
        }
        view.find<View>(R.id.rootView).onClick {
            // consume clicks on the overlay
        }
        decorView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}

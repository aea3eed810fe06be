/*
 * Shows a lesson's three-colour notes, one picture per note. newInstance stores the notes in the
 * arguments. onActivityCreated reads them back, sets the title bar text and gives the list to an
 * adapter that loads each note's url into the row's image view. The rows keep the order of the
 * list passed in.
 */
package com.allalix.fudao.lesson.threecolornote

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.allalix.fudao.image.ImageLoader
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ThreeColorNote
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.yxdnaui.YxTitleBar1b
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * A lesson's three-colour notes: one picture a note, in the order given.
 */
class ThreeColorNoteFragment : BaseFragment() {

    /**
     * It uses the course-preview fragment layout, which holds the title bar and the list.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(LessonLayouts.fragment_course_preview, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Missing arguments or a missing list give an empty list rather than a crash.
        val notes = arguments?.getParcelableArrayList<ThreeColorNote>(KEY_NOTES) ?: arrayListOf()
        requireView().findViewById<YxTitleBar1b>(LessonIds.titleBar).titleView.text = "三色笔记"
        requireView().findViewById<RecyclerView>(LessonIds.recyclerView).adapter =
                object : BaseQuickAdapter<ThreeColorNote, BaseViewHolder>(LessonLayouts.item_course_preview, notes) {
                    override fun convert(helper: BaseViewHolder, item: ThreeColorNote) {
                        // Each row loads only the note's url; nothing else of the note is shown.
                        ImageLoader.load(helper.getView<ImageView>(LessonIds.pictureIv), item.url)
                    }
                }
    }

    companion object {
        private const val KEY_NOTES = "key_three_color_notes"

        fun newInstance(notes: ArrayList<ThreeColorNote>): ThreeColorNoteFragment = ThreeColorNoteFragment().apply {
            // The key is the one that onActivityCreated reads back.
            arguments = Bundle().apply { putParcelableArrayList(KEY_NOTES, notes) }
        }
    }
}

/*
 * Shows a cancelable bottom dialog titled "赠送" that lists the given presents. Each row shows a
 * present's name, intro and pictures. Tapping a picture opens PreviewActivity on that picture. The
 * list is height-capped so a long list scrolls inside the dialog, and a close icon dismisses it.
 */
package com.allalix.fudao.lessonplan.detail.dialog

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lessonplan.PreviewActivity
import com.allalix.fudao.lessonplan.widget.FriendsCircleImageLayout
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Present
import com.allalix.fudaoutil.extensions.screenHeight
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.widget.BottomDialog
import com.allalix.fudaoview.weight.MaxHeightRecyclerView
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

object GiveAwayDialog {

    /**
     * An empty presents list still opens the dialog, with only the title and close button.
     */
    fun show(activity: Activity, presents: List<Present>) {

        // The application context builds the layout manager and divider. The Activity is kept only
        // for starting PreviewActivity.
        val applicationContext = activity.applicationContext
        BottomDialog(activity).apply {
            setContent(LessonLayouts.layout_bottom_dialog_d) { contentView, baseDialog ->
                contentView.findViewById<TextView>(LessonIds.title).apply {
                    text = "赠送"
                }
                contentView.findViewById<MaxHeightRecyclerView>(LessonIds.recyclerView).apply {
                    // The cap is half the screen minus 50dp. For example, with a 1920px screen at
                    // density 3, the cap is 960 − 150 = 810px.
                    setMaxHeight(applicationContext.screenHeight / 2 - context.dip(50))
                    layoutManager = LinearLayoutManager(applicationContext)
                    DividerItemDecoration(applicationContext, DividerItemDecoration.VERTICAL).apply {
                        // If the drawable cannot be resolved, the decoration keeps its default
                        // divider.
                        ContextCompat.getDrawable(applicationContext, LessonDrawables.recyclerview_divider_half)?.let {
                            setDrawable(it)
                        }

                    }.let {
                        addItemDecoration(it)
                    }

                    // The adapter binds the caller's list directly, with one row per Present in
                    // the given order.
                    val adapter = object : BaseQuickAdapter<Present, BaseViewHolder>(
                            LessonLayouts.item_give_away,
                            presents
                    ) {
                        override fun convert(helper: BaseViewHolder, item: Present) {
                            helper.apply {
                                setText(LessonIds.name, item.name)
                                setText(LessonIds.content, item.intro)
                                getView<FriendsCircleImageLayout>(LessonIds.imageLayout).apply {
                                    // A tap at index pos passes the present's full picture list
                                    // plus pos, so the preview opens on the tapped image.
                                    setImages(item.pictures) { pos ->
                                        activity.startActivity<PreviewActivity>("urls" to item.pictures, "index" to pos)
                                    }
                                }
                            }
                        }
                    }
                    setAdapter(adapter)

                }

                // The close icon dismisses the dialog through the baseDialog handle that
                // setContent passes in.
                contentView.findViewById<ImageView>(LessonIds.close).onClick {
                    baseDialog.dismiss()
                }
            }
            // The dialog can also be closed with the back key or by touching outside it.
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }.show()

    }
}

/*
 * Shows a centered dialog with a title and a scrolling list of DimensionDirection entries, each
 * row showing a name and its description. onCreate binds the title, makes the close icon dismiss,
 * and attaches an adapter plus a PadServiceItemDecoration for row gaps and dividers. show() then
 * resizes the window to fixed fractions of the screen.
 */
package com.allalix.fudao.lessonplan.detail.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudaoutil.extensions.getScreenHeight
import com.allalix.fudaoutil.extensions.getScreenWidth
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.DimensionDirection

class PadServiceDialog(context: Context, private val title: String, private val list: List<DimensionDirection>) : Dialog(context) {
    private val contentView by lazy {
        LayoutInflater.from(context).inflate(LessonLayouts.dialogPadService, null)
    }

    /**
     * Integer math multiplies before dividing, so a 1920-pixel-wide screen gives 1920 * 3 / 5 =
     * 1152; being lazy, it is computed once and kept for later shows.
     */
    private val maxWidth by lazy {
        val width = getScreenWidth(context)
        width * 3 / 5
    }

    /**
     * Same pattern as maxWidth: a 1080-pixel-high screen gives 1080 * 5 / 9 = 600.
     */
    private val maxHeight by lazy {
        val height = getScreenHeight(context)
        height * 5 / 9
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background leaves only the inflated layout visible, not the
        // dialog's default background.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(contentView)
        contentView.apply {
            findViewById<TextView>(LessonIds.padTitle).text = title
            findViewById<ImageView>(LessonIds.close).setOnClickListener {
                dismiss()
            }
            findViewById<RecyclerView>(LessonIds.padServiceList).run {
                adapter = object : BaseQuickAdapter<DimensionDirection, BaseViewHolder>(LessonLayouts.itemPadService, list) {
                    override fun convert(helper: BaseViewHolder, item: DimensionDirection) {
                        // A name equal to that exact fixed string is shown under a different fixed
                        // label; every other name is shown unchanged.
                        val title = if (item.name == "智能作业") {
                            "智能练习"
                        } else {
                            item.name
                        }
                        helper.setText(LessonIds.name, title)
                                .setText(LessonIds.desc, item.description)

                    }
                }
                addItemDecoration(PadServiceItemDecoration(context))
            }
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show() so the size applies to the window now showing; assigning the
        // attributes back is what makes the window take the new width and height.
        window?.attributes = window?.attributes?.apply {
            width = maxWidth
            height = maxHeight
        }
    }

}

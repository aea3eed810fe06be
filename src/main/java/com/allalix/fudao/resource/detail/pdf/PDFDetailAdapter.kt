package com.allalix.fudao.resource.detail.pdf

import android.widget.ImageView
import com.allalix.fudao.resource2.R
import com.allalix.fudao.resource2.ResourceDrawables
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The pages of a PDF, each as wide as the list. A page whose picture is not drawn yet shows the
 * placeholder and asks for it through onBind.
 */
class PDFDetailAdapter(private val displayWidth: Int, private val onBind: (Int) -> Unit) :
        BaseQuickAdapter<PdfInfo, BaseViewHolder>(R.layout.item_pdf_page) {

    override fun convert(helper: BaseViewHolder, item: PdfInfo) {
        helper.setText(R.id.pageTv, "第${item.index + 1}页")
        helper.addOnClickListener(R.id.previewBtn, R.id.sendBtn)
        val pageIv = helper.getView<ImageView>(R.id.pageIv)
        val uri = item.uri
        if (uri == null) {
            pageIv.setImageResource(ResourceDrawables.coursewarePlaceholder)
            onBind(item.index)
        } else {
            Glide.with(pageIv).load(uri).override(displayWidth, Int.MIN_VALUE).into(pageIv)
        }
    }
}

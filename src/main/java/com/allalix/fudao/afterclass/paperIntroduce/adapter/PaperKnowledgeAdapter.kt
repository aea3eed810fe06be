/*
 * Shows each string in the list as the text of one item_paper_knowledge row, so items need no
 * mapping.
 */
package com.allalix.fudao.afterclass.paperIntroduce.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkLayout

class PaperKnowledgeAdapter : BaseQuickAdapter<String, BaseViewHolder>(HomeworkLayout.item_paper_knowledge) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<TextView>(HomeworkId.tv_paper_knowledge_name).text = item
    }
}

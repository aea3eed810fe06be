/*
 * Binds a two-level link list where each row is either a group (type 0, ResourceLinkLv0) or a
 * child link (type 1, ResourceLinkLv1). convert picks the binder from the holder's view type.
 * Tapping an expandable group toggles it and keeps at most one group open. Tapping a
 * non-expandable group or a child passes the item's index to chooseLink.
 */
package com.allalix.fudao.resource.detail.coureseware.pop

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.allalix.fudao.resource2.ResourceDrawables
import com.allalix.fudao.resource2.ResourceIds
import com.allalix.fudao.resource2.ResourceLayouts
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.repositories.entities.ResourceLinkLv0
import com.allalix.hfs.fudao.datasource.repositories.entities.ResourceLinkLv1

class LinkPopAdapter(data: List<MultiItemEntity>,
                     private val chooseLink: (Int) -> Unit) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {

        // The library picks the layout from each entity's itemType, so these numbers must match
        // the types the entities report.
        addItemType(0, ResourceLayouts.linkItemLevel0)
        addItemType(1, ResourceLayouts.linkItemLevel1)
    }


    private fun BaseViewHolder.bindLevel0(item: MultiItemEntity) {
        item as ResourceLinkLv0
        getView<TextView>(ResourceIds.linkLevel0Title).apply {
            text = item.title
            // The end drawable shows expanded or collapsed only for groups that can expand. A
            // value of 0 clears the drawable.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, if (item.couldExpand) {
                if (item.isExpanded) {
                    ResourceDrawables.linkExpanded
                } else {
                    ResourceDrawables.linkCollapsed
                }
            } else {
                0
            }, 0)
        }

        itemView.onClick {
            if (item.couldExpand) {
                // The position is read at click time because earlier expands and collapses shift
                // rows. It is NO_POSITION while the holder is detached or pending layout.
                val holderPosition = adapterPosition
                if (holderPosition != RecyclerView.NO_POSITION) {

                    if (item.isExpanded) {
                        collapse(holderPosition)
                    } else {
                        // Keeps a reference to the item, because collapsing other groups changes
                        // its index.
                        val toExpand = data[holderPosition]
                        // collapse every open group first; the list shrinks as groups collapse
                        var childPosition = 0
                        while (childPosition < data.size) {
                            if ((data[childPosition] as IExpandable<*>).isExpanded) {
                                collapse(childPosition)
                            }
                            childPosition++
                        }
                        // Example: group A at 0 with two open children, group B at 3. Tapping B
                        // collapses A, B moves to 1, and expand(1) runs.
                        val newPosition = data.indexOf(toExpand)
                        expand(newPosition)
                    }
                }
            } else {
                // A group without children behaves as a direct link.
                chooseLink(item.index)
            }
        }
    }


    private fun BaseViewHolder.bindLevel1(item: MultiItemEntity) {
        item as ResourceLinkLv1
        val linkTv = getView<TextView>(ResourceIds.linkLevel1Title).apply {
            text = item.title
        }
        // Only the title view reacts to taps, not the whole row.
        linkTv.onClick {
            chooseLink(item.index)
        }
    }

    /**
     * Any view type other than 0 or 1 is left unbound.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            0 -> helper.bindLevel0(item)
            1 -> helper.bindLevel1(item)
        }
    }

}

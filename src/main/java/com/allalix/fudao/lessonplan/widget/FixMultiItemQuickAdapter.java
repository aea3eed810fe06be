/*
 * List adapter for items of several types, some of which may be expandable. The view type is the
 * item's own type, and the layout comes from layoutIds. Removing an item also removes its expanded
 * children and unlinks it from its parent's sub-items.
 */
package com.allalix.fudao.lessonplan.widget;

import android.support.annotation.IntRange;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class FixMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends ExpandFixAdapter<T, K> {
    private SparseIntArray layoutIds = new SparseIntArray();

    /**
     * Types with no registered layout get -404.
     */
    private int getLayoutId(int type) {
        return layoutIds.get(type, -404);
    }

    @Override
    protected int getDefItemViewType(int position) {
        MultiItemEntity item = mData.get(position);
        // Null entries get type -255.
        return item != null ? item.getItemType() : -255;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    /**
     * Order matters: the children go first while the item still sits at position, then the item
     * leaves its parent's list, then its own row is removed. Out-of-range positions do nothing.
     */
    @Override
    public void remove(@IntRange(from = 0) int position) {
        if (mData != null && position >= 0 && position < mData.size()) {
            MultiItemEntity item = mData.get(position);
            if (item instanceof IExpandable) {
                removeAllChild((IExpandable) item, position);
            }
            removeDataFromParent((T) item);
            super.remove(position);
        }

    }

    protected void removeAllChild(IExpandable item, int position) {
        if (item.isExpanded()) {
            List<T> subItems = item.getSubItems();
            if (subItems != null && subItems.size() != 0) {
                int size = subItems.size();

                // Expanded children follow their parent directly, and each removal shifts the next
                // child into position + 1. Example: a parent at 3 with two children at 4 and 5
                // calls remove(4) twice. Removal recurses, so expanded grandchildren go too.
                for (int i = 0; i < size; ++i) {
                    remove(position + 1);
                }
            }

        }
    }

    protected void removeDataFromParent(T item) {
        int parentPos = getParentPosition(item);
        if (parentPos >= 0) {
            IExpandable entity = (IExpandable) mData.get(parentPos);
            // Skips the case where the found parent is the item itself.
            if (entity != item) {
                entity.getSubItems().remove(item);
            }
        }

    }

    @Override
    public boolean isExpandable(T item) {
        return item != null && item instanceof IExpandable;
    }
}

package com.valtalix.ExpandCollapseListView;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows each carry a hidden part (the expandable id): expandItem opens it for one row
 * and closes it for the others, and the action views in it report their clicks with the row.
 */
public class ActionSlideExpandableListView extends ListView {
    private int expandableId;
    private int[] actionIds = new int[0];
    private OnActionClickListener actionListener;
    private View expandedRow;

    /** Told which action view of which row was clicked. */
    public interface OnActionClickListener {
        void onClick(View itemView, View clickedView, int position);
    }

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public void setExpandableId(int expandableId) {
        this.expandableId = expandableId;
    }

    public void setItemActionListener(OnActionClickListener listener, int... actionIds) {
        actionListener = listener;
        this.actionIds = actionIds;
    }

    /** Opens the row's hidden part (closing another open one); a second click on it closes it. */
    public void expandItem(final View itemView, final int position) {
        View part = itemView.findViewById(expandableId);
        if (part == null) {
            return;
        }
        boolean open = part.getVisibility() == View.VISIBLE;
        collapse();
        if (open) {
            return;
        }
        part.setVisibility(View.VISIBLE);
        expandedRow = itemView;
        for (int id : actionIds) {
            View action = itemView.findViewById(id);
            if (action != null) {
                action.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onClick(itemView, v, position);
                        }
                    }
                });
            }
        }
    }

    public void collapse() {
        if (expandedRow != null) {
            View part = expandedRow.findViewById(expandableId);
            if (part != null) {
                part.setVisibility(View.GONE);
            }
            expandedRow = null;
        }
    }
}

/*
 * Fits an ActionSlideExpandableListView into PullRefreshContainerView. makeContentView supplies
 * the list, and the overrides answer the container's hooks (top reached, empty, footer add and
 * remove) from that list's state. The public methods pass adapter, listeners, expand and collapse
 * calls straight to the list, so they work only after makeContentView has run.
 */
package com.valtalix.PullRefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.valtalix.ExpandCollapseListView.ActionSlideExpandableListView;

/** The pull-to-refresh container around an ActionSlideExpandableListView. */
public class PullRefreshExpandableListView extends PullRefreshContainerView {
	/**
	 * This field is set inside makeContentView during super(). It has no initializer because one
	 * would run after super() returns and wipe out the list just built.
	 */
	private ActionSlideExpandableListView mainList;

	public PullRefreshExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PullRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullRefreshExpandableListView(Context context) {
		super(context);
	}

	/** Called from the superclass constructor, like PullRefreshListView's. */
	@Override
	protected ActionSlideExpandableListView makeContentView() {
		// Hands back the same list if this is called again.
		if (mainList == null) {
			mainList = new ActionSlideExpandableListView(getContext());
		}
		return mainList;
	}

	public void setAdapter(ListAdapter adapter, int expandableId) {
		mainList.setExpandableId(expandableId);
		mainList.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mainList.setOnItemClickListener(l);
	}

	public void setItemActionListener(ActionSlideExpandableListView.OnActionClickListener l, int... actionIds) {
		mainList.setItemActionListener(l, actionIds);
	}

	public void expandItem(View itemView, int position) {
		mainList.expandItem(itemView, position);
	}

	public void collapse() {
		mainList.collapse();
	}

	@Override
	protected void removeLoadMoreFooter(View loadMoreView) {
		if (loadMoreView != null) {
			mainList.removeFooterView(loadMoreView);
		}
	}

	@Override
	protected void addLoadMoreFooter(View loadMoreView) {
		if (loadMoreView != null) {
			mainList.addFooterView(loadMoreView);
		}
	}

	@Override
	protected boolean viewAtTopmost() {
		View first = mainList.getChildAt(0);
		// A list with no child has nothing to scroll, so it counts as top. Otherwise the first row
		// must be at position 0 and not shifted up: a top of -12 gives false.
		return first == null || (mainList.getFirstVisiblePosition() == 0 && first.getTop() >= 0);
	}

	@Override
	protected boolean noData() {
		// getCount includes header and footer views, so an attached load-more footer makes this
		// false.
		return mainList.getCount() == 0;
	}
}

package com.valtalix.PullRefreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullRefreshListView extends PullRefreshContainerView {
	private ListView mainList;
	
	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullRefreshListView(Context context) {
		super(context);
	}

	/**
	 * Called from the superclass constructor; mainList must keep having no field initializer,
	 * since one would run afterwards and overwrite the list created here.
	 */
	@Override
	protected ListView makeContentView() {
		if(mainList==null)
		{
			mainList = new ListView(getContext());
		}
		return mainList;
	}
	
	public void setAdapter(ListAdapter adapter){
		mainList.setAdapter(adapter);
	}
	
	public ListAdapter getAdapter(){
		return mainList.getAdapter();
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener l){
		mainList.setOnItemClickListener(l);
	}
	
	public void smoothScrollToPosition(int pos){
		mainList.smoothScrollToPosition(pos);
	}
	
	public void performItemClick(View view, int position, long id){
		mainList.performItemClick(view, position, id);
	}

	@Override
	protected void removeLoadMoreFooter(View loadMoreView) {
		if(loadMoreView != null){
			try {
				mainList.removeFooterView(loadMoreView);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void addLoadMoreFooter(View loadMoreView) {
		if(loadMoreView != null){
			mainList.addFooterView(loadMoreView);
			//滚动到最后一项并停止时加载更多
			mainList.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				//当前可见的最后一项的位置
				private int lastItemIndex;
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
						//调整为从0开始
						int adapterItemCount = mainList.getAdapter().getCount()-1;
						if(lastItemIndex == adapterItemCount){
							setUiToLoadingMore();
							// Loading starts only when scrolling stops with the last row visible.
							mOnLoadMoreListener.onLoadMore();
						}
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
					// Example: first visible 15 with 6 visible gives a last index of 20.
					lastItemIndex = firstVisibleItem + visibleItemCount - 1;
				}
			});
		}
	}

	/**
	 * Screen y of the first row at the first touch; -1 until a row exists then.
	 */
	int firstItemTop = -1;
	@Override
	protected void onFirstTouch() {
		int count = mainList.getChildCount();
		if(count > 0) {
			View v = mainList.getChildAt(0);
			final int[] l = new int[2];
			v.getLocationOnScreen(l);
			firstItemTop = l[1];
		}
		
		super.onFirstTouch();
	}

	@Override
	protected boolean viewAtTopmost() {
		View v = mainList.getChildAt(0);
		final int[] position = new int[2];
		if (v != null) {
			v.getLocationOnScreen(position);
			// At top only when row 0 is the first visible one and its screen top is still where it
			// was at the first touch.
			if (mainList.getFirstVisiblePosition() == 0 && position[1] == firstItemTop) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean noData() {
		return mainList.getCount() > 0 ? false : true;
	}
}

package com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.caching;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.util.OrientationProvider;

public class HeaderViewCache implements HeaderProvider {

    private final StickyRecyclerHeadersAdapter adapter;

    private final LongSparseArray<View> headerViews = new LongSparseArray<View>();

    private final OrientationProvider orientationProvider;

    /**
     * 构造方法
     *
     * @param adapter
     * @param orientationProvider
     */
    public HeaderViewCache(StickyRecyclerHeadersAdapter adapter, OrientationProvider orientationProvider) {
        this.adapter = adapter;
        this.orientationProvider = orientationProvider;
    }

    @Override
    public void clear() {
        headerViews.clear();
    }

    /**
     * Returns the header view for the provided position.As it turns out, we don't *need* the
     * position to create a new header view. We just need it once, to determine which view
     * from the adapter we should use as our header view.
     *
     * @param recyclerView
     * @param position     the header view position to return 返回拥有head的item的Position
     * @return the header view with the index, either cached or newly created 返回head
     */
    @Override
    public View getHeaderView(RecyclerView recyclerView, int position) {
        //先取出position下的HeaderId
        long headerId = adapter.getHeaderId(position);
        //根据此Id判断缓存中有没有已经创建的对应headView
        View headerView = headerViews.get(headerId);
        //缓存中没有的话我们自己创造
        if (headerView == null) {
            //调用我们需要的Adapter创造ViewHolder,并调用adapter中的方法为此viewholder绑定当前位置
            RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder(recyclerView);
            adapter.onBindViewHolder(viewHolder, position);
            //提取出HeaderView
            headerView = viewHolder.itemView;

            ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
            //为空的话我们自己创造一个
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headerView.setLayoutParams(layoutParams);
            }
            //根据布局的方向不同去测量其大小
            int widthSpec, heightSpec;

            if (orientationProvider.getOrientation2(recyclerView) == LinearLayoutManager.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.EXACTLY);
            }

            //因为 measure 模式到底是 UNSPECIFIED还是EXACTLY需要由 当前的子View 的 LayoutParams决定
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(),
                    headerView.getLayoutParams().width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    recyclerView.getPaddingTop() + recyclerView.getPaddingBottom(),
                    headerView.getLayoutParams().height);

            headerView.measure(childWidthSpec, childHeightSpec);

            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());

            headerViews.put(headerId, headerView);
        }

        return headerView;
    }

}

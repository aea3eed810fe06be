package com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.caching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface HeaderProvider {

    /**
     * Returns the header view for the provided position.As it turns out, we don't *need* the
     * position to create a new header view. We just need it once, to determine which view
     * from the adapter we should use as our header view.
     *
     * @param recyclerView
     * @param position the header view position to return 返回拥有head的item的Position
     * @return the header view with the index, either cached or newly created
     */
    View getHeaderView(RecyclerView recyclerView, int position);

    void clear();
}

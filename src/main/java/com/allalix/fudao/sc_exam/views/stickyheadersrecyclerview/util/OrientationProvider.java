package com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.util;

import android.support.v7.widget.RecyclerView;

public interface OrientationProvider {

    /**
     * @param recyclerView the RecyclerView to determine the orientation of.
     * @return {@link LinearLayoutManager#HORIZONTAL} or {@link LinearLayoutManager#VERTICAL}
     */
    int getOrientation2(RecyclerView recyclerView);

    /**
     * @param recyclerView the RecyclerView to determine the layout direction of.
     * @return {@code true} if the layout direction is reverse.
     */
    boolean isReverseLayout(RecyclerView recyclerView);

}

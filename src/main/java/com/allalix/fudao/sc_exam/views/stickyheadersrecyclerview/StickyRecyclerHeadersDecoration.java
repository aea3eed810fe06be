/*
 * Reserves room before each item that starts a header group (above it in vertical lists, to its
 * left otherwise), then draws the header views over the list after the items are drawn.
 * getItemOffsets asks the positioner whether a position begins a new header id, and if so sizes
 * the offset from the header view plus its insets. onDrawOver walks the attached children and
 * draws a header for each group start or pinned item. For pinned headers, the positioner can shift
 * the header when the next header pushes it. Header views and their bounds are kept per adapter
 * position until invalidateHeaders clears both.
 */
package com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.calculation.DecorationInsetsCalculator;
import com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.caching.HeaderProvider;
import com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.caching.HeaderViewCache;
import com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.rendering.StickyHeaderDrawer;
import com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.util.LinearOrientationProvider;
import com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.util.OrientationProvider;

/**
 * An {@link RecyclerView.ItemDecoration} that draws headers that stick to the top.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter adapter;
    private final OrientationProvider orientationProvider;
    private final DecorationInsetsCalculator insetsCalculator;
    private final StickyHeaderDrawer headerRenderer;
    private final StickyHeaderPositioner headerPositioner;
    private final ItemVisibilityAdapter visibilityAdapter;
    private final HeaderProvider headerProvider;
    private final Rect insetsRect = new Rect();
    /**
     * Header bounds keyed by adapter position, kept across frames so each draw reuses a Rect
     * instead of allocating one.
     */
    private final SparseArray<Rect> headerRects = new SparseArray<>();


    /**
     * Constructor for the header decoration
     *
     * @param adapter             the associated sticky header interface
     */
    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        // Default wiring uses linear orientation, a new insets calculator and no visibility
        // adapter. The chained constructors build the drawer, header cache and positioner from
        // these, so all of them share one orientation provider and one calculator.
        this(adapter, new LinearOrientationProvider(), new DecorationInsetsCalculator(), null);
    }

    private StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter,
                                            OrientationProvider orientationProvider,
                                            DecorationInsetsCalculator insetsCalculator, ItemVisibilityAdapter visibilityAdapter) {
        this(adapter, orientationProvider, insetsCalculator, new StickyHeaderDrawer(orientationProvider),
                new HeaderViewCache(adapter, orientationProvider), visibilityAdapter);
    }

    private StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter,
                                            OrientationProvider orientationProvider,
                                            DecorationInsetsCalculator insetsCalculator,
                                            StickyHeaderDrawer headerRenderer,
                                            HeaderProvider headerProvider,ItemVisibilityAdapter visibilityAdapter) {
        this(adapter, headerRenderer, orientationProvider, insetsCalculator, headerProvider,
                new StickyHeaderPositioner(adapter, headerProvider, orientationProvider, insetsCalculator), visibilityAdapter);
    }

    private StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter,
                                            StickyHeaderDrawer headerRenderer,
                                            OrientationProvider orientationProvider,
                                            DecorationInsetsCalculator insetsCalculator,
                                            HeaderProvider headerProvider,
                                            StickyHeaderPositioner headerPositioner,ItemVisibilityAdapter visibilityAdapter) {
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.orientationProvider = orientationProvider;
        this.headerRenderer = headerRenderer;
        this.insetsCalculator = insetsCalculator;
        this.headerPositioner = headerPositioner;
        this.visibilityAdapter = visibilityAdapter;
    }

    public View getHeaderView(RecyclerView recyclerView, int position) {
        return headerProvider.getHeaderView(recyclerView, position);
    }

    /**
     * Clears the header view cache.
     */
    public void invalidateHeaders() {
        // Call this after the data or header ids change, because both the cached views and the
        // stored bounds are tied to adapter positions.
        headerProvider.clear();
        headerRects.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int adapterPos = parent.getChildAdapterPosition(view);
        // A view that is being removed or is not yet bound has no adapter position, so it keeps
        // only the default offsets.
        if(adapterPos == RecyclerView.NO_POSITION) {
            return;
        }

        // Only the first item of a header group, or the list edge, reserves room. For example,
        // three items sharing one header id get a single offset, before the first of them.
        if (headerPositioner.shouldDrawHeader(adapterPos, orientationProvider.isReverseLayout(parent))) {
            View header = getHeaderView(parent, adapterPos);
            setHeaderInsets(outRect, header, orientationProvider.getOrientation2(parent));
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, @NonNull RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        int childCount = parent.getChildCount();
        // There is nothing to draw when no children are attached or the adapter is empty.
        if (childCount <= 0 || adapter.getItemCount() <= 0) {
            return;
        }

        for (int layoutPos=0; layoutPos < childCount; layoutPos++) {
            final View child = parent.getChildAt(layoutPos);
            int adapterPos = parent.getChildAdapterPosition(child);

            if(adapterPos == RecyclerView.NO_POSITION) {
                continue;
            }

            // An item is pinned when its leading edge has reached its own leading inset and its
            // header id is non-negative. Its header is then drawn even if the item is not a group
            // start.
            final boolean hasStickyHeader = headerPositioner.isHeaderPinned(child, orientationProvider.getOrientation2(parent), adapterPos);
            // Push offsets are checked only for pinned headers; an unpinned group-start header is
            // simply placed before its item.
            if (hasStickyHeader || headerPositioner.shouldDrawHeader(adapterPos, orientationProvider.isReverseLayout(parent))) {
                //获得需要绘制的header的View
                View header = headerProvider.getHeaderView(parent, adapterPos);
                //获得header的上下左右坐标
                Rect outRect = headerRects.get(adapterPos);
                // The first draw for a position allocates the Rect, and later frames overwrite it
                // in place.
                if (outRect == null) {
                    outRect = new Rect();
                    headerRects.put(adapterPos, outRect);
                }
                headerPositioner.getHeaderInsets(outRect, parent, header, child, hasStickyHeader);
                //headerRenderer.drawHeader属性包含了绘制动作
                headerRenderer.drawHeader(parent, canvas, header, outRect);
            }
        }
    }

    /**
     * Sets the insets for the given header based on the dimensions of the given header View.
     *
     * @param header Header View to get margins from.
     */
    private void setHeaderInsets(Rect outRect, View header, int orientation) {
        insetsCalculator.getInsets(insetsRect, header);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the leading edge is set. In a vertical list, a header 40 high with insets of 4
            // on top and 6 on the bottom gives outRect.top = 50.
            outRect.top = header.getHeight() + insetsRect.top + insetsRect.bottom;
        } else {
            outRect.left = header.getWidth() + insetsRect.left + insetsRect.right;
        }
    }

}

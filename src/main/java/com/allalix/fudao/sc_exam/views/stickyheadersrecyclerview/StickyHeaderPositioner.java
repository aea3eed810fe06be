package com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.calculation.DecorationInsetsCalculator;
import com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.caching.HeaderProvider;
import com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.util.OrientationProvider;

/**
 * Calculates the bounds of the sticky headers, including the offset applied when a next header
 * pushes the current one.
 */
public class StickyHeaderPositioner {

    private final StickyRecyclerHeadersAdapter adapter;
    private final HeaderProvider headerProvider;
    private final OrientationProvider orientationProvider;
    private final DecorationInsetsCalculator insetsCalculator;
    /**
     * Scratch rects reused by most methods below. Every getInsets call overwrites them, so a value
     * must be read before the next call that fills the same rect.
     */
    private final Rect nextHeaderRect = new Rect();
    private final Rect currentHeaderRect = new Rect();

    public StickyHeaderPositioner(StickyRecyclerHeadersAdapter adapter,
                                  HeaderProvider headerProvider,
                                  OrientationProvider orientationProvider,
                                  DecorationInsetsCalculator insetsCalculator) {
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.orientationProvider = orientationProvider;
        this.insetsCalculator = insetsCalculator;
    }

    /**
     * Padding only counts when the layout manager clips to it; otherwise headers may stick inside
     * the padding area at 0.
     */
    private int getClipLeftPadding(RecyclerView parent) {
        return parent.getLayoutManager().getClipToPadding() ? parent.getPaddingLeft() : 0;
    }

    private int getClipTopPadding(RecyclerView parent) {
        return parent.getLayoutManager().getClipToPadding() ? parent.getPaddingTop() : 0;
    }

    /**
     * Scans children in visual order, from the last child index in a reverse layout. Returns null
     * when every child lies under the header.
     */
    private View findFirstUncoveredChild(RecyclerView recyclerView, View header) {
        boolean isReverseLayout = orientationProvider.isReverseLayout(recyclerView);
        int childCount = recyclerView.getChildCount();
        int increment = isReverseLayout ? -1 : 1;
        int childIndex = isReverseLayout ? childCount - 1 : 0;

        // Return the first child that's not below the header
        for (; childIndex >= 0 && childIndex <= (recyclerView.getChildCount() - 1); childIndex += increment) {
            View child = recyclerView.getChildAt(childIndex);
            if (!isChildUnderHeader(recyclerView, child, header, orientationProvider.getOrientation2(recyclerView))) {
                return child;
            }
        }

        return null;
    }

    /**
     * Determines whether the current header has a 'pushing' next header that needs to be handled
     * differently.
     *
     * @return True, if there is a pushing header that needs handling.
     */
    private boolean hasPushingHeader(@NonNull RecyclerView parent, View currentHeader) {
        // Find the first child not covered by the header and check whether there is a header
        // for that child.  If there is no header, there's no need for header offset or translation.
        View firstUncoveredChild = findFirstUncoveredChild(parent, currentHeader);

        if (parent == null) {
            return false;
        }

        // From here on, only a child that starts a new header group, at adapter position above 0,
        // can push the current header.
        int firstUncoveredChildPosition = parent.getChildAdapterPosition(firstUncoveredChild);
        if (firstUncoveredChildPosition == RecyclerView.NO_POSITION) {
            return false;
        }

        boolean isReverseLayout = orientationProvider.isReverseLayout(parent);
        if (firstUncoveredChildPosition <= 0
                || !shouldDrawHeader(firstUncoveredChildPosition, isReverseLayout)) {
            return false;
        }

        View uncoveredHeader = headerProvider.getHeaderView(parent, firstUncoveredChildPosition);
        // Must run after findFirstUncoveredChild, because isChildUnderHeader overwrites
        // nextHeaderRect.
        insetsCalculator.getInsets(nextHeaderRect, uncoveredHeader);
        insetsCalculator.getInsets(currentHeaderRect, currentHeader);

        // Pushing means the space before the uncovered child, minus the next header and its
        // insets, ends before the current header's bottom. Example with zero insets and padding:
        // child top 100, next header height 40, giving 60; current header bottom 80; 60 < 80, so
        // it is pushing.
        if (orientationProvider.getOrientation2(parent) == LinearLayoutManager.VERTICAL) {
            return firstUncoveredChild != null &&
                    (firstUncoveredChild.getTop() - nextHeaderRect.bottom - uncoveredHeader.getHeight()
                            - nextHeaderRect.top) < (parent.getPaddingTop() + currentHeader.getBottom()
                    + currentHeaderRect.top + currentHeaderRect.bottom);
        } else {
            return firstUncoveredChild != null &&
                    (firstUncoveredChild.getLeft() - nextHeaderRect.right - uncoveredHeader.getWidth()
                            - nextHeaderRect.left) < (parent.getPaddingLeft() + currentHeader.getRight()
                    + currentHeaderRect.left + currentHeaderRect.right);
        }
    }

    /**
     * True only when the child belongs to this very header view and its leading edge, less its
     * margin, lies before the header's trailing edge plus clip padding and insets.
     */
    private boolean isChildUnderHeader(RecyclerView parent, View child, View header, int orientation) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        insetsCalculator.getInsets(nextHeaderRect, header);

        int childPosition = parent.getChildAdapterPosition(child);
        if(childPosition == RecyclerView.NO_POSITION) {
            return false;
        }
        View currentHeader = headerProvider.getHeaderView(parent, childPosition);
        // Compared by reference, so any other view instance counts as a different header.
        if (currentHeader != header) {
            return false;
        }

        if (orientation == LinearLayoutManager.VERTICAL) {
            return child.getTop() - params.topMargin < header.getBottom() + getClipTopPadding(parent)
                    + nextHeaderRect.bottom + nextHeaderRect.top;
        } else {
            return child.getLeft() - params.leftMargin < (header.getRight() + getClipLeftPadding(parent)
                    + nextHeaderRect.right + nextHeaderRect.left);
        }
    }

    /**
     * Determines if a header should be drawn for the current position
     *
     * @param position the index of the element in the adapter
     * @param reverseLayout whether to check the one before or one after depending on reverse layout
     * @return True if a header should be drawn for the header at this position.
     */
    public boolean shouldDrawHeader(int position, boolean reverseLayout) {
        // Draws for the first item of each group: a non-negative id that differs from its
        // neighbour before it in visual order.
        if(isPositionOutOfRange(position)) {
            return false;
        }

        long curHeader = adapter.getHeaderId(position);
        if(curHeader < 0) {
            return false;
        }

        // The neighbour is position - 1 normally and position + 1 in a reverse layout. The edge is
        // the first position in visual order.
        final int offset = reverseLayout ? 1 : -1;
        final int edge = reverseLayout ? (adapter.getItemCount() - 1) : 0;

        long previousHeader;

        if(isPositionOutOfRange(position + offset)) {
            // -1 never equals a non-negative id, so an item with no neighbour always starts a
            // group.
            previousHeader = -1;
        } else {
            previousHeader = adapter.getHeaderId(position + offset);
        }

        // Example, ids [1, 1, 2] in a normal layout: positions 0 and 2 draw, position 1 does not.
        return (position == edge) || curHeader != previousHeader;
    }

    private boolean isPositionOutOfRange(int position) {
        return (position < 0 || position >= adapter.getItemCount());
    }

    /**
     * Determines whether the given item has reached the start edge of the list while it has a header.
     *
     * @param child       the item view
     * @param orientation the orientation of the list
     * @param position    the adapter position of the item
     * @return true if the item's header sticks at the start edge
     */
    public boolean isHeaderPinned(final View child, int orientation, int position) {
        // Insets are taken from the child itself here, not from a header view.
        insetsCalculator.getInsets(nextHeaderRect, child);
        boolean isHeaderPinned;
        if (orientation == LinearLayoutManager.VERTICAL) {
            isHeaderPinned = (child.getTop() <= nextHeaderRect.top);
        } else {
            isHeaderPinned = (child.getLeft() <= nextHeaderRect.left);
        }
        // An item without a header, with a negative id, is never pinned.
        isHeaderPinned = isHeaderPinned && adapter.getHeaderId(position) >= 0;
        return isHeaderPinned;
    }

    /**
     * Calculates the bounds at which the sticky header is drawn.
     *
     * @param outRect       receives the header bounds
     * @param parent        the parent recyclerView
     * @param header        the currently pinned or tracked header
     * @param child         the item view the header belongs to
     * @param checkPushing  Whether or not to see if you need to offset the header
     */
    public void getHeaderInsets(Rect outRect, @NonNull RecyclerView parent,
                                 View header, View child, boolean checkPushing) {
        final int orientation = orientationProvider.getOrientation2(parent);
        // Bounds first; a pushing correction is applied on top only when checkPushing is set.
        setHeaderBounds(outRect, parent, header, child, orientation);
        if (checkPushing && hasPushingHeader(parent, header)) {
            View childInContact = findFirstUncoveredChild(parent, header);
            int adapterPosition;
            if(parent == null) {
                return;
            } else {
                adapterPosition = parent.getChildAdapterPosition(childInContact);
            }
            translateHeader(parent, orientationProvider.getOrientation2(parent), outRect, header, childInContact,
                    headerProvider.getHeaderView(parent, adapterPosition));
        }
    }

    /**
     * 设置header的位置
     * @param outRect 输出的header区域
     * @param parent RecyclerView
     * @param header 要绘制的header
     * @param childInContact header所对应的item
     * @param orientation 垂直或者非垂直
     */
    private void setHeaderBounds(Rect outRect, @NonNull RecyclerView parent,
                                 View header, View childInContact, int orientation) {
        // Vertical: the header sits just before the child but is clamped so it never goes above
        // the clip padding plus the top inset; that clamp is what makes it stick. Example: child
        // top 10, header height 50, zero margins and insets, giving max(-40, 0) = 0.
        insetsCalculator.getInsets(nextHeaderRect, header);
        int left, top;
        int leftMargin = 0, topMargin = 0;
        final ViewGroup.LayoutParams layoutParams = childInContact.getLayoutParams();
        // Margins count only for MarginLayoutParams; any other params count as 0.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) layoutParams;
            leftMargin = marginLayoutParams.leftMargin;
            topMargin = marginLayoutParams.topMargin;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            left = childInContact.getLeft() - leftMargin + nextHeaderRect.left;
            top = Math.max(childInContact.getTop() - topMargin - header.getHeight() -
                            nextHeaderRect.bottom,
                    getClipTopPadding(parent) + nextHeaderRect.top);

        } else {
            left = Math.max(childInContact.getLeft() - leftMargin - header.getWidth() -
                            nextHeaderRect.right,
                    getClipLeftPadding(parent) + nextHeaderRect.left);
            top = childInContact.getTop() - topMargin + nextHeaderRect.top;
        }

        outRect.set(left, top, left + header.getWidth(), top + header.getHeight());
    }

    /**
     * Translates the bounds for the given header if it is being pushed up or out by a next header.
     */
    private void translateHeader(RecyclerView parent, int orientation, Rect outRect,
                                 View currentHeader,
                                 View headerChild, View nextHeader) {
        // offset is the room left before the next header, minus the current header size and the
        // leading space. Example vertical, leading space 0: child top 70, next height 40, current
        // height 50, giving 30 - 50 = -20, so outRect.top moves up by 20.
        insetsCalculator.getInsets(nextHeaderRect, nextHeader);
        insetsCalculator.getInsets(currentHeaderRect, currentHeader);
        if (orientation == LinearLayoutManager.VERTICAL) {
            final int top = getClipTopPadding(parent)+ currentHeaderRect.top + currentHeaderRect.bottom;
            int offset = (headerChild.getTop() - nextHeader.getHeight() - nextHeaderRect.bottom -
                    nextHeaderRect.top) - currentHeader.getHeight() - top;

            // Only outRect.top or outRect.left is shifted; the other edges keep the values from
            // setHeaderBounds.
            if (offset < top) {
                outRect.top += offset;
            }
        } else {
            final int left = getClipLeftPadding(parent) + currentHeaderRect.left +
                    currentHeaderRect.right;
            int offset = (headerChild.getLeft() - nextHeader.getWidth() - nextHeaderRect.right -
                    nextHeaderRect.left) - currentHeader.getWidth() - left;

            if (offset < left) {
                outRect.left += offset;
            }
        }
    }
}

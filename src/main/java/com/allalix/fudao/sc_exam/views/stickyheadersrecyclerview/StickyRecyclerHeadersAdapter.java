package com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Interface for the Adapter used by StickyRecyclerHeaders.
 *
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
  /**
   * @return the header id for the item at {@code position}.
   * @param position the header's intended index
   */
  public long getHeaderId(int position);

  /**
   * Header ids from getHeaderId: a negative id means the item has no header, and adjacent items
   * with equal ids share one header.
   */
  public VH onCreateViewHolder(ViewGroup parent);

  public void onBindViewHolder(VH holder, int position);

  /**
   * Get the total number of items in the data set held by the adapter.
   *
   * @return The total number of items in this adapter.
   */
  public int getItemCount();
}

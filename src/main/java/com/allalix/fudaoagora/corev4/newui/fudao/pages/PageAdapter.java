/*
 * Supplies whiteboard page images to an AbsListView, one PageImageView per position. Positions are
 * keys shared by two sparse maps. A rendered Page bitmap is used first, then an image file, else a
 * plain white drawable. The session's whiteboard decides whether a position shows a page number,
 * and which one. The item count is fixed at construction from the largest key in either map, so
 * later additions to the maps do not extend it.
 */
package com.allalix.fudaoagora.corev4.newui.fudao.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.allalix.fudao.palette.v4.view.PageImageView;
import com.allalix.fudao.palette.v4_newui.Page;
import com.allalix.fudao.v4.newui.NewUIClassSession;

import java.io.File;

public class PageAdapter extends BaseAdapter {

    private Context context;

    /**
     * Keyed by position, with gaps allowed, so a position may have a file, a page, both or
     * neither.
     */
    private SparseArray<File> files = new SparseArray<>();
    private SparseArray<Page> pages = new SparseArray<>();
    private int pageWidth;
    private int pageHeight;
    private ColorDrawable emptyDrawable = new ColorDrawable(Color.WHITE);
    private int count = 0;
    private NewUIClassSession session;

    public PageAdapter(Context ctx, SparseArray<File> files, SparseArray<Page> pages, int pageWidth, int pageHeight,NewUIClassSession session) {
        context = ctx;
        this.files = files;
        this.pages = pages;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.session = session;
        // Count is the larger of (highest file key + 1) and (highest page key + 1), e.g. file keys
        // {0,3} give 4, page key {5} gives 6, so count is 6. Empty files still yield at least 1.
        int a = maxKey(files) + 1;
        int b = maxKey(pages) + 1;
        count = a > b ? a : b;
    }

    /**
     * Scans every key rather than trusting order; an empty array returns 0, the same result as an
     * array whose only key is 0.
     */
    private Integer maxKey(SparseArray<?> arr) {
        if (arr.size() != 0) {
            int max = arr.keyAt(0);
            for (int i = 1; i < arr.size(); i++) {
                int num = arr.keyAt(i);
                if (max < num) {
                    max = num;
                }
            }
            return max;
        }
        return 0;
    }

    @Override
    public File getItem(int position) {
        // Exposes only the file, returning null where none exists, even when a rendered Page
        // covers that position.
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return (long) position;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // Recycled views are reused; the cast below relies on this adapter only ever creating
        // PageImageView instances.
        if (convertView == null) {
            v = new PageImageView(context,pageWidth,pageHeight);
        } else {
            v = convertView;
        }
        // Layout params are reset on every bind so that recycled views always take the configured
        // page size.
        v.setLayoutParams(new AbsListView.LayoutParams(pageWidth, pageHeight));
        PageImageView pageItemView = (PageImageView) v;
        // The shown number is the whiteboard index plus one, e.g. index 0 displays 1; positions
        // absent from the whiteboard keep the label's space but hide it.
        if (session.getWhiteboard().containsPage(position)){
            pageItemView.setPageNum(session.getWhiteboard().getPageIndex(position) + 1);
            pageItemView.pageNumView.setVisibility(View.VISIBLE);
        }else{
            pageItemView.pageNumView.setVisibility(View.INVISIBLE);
        }
        // An in-memory bitmap takes precedence over a file for the same position.
        Page page = pages.get(position);
        Bitmap content = page != null ? page.getContent() : null;
        if (content != null) {
            pageItemView.setImage(content);
        } else {
            File file = files.get(position);
            files.get(position);
            if (file == null) {
                // With neither source, a white placeholder is set, which also replaces any image
                // left on a recycled view.
                pageItemView.getImageView().setImageDrawable(emptyDrawable);
            } else
                pageItemView.setImage(file);
        }
        return v;
    }
}

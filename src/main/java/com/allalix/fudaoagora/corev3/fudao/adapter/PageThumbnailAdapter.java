/*
 * Supplies courseware page thumbnails to a list view. The constructor takes two SparseArrays keyed
 * by page number, one of Page objects and one of image files, and fixes the item count from their
 * highest keys. getView reuses or creates a PageThumbView, shows a number badge when the session's
 * page number manager contains the position, then shows the page's in-memory bitmap, or else the
 * image file, or else a white placeholder.
 */
package com.allalix.fudaoagora.corev3.fudao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.allalix.fudao.palette.v3.Page;
import com.allalix.fudao.palette.v3.view.PageThumbView;
import com.allalix.fudao.v3.classroom.ClassSession;

import java.io.File;

/**
 * Description：课件page缩略图适配器
 */
public class PageThumbnailAdapter extends BaseAdapter {
    //key为page num

    private int pageCount = 0;
    private Context context;
    /**
     * The constructor replaces this default with the caller's array; because getCount is computed
     * once, keys the caller adds later do not change the count.
     */
    private SparseArray<File> imageFiles = new SparseArray<>();
    private SparseArray<Page> pages = new SparseArray<>();
    private int pageWidth;
    private int pageHeight;
    /**
     * Single white drawable shared by every cell that has neither a bitmap nor a file.
     */
    private ColorDrawable placeholder = new ColorDrawable(Color.WHITE);
    private ClassSession session;

    public PageThumbnailAdapter(Context context,
                                SparseArray<File> imageFiles,
                                SparseArray<Page> pages,
                                int width,
                                int height,
                                ClassSession session) {
        this.context = context;
        this.imageFiles = imageFiles;
        this.pages = pages;
        pageWidth = width;
        pageHeight = height;
        this.session = session;

        // The count is the larger of the highest file key + 1 and the highest page key + 1. Files 0..9
        // with pages up to 12 give 13. With no files the count is still at least 1.
        int fpageCount = maxKey(imageFiles) + 1;
        int bpageCount = maxKey(pages) + 1;
        pageCount = fpageCount > bpageCount ? fpageCount : bpageCount;
    }

    /**
     * Returns the largest key by scanning every entry, so keys {3, 7, 5} give 7; an empty array
     * gives 0.
     */
    private Integer maxKey(SparseArray<? extends Object> sa) {
        if (sa.size() == 0)
            return 0;
        Integer maxValue = sa.keyAt(0);

        for (int i = 1; i < sa.size(); i++) {
            int k = sa.keyAt(i);
            if (maxValue < k)
                maxValue = k;
        }
        return maxValue;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public File getItem(int position) {
        // Returns only the file for this position, or null when there is none, even when the cell
        // shows a Page bitmap instead.
        return imageFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the page-number key, so each page keeps the same ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new PageThumbView(context, pageWidth, pageHeight);
        }

        // Layout params are set on every call, recycled views included, so every cell keeps the
        // fixed page size.
        convertView.setLayoutParams(new AbsListView.LayoutParams(pageWidth,
                pageHeight));
        PageThumbView thumbView = (PageThumbView) convertView;

        //动态课件页码显示
        boolean added = session.getPageNumManager().containsPage(position);
        if (added) {
            // The badge shows the page's 1-based index in the manager's order rather than the
            // position; a page at manager index 0 shows 1.
            thumbView.setPageNum(session.getPageNumManager().indexOfPage(position) + 1);
            thumbView.pageNumView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so cells with and without a number lay out alike.
            thumbView.pageNumView.setVisibility(View.INVISIBLE);
        }

        Page page = pages.get(position);
        // An in-memory bitmap takes priority and returns early, skipping the file lookup.
        if (page != null) {
            Bitmap bmp = page.getContent();
            if (bmp != null) {
                thumbView.setImage(bmp);
                return convertView;
            }
        }

        imageFiles.get(position);
        File imageFile = imageFiles.get(position);
        // With no file, the placeholder is set explicitly so a recycled view does not keep the
        // previous page's image.
        if (imageFile == null) {
            thumbView.getImageView().setImageDrawable(placeholder);
        } else {
            thumbView.setImage(imageFile);
        }

        return convertView;
    }

}

/*
 * Supplies fixed-size page views by position from sparse arrays of page bitmaps and archived
 * files, plus the session's page map. The count is computed once from the highest key in either
 * array, so gaps between keys still get views. Each view prefers a bitmap, then a file, then a
 * white placeholder.
 */
package com.allalix.fudaoagora.corev4.fudao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.allalix.fudao.palette.v4.Page;
import com.allalix.fudao.palette.v4.view.PageImageView;
import com.allalix.fudao.v4.classroom.ClassSession;

import java.io.File;

/**
 * 显示页面图片的适配器
 */

public class PageAdapter extends BaseAdapter {
    //存档文件
    private SparseArray<File> files = new SparseArray<>();
    //存档图片
    private SparseArray<Page> pages = new SparseArray<>();

    private Context context;

    private ColorDrawable placeholder = new ColorDrawable(Color.WHITE);

    private int pageWidth;

    private int pageHeight;

    private int count = 0;

    private ClassSession classSession;

    public PageAdapter(Context context, SparseArray<File> files, SparseArray<Page> pages, int pageWidth, int pageHeight, ClassSession session) {
        this.context = context;
        this.files = files;
        this.pages = pages;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.classSession = session;
        // Files and pages both count keys plus one: files {0,3} gives 4, pages {0,5} gives 6,
        // so count is 6. Empty files still give 1.
        int sizePage = maxKey(files) + 1;
        int blocks = maxKey(pages) + 1;
        count = (sizePage > blocks) ? sizePage : blocks;
    }

    /**
     * Returns the largest key, or 0 when the array is empty, so an empty array and one holding
     * only key 0 yield the same count.
     */
    private Integer maxKey(SparseArray<?> array) {
        if (array.size() == 0) {
            return 0;
        } else {
            int max = array.keyAt(0);
            for (int i = 1; i < array.size(); i++) {
                int key = array.keyAt(i);
                if (max < key) {
                    max = key;
                }
            }
            return max;
        }
    }

    @Override
    public File getItem(int position) {
        // Only the file array is consulted, so a position with a page bitmap but no file returns
        // null.
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
       return  count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // Recycled views are reused as they are; the cast below relies on every view having been
        // created in this branch.
        if (view == null) {
            view = new PageImageView(context, pageWidth, pageHeight);
        }
        // Size is reapplied on every call so new and recycled views alike get the fixed page
        // dimensions.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(pageWidth, pageHeight);
        view.setLayoutParams(lp);

        PageImageView imageView = (PageImageView) view;
        // The badge shows the position's index in the session page map plus one: with map [0, 3,
        // 7], position 3 shows 2. INVISIBLE hides it but keeps its layout space.
        if (classSession.getPageMap().contains(position)) {
            imageView.setPageNum(classSession.getPageMap().indexOf(position) + 1);
            imageView.pageNumView.setVisibility(View.VISIBLE);
        } else {
            imageView.pageNumView.setVisibility(View.INVISIBLE);
        }

        Page page = pages.get(position);
        // A loaded bitmap wins and returns early, so the file for the same position is not read.
        if(page != null) {
            Bitmap bitmap = page.getContent();
            if (bitmap != null) {
                imageView.setImage(bitmap);
                return view;
            }
        }

        files.get(position);
        File file = files.get(position);

        // Neither a bitmap nor a file exists here, for example a gap between keys, so the white
        // placeholder is shown.
        if (file == null) {
            imageView.getImageView().setImageDrawable(placeholder);
        } else {
            imageView.setImage(file);
        }
        return view;
    }
}

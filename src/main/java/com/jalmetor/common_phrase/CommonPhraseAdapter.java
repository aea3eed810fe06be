/*
 * Shows cover file paths, such as those from getPhraseCovers, as a list with one decoded image per
 * row.
 */
package com.jalmetor.common_phrase;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** The common phrases' pictures, one a row. */
public class CommonPhraseAdapter extends BaseAdapter {
    private final Context context;
    private String[] covers = new String[0];

    public CommonPhraseAdapter(Context context, boolean inList) {
        this.context = context;
    }

    /**
     * A null array becomes an empty one, so getCount and getView never touch null.
     */
    public void setDatas(String[] covers) {
        this.covers = covers == null ? new String[0] : covers;
    }

    @Override
    public int getCount() {
        return covers.length;
    }

    @Override
    public Object getItem(int position) {
        return covers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is an ImageView. The file is decoded again on
        // every call, on the calling thread. An unreadable file yields a null bitmap and an empty
        // row.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(BitmapFactory.decodeFile(covers[position]));
        return image;
    }
}

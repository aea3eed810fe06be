/*
 * Fills each good case row with the case's title and time from its JSON item, reusing the detail
 * row ids.
 */
package com.jalmetor.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalmetor.R;

import org.json.JSONObject;

/** The good case rows of a teacher, paged. */
public class TeacherGoodCaseAdapter extends EfficientBaseAdapter {

    public TeacherGoodCaseAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        JSONObject item = mList.get(position);
        // Every getView sets both texts again, so a recycled row does not keep a previous case's
        // title or time.
        bindText(row, R.id.detail_row_text, item.optString("title"));
        bindText(row, R.id.detail_row_time, item.optString("time"));
        return row;
    }
}

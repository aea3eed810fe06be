/*
 * Fills each inflated class row from its JSON item: the title in one TextView, and grade, subject
 * and teacher joined by spaces in the other.
 */
package com.jalmetor.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalmetor.R;

import org.json.JSONObject;

/** Class rows: title, grade and subject, teacher. */
public class ClassAdapter extends EfficientBaseAdapter {

    public ClassAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        JSONObject item = mList.get(position);
        bindText(row, R.id.class_row_title, item.optString("title"));
        // Missing keys read as empty strings but the spaces stay, so a class with no grade shows "
        // subject teacher".
        bindText(row, R.id.class_row_info, item.optString("grade") + " " + item.optString("subject") + " "
                + item.optString("teacher"));
        return row;
    }
}

/*
 * Fills each document row with its title and a status line that stays empty once the document is
 * ready.
 */
package com.jalmetor.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalmetor.R;

import org.json.JSONObject;

/** The user's documents: title, and whether the server has them ready (status "2"). */
public class DatumAdapter extends EfficientBaseAdapter {

    public DatumAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        JSONObject item = mList.get(position);
        bindText(row, R.id.datum_row_title, item.optString("title"));
        // optString turns a numeric status 2 into "2", so it matches too. Any other value, or no
        // status at all, shows the processing text.
        bindText(row, R.id.datum_row_status, "2".equals(item.optString("status")) ? "" : "处理中…");
        return row;
    }
}

/*
 * Shows each appointment in the two-line system row: the other user's name and status text on top,
 * the time below.
 */
package com.jalmetor.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

/** The user's appointments: the other side and the time range. */
public class AppointmentAdapter extends EfficientBaseAdapter {

    public AppointmentAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2);
    }

    public void setData(JSONObject data) {
        // Rows come from the answer's "appointments" array, cut to its "count", and replace the
        // rows already shown.
        setData("appointments", "count", data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        JSONObject item = mList.get(position);
        bindText(row, android.R.id.text1, item.optString("username") + " " + item.optString("status_text"));
        bindText(row, android.R.id.text2, item.optString("time"));
        return row;
    }
}

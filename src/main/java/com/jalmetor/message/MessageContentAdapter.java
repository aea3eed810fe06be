package com.jalmetor.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalmetor.activity.adapter.EfficientBaseAdapter;

import org.json.JSONObject;

/** The messages of one conversation: sender and text; a click on the sender shows who it is. */
public class MessageContentAdapter extends EfficientBaseAdapter {
    private OnShowUserDetailListener showUserDetailListener;

    public interface OnShowUserDetailListener {
        void onShow(String uid);
    }

    public MessageContentAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2);
    }

    public void setOnShowUserDetailListener(OnShowUserDetailListener listener) {
        showUserDetailListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        final JSONObject item = mList.get(position);
        bindText(row, android.R.id.text1, item.optString("from") + "  " + item.optString("time"));
        bindText(row, android.R.id.text2, item.optString("content"));
        row.findViewById(android.R.id.text1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showUserDetailListener != null) {
                    showUserDetailListener.onShow(item.optString("from"));
                }
            }
        });
        return row;
    }
}

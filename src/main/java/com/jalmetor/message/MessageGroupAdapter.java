package com.jalmetor.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** The user's groups, with their unread counts. */
public class MessageGroupAdapter extends ArrayAdapter<MessageGroupAdapter.MessageGroupItem> {

    public static class MessageGroupItem {
        public String gid;
        public String encodeGid;
        public String title;
        public int unread;
    }

    public MessageGroupAdapter(Context context, List<MessageGroupItem> items) {
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        MessageGroupItem item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.title + (item.unread > 0 ? " (" + item.unread + ")" : ""));
        return row;
    }
}

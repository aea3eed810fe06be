package com.jalmetor.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** The contacts the user has messages with, with their unread counts. */
public class MessageUserAdapter extends ArrayAdapter<MessageUserAdapter.MessageUserItem> {

    public static class MessageUserItem {
        public String uid;
        public int unread;
        public String lastMessage;
    }

    public MessageUserAdapter(Context context, List<MessageUserItem> items) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        MessageUserItem item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.uid + (item.unread > 0 ? " (" + item.unread + ")" : ""));
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.lastMessage.startsWith("[img]") ? "[图片]" : item.lastMessage);
        return row;
    }
}

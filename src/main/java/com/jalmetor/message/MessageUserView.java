package com.jalmetor.message;

import android.content.Context;
import android.widget.ListView;

import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.MessageBp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The user's contacts from the site, keeping their unread counts on the device. */
public class MessageUserView extends ListView {
    private final List<MessageUserAdapter.MessageUserItem> items = new ArrayList<MessageUserAdapter.MessageUserItem>();
    private final MessageUserAdapter adapter;
    private final MessageDataProxy proxy;

    public MessageUserView(Context context) {
        super(context);
        adapter = new MessageUserAdapter(context, items);
        proxy = new MessageDataProxy(context);
        setAdapter(adapter);
        new MessageBp(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                items.clear();
                JSONArray list = result.getResultData().optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject row = list.optJSONObject(i);
                    MessageUserAdapter.MessageUserItem item = new MessageUserAdapter.MessageUserItem();
                    item.uid = row.optString("uid");
                    item.unread = row.optInt("unread");
                    item.lastMessage = row.optString("last");
                    proxy.setUnread("u:" + item.uid, item.unread);
                    items.add(item);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
            }
        }).loadContacts();
    }

    public void clearUnreadMessage(MessageUserAdapter.MessageUserItem item) {
        item.unread = 0;
        proxy.setUnread("u:" + item.uid, 0);
        adapter.notifyDataSetChanged();
    }
}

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

/** The user's groups from the site, keeping their unread counts on the device. */
public class MessageGroupView extends ListView {
    private final List<MessageGroupAdapter.MessageGroupItem> items = new ArrayList<MessageGroupAdapter.MessageGroupItem>();
    private final MessageGroupAdapter adapter;
    private final MessageDataProxy proxy;

    public MessageGroupView(Context context) {
        super(context);
        adapter = new MessageGroupAdapter(context, items);
        proxy = new MessageDataProxy(context);
        setAdapter(adapter);
        new MessageBp(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                items.clear();
                JSONArray list = result.getResultData().optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject row = list.optJSONObject(i);
                    MessageGroupAdapter.MessageGroupItem item = new MessageGroupAdapter.MessageGroupItem();
                    item.gid = row.optString("gid");
                    item.encodeGid = GroupIdUtil.encode(item.gid);
                    item.title = row.optString("title");
                    item.unread = row.optInt("unread");
                    proxy.setUnread("g:" + item.gid, item.unread);
                    items.add(item);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
            }
        }).loadGroups();
    }

    public void clearUnreadMessage(MessageGroupAdapter.MessageGroupItem item) {
        item.unread = 0;
        proxy.setUnread("g:" + item.gid, 0);
        adapter.notifyDataSetChanged();
    }
}

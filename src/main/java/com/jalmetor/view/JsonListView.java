package com.jalmetor.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalmetor.activity.adapter.EfficientBaseAdapter;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.util.ToastUtil;

import org.json.JSONObject;

/**
 * A list of the rows of a server answer ({listKey: [...], "count": n}), each shown as two lines:
 * the values of the title and subtitle keys. load() fills it with the answer of a request.
 */
public class JsonListView extends ListView {
    private final Adapter adapter;

    public JsonListView(Context context, String listKey, String titleKey, String subtitleKey) {
        super(context);
        adapter = new Adapter(context, listKey, titleKey, subtitleKey);
        setAdapter(adapter);
    }

    /** The handler to give the request whose answer fills the list. */
    public AsyncHandler loader() {
        return new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                adapter.setData(adapter.listKey, "count", result.getResultData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                ToastUtil.ShowShort(getContext(), result.getResultMessage());
            }
        };
    }

    public JSONObject getRow(int position) {
        return (JSONObject) adapter.getItem(position);
    }

    private static class Adapter extends EfficientBaseAdapter {
        final String listKey;
        private final String titleKey;
        private final String subtitleKey;

        Adapter(Context context, String listKey, String titleKey, String subtitleKey) {
            super(context, android.R.layout.simple_list_item_2);
            this.listKey = listKey;
            this.titleKey = titleKey;
            this.subtitleKey = subtitleKey;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            JSONObject item = mList.get(position);
            bindText(row, android.R.id.text1, item.optString(titleKey));
            bindText(row, android.R.id.text2, subtitleKey == null ? "" : item.optString(subtitleKey));
            return row;
        }
    }
}

package com.jalmetor.resource;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;

import com.jalmetor.network.BpServer;
import com.jalmetor.view.JsonListView;

/** The user's documents ("我的资料"), one a row; an item is the document's JSON (url, title, file_ext). */
public class ResListDialog extends Dialog {
    private final JsonListView list;
    private boolean justLoadOnce;
    private boolean loaded;

    public ResListDialog(Context context) {
        super(context);
        setTitle("我的资料");
        list = new JsonListView(context, "list", "title", "file_ext");
        setContentView(list);
    }

    public void setListItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    /** Loads the list on the first show only, instead of on each. */
    public void setJustLoadOnce(boolean once) {
        justLoadOnce = once;
    }

    @Override
    public void show() {
        super.show();
        if (!justLoadOnce || !loaded) {
            loaded = true;
            new BpServer(list.loader()).startDatumList();
        }
    }
}
